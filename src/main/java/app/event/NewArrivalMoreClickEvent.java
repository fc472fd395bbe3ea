package app.event;

/**
 * Click on the new-arrival card's "more", tagged with the page URI.
 */
public final class NewArrivalMoreClickEvent extends ClickEvent {

    public NewArrivalMoreClickEvent(String pageUri) {
        // A null pageUri sends the event with no page_uri param.
        super("click_new_arrival_more", pageUri);
    }
}
