package app.event;

/**
 * Base for events carrying a fixed name and an optional page URI.
 */
public abstract class ParamEvent extends BaseEvent {

    public final String eventName;

    // Bit 2 of defaultsMask leaves pageUri at its default (null)
    public ParamEvent(String eventName, String pageUri, int defaultsMask) {
        // With bit 2 set, the pageUri argument is ignored and null is passed up.
        super((defaultsMask & 2) != 0 ? null : pageUri);
        this.eventName = eventName;
    }

    @Override
    public String getName() {
        return eventName;
    }
}
