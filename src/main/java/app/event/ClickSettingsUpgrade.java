/*
 * Records a click event named click_settings_upgrade with a null page URI.
 */
package app.event;

public final class ClickSettingsUpgrade extends ClickEvent {

    public ClickSettingsUpgrade() {
        super("click_settings_upgrade", null);
    }
}
