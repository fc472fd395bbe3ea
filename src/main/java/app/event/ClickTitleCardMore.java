/*
 * Records click_title_card_more with the page URI, and adds a card parameter only when cardUri is
 * non-null.
 */
package app.event;

public final class ClickTitleCardMore extends ClickEvent {

    public ClickTitleCardMore(String pageUri, String cardUri) {
        super("click_title_card_more", pageUri);

        if (cardUri != null) {
            this.addParam("card", cardUri);
        }
    }
}
