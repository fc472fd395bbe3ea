package app.event;

import download.error.g_2;

/**
 * Download failure event, tagged with the exception class and its field.
 */
public final class DownloadErrorEvent extends BaseParamEvent {

    public DownloadErrorEvent(g_2 exception) {
        super("download_error");

        // A g_2 subclass named Foo with field "x" is reported as "Foo(x)".
        this.addParam("type", exception.getClass().getSimpleName() + "(" + exception.a + ")");
    }

}
