/*
 * Records a click event named click_uninstall_list_item_long with a null page URI.
 */
package app.event;

public final class ClickUninstallListItemLong extends ClickEvent {

    public ClickUninstallListItemLong() {
        super("click_uninstall_list_item_long", null);
    }
}
