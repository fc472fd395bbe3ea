/*
 * Records a click event named click_download_delete_all with a null page URI.
 */
package app.event;

public final class ClickDownloadDeleteAll extends ClickEvent {

    public ClickDownloadDeleteAll() {
        super("click_download_delete_all", null);
    }
}
