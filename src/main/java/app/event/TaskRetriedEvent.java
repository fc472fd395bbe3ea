package app.event;

/**
 * Download task event whose action param is "retried".
 */
public final class TaskRetriedEvent extends ParamEvent {

    public TaskRetriedEvent() {
        // All task actions share one event name. Only the action param tells them apart.
        super("download_task_action", null, 2);
        addParam("action", "retried");
    }
}
