package app.event;

/**
 * Download task event whose action param is "response".
 */
public final class ResponseReceivedEvent extends ParamEvent {

    public ResponseReceivedEvent() {
        // All task actions share one event name. Only the action param tells them apart.
        super("download_task_action", null, 2);
        addParam("action", "response");
    }
}
