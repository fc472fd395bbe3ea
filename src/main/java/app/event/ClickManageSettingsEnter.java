/*
 * Records a click event named click_manage_settings_enter with a null page URI.
 */
package app.event;

public final class ClickManageSettingsEnter extends ClickEvent {

    public ClickManageSettingsEnter() {
        super("click_manage_settings_enter", null);
    }
}
