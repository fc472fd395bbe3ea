package app.event;

/**
 * Click on a running download row.
 */
public final class DownloadingItemClickEvent extends ClickEvent {

    public DownloadingItemClickEvent() {
        // The page URI is null, so the event is sent with no params.
        super("click_downloading_item", null);
    }
}
