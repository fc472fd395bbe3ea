package app.event;

/**
 * Click on a card's "more", tagged with the page URI.
 */
public final class MoreClickEvent extends ClickEvent {

    public MoreClickEvent(String pageUri) {
        // A null pageUri sends the event with no page_uri param.
        super("click_card_more", pageUri);
    }
}
