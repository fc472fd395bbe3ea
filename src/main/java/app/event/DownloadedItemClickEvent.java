package app.event;

/**
 * Click on a finished download row.
 */
public final class DownloadedItemClickEvent extends ClickEvent {

    public DownloadedItemClickEvent() {
        // The page URI is null, so the event is sent with no params.
        super("click_downloaded_item", null);
    }
}
