package app.event;

/**
 * Click on an app row, tagged with the page URI.
 */
public final class AppClickEvent extends ClickEvent {

    public AppClickEvent(String pageUri) {
        // A null pageUri sends the event with no page_uri param.
        super("click_app", pageUri);
    }
}
