package app.event;

/**
 * Same constructor rule as ParamEvent: a fixed name, with page URI optional.
 */
public abstract class StringParamEvent extends BaseEvent {

    public final String eventName;

    // Bit 2 of defaultsMask leaves pageUri at its default (null)
    public StringParamEvent(String eventName, String pageUri, int defaultsMask) {
        // With bit 2 set, null is passed up whatever pageUri holds.
        super((defaultsMask & 2) != 0 ? null : pageUri);
        this.eventName = eventName;
    }

    @Override
    public String getName() {
        return eventName;
    }
}
