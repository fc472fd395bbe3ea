package app.event;

/**
 * Click on a hot search word.
 */
public final class HotWordClickEvent extends ClickEvent {

    public HotWordClickEvent() {
        // The page URI is null, so the event is sent with no params.
        super("click_search_hot_word", null);
    }
}
