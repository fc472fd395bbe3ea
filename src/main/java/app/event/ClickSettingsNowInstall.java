/*
 * Records click_settings_now_install; the flag picks the parameter key "checked" or "unchecked",
 * whose value is "selected".
 */
package app.event;

public final class ClickSettingsNowInstall extends ClickEvent {

    public ClickSettingsNowInstall(boolean checked) {
        super("click_settings_now_install", null);
        addParam(checked ? "checked" : "unchecked", "selected");
    }
}
