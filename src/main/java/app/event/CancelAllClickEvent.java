package app.event;

/**
 * Click on "cancel all" in the download manager.
 */
public final class CancelAllClickEvent extends ClickEvent {

    public CancelAllClickEvent() {
        // The page URI is null, so the event is sent with no params.
        super("click_download_cancel_all", null);
    }
}
