package app.event;

import j.q.c.e;

/**
 * Base for page events, which never carry a page URI.
 */
public abstract class PageEvent extends BaseEvent {

    public final String eventName;

    public PageEvent(String eventName, e marker) {
        super(null);
        this.eventName = eventName;
    }

}
