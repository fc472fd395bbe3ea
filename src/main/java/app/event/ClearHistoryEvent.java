package app.event;

/**
 * Click on "clear" in the search history.
 */
public final class ClearHistoryEvent extends ClickEvent {

    public ClearHistoryEvent() {
        // The page URI is null, so the event is sent with no params.
        super("click_search_history_clear", null);
    }
}
