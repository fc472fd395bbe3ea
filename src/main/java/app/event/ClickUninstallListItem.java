/*
 * Records a click event named click_uninstall_list_item with a null page URI.
 */
package app.event;

public final class ClickUninstallListItem extends ClickEvent {

    public ClickUninstallListItem() {
        super("click_uninstall_list_item", null);
    }
}
