/*
 * Records a click event named click_main_tab_software with a null page URI.
 */
package app.event;

public final class ClickMainTabSoftware extends ClickEvent {

    public ClickMainTabSoftware() {
        super("click_main_tab_software", null);
    }
}
