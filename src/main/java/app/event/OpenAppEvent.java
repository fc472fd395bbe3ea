package app.event;

/**
 * Click on an app of a card, with the card title when there is one.
 */
public final class OpenAppEvent extends ClickEvent {

    public OpenAppEvent(String pageUri, String cardTitle) {
        super("click_card_app", pageUri);
        // A null title leaves out the card param instead of sending null.
        if (cardTitle != null) {
            addParam("card", cardTitle);
        }
    }
}
