package app.event;

/**
 * Click on the download limit setting.
 */
public final class ClickSettingsDownloadLimit extends ClickEvent {

    public ClickSettingsDownloadLimit() {
        // The page URI is null, so the event is sent with no params.
        super("click_settings_download_limit", null);
    }
}
