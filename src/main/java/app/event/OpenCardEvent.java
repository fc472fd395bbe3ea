package app.event;

/**
 * Click on a card's title, with the card title when there is one.
 */
public final class OpenCardEvent extends ClickEvent {

    public OpenCardEvent(String pageUri, String cardTitle) {
        super("click_card_title", pageUri);
        // A null title leaves out the card param instead of sending null.
        if (cardTitle != null) {
            addParam("card", cardTitle);
        }
    }
}
