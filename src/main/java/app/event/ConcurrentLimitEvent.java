package app.event;

/**
 * Choice of a download limit, with the chosen label.
 */
public final class ConcurrentLimitEvent extends ClickEvent {

    public ConcurrentLimitEvent(String limit) {
        super("click_settings_download_limit_item", null);
        // The event carries only this param, since the page URI is null.
        addParam("limit", limit);
    }
}
