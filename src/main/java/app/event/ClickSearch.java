package app.event;

/**
 * Click on the search box of the main screen.
 */
public final class ClickSearch extends ClickEvent {

    public ClickSearch() {
        // The page URI is null, so the event is sent with no params.
        super("click_search", null);
    }
}
