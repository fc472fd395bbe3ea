package app.event;

/**
 * Click on a row of the new-arrival list.
 */
public final class NewArrivalListItemClickEvent extends ClickEvent {

    public NewArrivalListItemClickEvent() {
        // The page URI is null, so the event is sent with no params.
        super("click_new_arrival_list_item", null);
    }
}
