/*
 * Records a click event named click_manage_download_enter with a null page URI.
 */
package app.event;

public final class ClickManageDownloadEnter extends ClickEvent {

    public ClickManageDownloadEnter() {
        super("click_manage_download_enter", null);
    }
}
