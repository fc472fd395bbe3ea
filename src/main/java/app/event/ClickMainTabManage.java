/*
 * Records a click event named click_main_tab_manage with a null page URI.
 */
package app.event;

public final class ClickMainTabManage extends ClickEvent {

    public ClickMainTabManage() {
        super("click_main_tab_manage", null);
    }
}
