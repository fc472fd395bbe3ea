package app.event;

/**
 * Click on the auto-remove-package setting, sent without a page URI.
 */
public final class ClickSettingsAutoRemovePackage extends ClickEvent {

    public ClickSettingsAutoRemovePackage(boolean checked) {
        super("click_settings_auto_remove_package", null);
        // The state is the param key. Its value is always "selected".
        addParam(checked ? "checked" : "unchecked", "selected");
    }
}
