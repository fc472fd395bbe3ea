package app.event;

/**
 * Download task event whose action param is "connected".
 */
public final class TaskConnectedEvent extends ParamEvent {

    public TaskConnectedEvent() {
        // All task actions share one event name. Only the action param tells them apart.
        super("download_task_action", null, 2);
        addParam("action", "connected");
    }
}
