package app.event;

import download.error.HttpException;

/**
 * Download failure event, tagged with the exception class and its field.
 */
public final class DownloadErrorEvent extends BaseParamEvent {

    public DownloadErrorEvent(HttpException exception) {
        super("download_error");

        // An HttpException subclass named Foo with code "x" is reported as "Foo(x)".
        this.addParam("type", exception.getClass().getSimpleName() + "(" + exception.code + ")");
    }

}
