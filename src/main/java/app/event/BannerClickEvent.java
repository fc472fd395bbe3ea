package app.event;

/**
 * Click on a banner, tagged with the page URI.
 */
public final class BannerClickEvent extends ClickEvent {

    public BannerClickEvent(String pageUri) {
        // A null pageUri sends the event with no page_uri param.
        super("click_banner", pageUri);
    }
}
