package app.event;

/**
 * Download task event whose action param is "request_error".
 */
public final class RequestErrorEvent extends ParamEvent {

    public RequestErrorEvent() {
        // All task actions share one event name. Only the action param tells them apart.
        super("download_task_action", null, 2);
        addParam("action", "request_error");
    }
}
