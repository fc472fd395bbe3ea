package app.event;

/**
 * Click on an app of an app card, tagged with the page URI.
 */
public final class PageItemClickEvent extends ClickEvent {

    public PageItemClickEvent(String pageUri) {
        // A null pageUri sends the event with no page_uri param.
        super("click_page_item", pageUri);
    }
}
