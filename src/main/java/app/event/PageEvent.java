/*
 * Base for named events that always have a null page URI; getName returns the name given to the
 * constructor.
 */
package app.event;

public abstract class PageEvent extends BaseEvent {

    public final String eventName;

    public PageEvent(String eventName) {
        super(null);
        this.eventName = eventName;
    }

    @Override
    public String getName() {
        return eventName;
    }
}
