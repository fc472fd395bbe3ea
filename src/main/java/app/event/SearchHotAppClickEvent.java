package app.event;

/**
 * Click on a hot search app, with its type (game or software).
 */
public final class SearchHotAppClickEvent extends ClickEvent {

    public SearchHotAppClickEvent(String appType) {
        super("click_search_hot_app", null);
        // The event carries only the type param, since the page URI is null.
        addParam("type", appType);
    }
}
