package app.event;

/**
 * Click on a big app card's app, tagged with the page URI.
 */
public final class AppClickEvent2 extends ClickEvent {

    public AppClickEvent2(String pageUri) {
        super("click_big_app", pageUri);
    }
}
