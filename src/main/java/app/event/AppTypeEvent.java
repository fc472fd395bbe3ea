package app.event;

/**
 * Click on a hot search app, with its type (game or software).
 */
public final class AppTypeEvent extends ClickEvent {

    public AppTypeEvent(String appType) {
        super("click_search_hot_app", null);
        addParam("type", appType);
    }
}
