/*
 * Base for download errors: a numeric code, either an HTTP status or a 4xxx value fixed by the
 * subclass. The retryable and fatal flags stay false unless set after construction.
 */
package download.error;

import app.util.Utils;
import app.download3.FileDownloader;
import app.download3.StorageManager.StorageLocation;

public abstract class HttpException extends Exception {
    public int code;
    public boolean fatal;
    public boolean retryable;

    public HttpException(int code, String message) {
        super(message);
        this.code = code;
    }

    public HttpException(int code, String message, Throwable cause) {
        super(message, cause);
        this.code = code;
    }

    /**
     * Gives "free/total" for the storage location returned by selectLocation(false), each size
     * formatted by Utils.formatFileSize, or the text "null" when no location comes back.
     */
    public static String describeDiskInfo(FileDownloader fileDownloader) {
        StorageLocation location =  fileDownloader.storageManager.selectLocation(false);
        StringBuilder info = null;
        if (location != null) {
            info = new StringBuilder();
            info.append(Utils.formatFileSize(location.freeBytes));
            info.append("/");
            info.append(Utils.formatFileSize(location.totalBytes));

        } else {
            info = new StringBuilder();
            info.append("null");
        }
        return info.toString();
    }
}
