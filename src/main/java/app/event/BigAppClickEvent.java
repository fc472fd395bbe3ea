package app.event;

/**
 * Click on a big app card's app, tagged with the page URI.
 */
public final class BigAppClickEvent extends ClickEvent {

    public BigAppClickEvent(String pageUri) {
        // A null pageUri sends the event with no page_uri param.
        super("click_big_app", pageUri);
    }
}
