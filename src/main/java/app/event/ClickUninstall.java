/*
 * Records a click event named click_uninstall with a null page URI.
 */
package app.event;

public final class ClickUninstall extends ClickEvent {

    public ClickUninstall() {
        super("click_uninstall", null);
    }
}
