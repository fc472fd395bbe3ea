package app.event;

/**
 * Base for click events: a fixed name and the page URI of the screen clicked on (may be null).
 */
public abstract class ClickEvent extends BaseEvent {

    public final String eventName;

    public ClickEvent(String eventName, String pageUri) {
        // A non-null page URI becomes the first param.
        super(pageUri);
        this.eventName = eventName;
    }

    @Override
    public String getName() {
        return eventName;
    }
}
