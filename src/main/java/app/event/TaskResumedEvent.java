package app.event;

/**
 * Download task event whose action param is "resumed".
 */
public final class TaskResumedEvent extends ParamEvent {

    public TaskResumedEvent() {
        // All task actions share one event name. Only the action param tells them apart.
        super("download_task_action", null, 2);
        addParam("action", "resumed");
    }
}
