package app.event;

/**
 * Download task event whose action param is "failed".
 */
public final class TaskFailedEvent extends ParamEvent {

    public TaskFailedEvent() {
        // All task actions share one event name. Only the action param tells them apart.
        super("download_task_action", null, 2);
        addParam("action", "failed");
    }
}
