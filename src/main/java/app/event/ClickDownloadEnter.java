/*
 * Records the click_download_enter click event, passing the caller's page URI to ClickEvent.
 */
package app.event;

public final class ClickDownloadEnter extends ClickEvent {

    public ClickDownloadEnter(String pageUri) {
        super("click_download_enter", pageUri);
    }
}
