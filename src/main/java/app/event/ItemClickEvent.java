package app.event;

/**
 * Click on a row of the new-arrival list.
 */
public final class ItemClickEvent extends ClickEvent {

    public ItemClickEvent() {
        super("click_new_arrival_list_item", null);
    }
}
