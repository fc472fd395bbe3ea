package app.event;

/**
 * Base for download task action events (new, pause, resume, retry, delete): the action is the
 * event name.
 */
public abstract class ActionEvent extends BaseEvent {

    public final String eventName;

    public ActionEvent(String eventName) {
        // No page URI, so params start empty, with no page_uri entry.
        super(null);
        this.eventName = eventName;
    }

    @Override
    public String getName() {
        return eventName;
    }
}
