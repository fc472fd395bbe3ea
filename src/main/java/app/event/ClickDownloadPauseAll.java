/*
 * Records a click event named click_download_pause_all with a null page URI.
 */
package app.event;

public final class ClickDownloadPauseAll extends ClickEvent {

    public ClickDownloadPauseAll() {
        super("click_download_pause_all", null);
    }
}
