package app.event;

/**
 * Page event for a download started from a download button, tagged with the page and the kind of
 * download ("download", "update" or "old_version").
 */
public final class DownloadStartEvent extends PageEvent {

    public DownloadStartEvent(String pageName, String type) {
        // Page and type are added after any params PageEvent sets.
        super("download_start");

        this.addParam("page", pageName);
        this.addParam("type", type);
    }
}
