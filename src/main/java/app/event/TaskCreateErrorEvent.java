package app.event;

/**
 * A download task could not be created, tagged with the exception class and message.
 */
public final class TaskCreateErrorEvent extends BaseParamEvent {

    public TaskCreateErrorEvent(Throwable exception) {
        super("download_create_error");
        // A null exception sends the event without a type param. The message, if any, is included
        // as text.
        if (exception != null) {
            addParam("type", exception.getClass().getSimpleName() + "(" + exception.getMessage() + ")");
        }
    }
}
