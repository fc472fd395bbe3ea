package app.event;

/**
 * Download task event whose action param is "progress".
 */
public final class TaskProgressUpdateEvent extends ParamEvent {

    public TaskProgressUpdateEvent() {
        // All task actions share one event name. Only the action param tells them apart.
        super("download_task_action", null, 2);
        addParam("action", "progress");
    }
}
