package app.event;

/**
 * An install failed, tagged with the exception class and message.
 */
public final class InstallErrorEvent extends BaseParamEvent {

    public InstallErrorEvent(Throwable exception) {
        super("install_error");
        // Reads like "IOException(disk full)". A null message gives "IOException(null)".
        addParam("type", exception.getClass().getSimpleName() + "(" + exception.getMessage() + ")");
    }
}
