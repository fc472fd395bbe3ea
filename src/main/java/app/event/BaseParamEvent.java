package app.event;

/**
 * Base for events with a fixed name, no page URI and params added by the subclass.
 */
public abstract class BaseParamEvent extends BaseEvent {

    public final String eventName;

    public BaseParamEvent(String eventName) {
        // The page URI is always null, so no page_uri param is added.
        super(null);
        this.eventName = eventName;
    }

    @Override
    public String getName() {
        return eventName;
    }
}
