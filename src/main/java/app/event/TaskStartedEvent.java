package app.event;

/**
 * Download task event whose action param is "started".
 */
public final class TaskStartedEvent extends ParamEvent {

    public TaskStartedEvent() {
        // All task actions share one event name. Only the action param tells them apart.
        super("download_task_action", null, 2);
        addParam("action", "started");
    }
}
