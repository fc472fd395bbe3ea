package app.event;

/**
 * Click on an app of the new-arrival card, tagged with the page URI.
 */
public final class NewArrivalAppClickEvent extends ClickEvent {

    public NewArrivalAppClickEvent(String pageUri) {
        // A null pageUri sends the event with no page_uri param.
        super("click_new_arrival_app", pageUri);
    }
}
