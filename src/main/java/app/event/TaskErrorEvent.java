package app.event;

/**
 * Download task event whose action param is "error".
 */
public final class TaskErrorEvent extends ParamEvent {

    public TaskErrorEvent() {
        // All task actions share one event name. Only the action param tells them apart.
        super("download_task_action", null, 2);
        addParam("action", "error");
    }
}
