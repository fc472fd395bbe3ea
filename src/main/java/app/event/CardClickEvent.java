package app.event;

/**
 * Click on a card, tagged with the page URI.
 */
public final class CardClickEvent extends ClickEvent {

    public CardClickEvent(String pageUri) {
        // A null pageUri sends the event with no page_uri param.
        super("click_card", pageUri);
    }
}
