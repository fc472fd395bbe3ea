/*
 * Records a click event named click_update_list_item with a null page URI.
 */
package app.event;

public final class ClickUpdateListItem extends ClickEvent {

    public ClickUpdateListItem() {
        super("click_update_list_item", null);
    }
}
