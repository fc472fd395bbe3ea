package app.event;

/**
 * Click on the mobile-data reminder setting, sent without a page URI.
 */
public final class ClickSettingsDataRemind extends ClickEvent {

    public ClickSettingsDataRemind(boolean checked) {
        super("click_settings_data_remind", null);
        // The state is the param key. Its value is always "selected".
        addParam(checked ? "checked" : "unchecked", "selected");
    }
}
