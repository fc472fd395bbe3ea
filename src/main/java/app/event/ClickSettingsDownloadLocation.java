/*
 * Records a click event named click_settings_download_location with a null page URI.
 */
package app.event;

public final class ClickSettingsDownloadLocation extends ClickEvent {

    public ClickSettingsDownloadLocation() {
        super("click_settings_download_location", null);
    }
}
