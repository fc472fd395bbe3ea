package app.event;

/**
 * Progress of a download, with the bytes downloaded so far.
 */
public final class DownloadProgressEvent extends BaseParamEvent {

    public DownloadProgressEvent(long downloadBytes) {
        super("download_progress");
        // Sent as decimal text, so 1048576 bytes becomes "1048576".
        addParam("bytes", String.valueOf(downloadBytes));
    }
}
