/*
 * Error with code 4099 that wraps any other throwable, with the task description and the cause's
 * text in its message.
 */
package download.error;

public class WrappedException extends HttpException {
    public WrappedException(download.task.DownloadTask task, Request request, ResponseInfo responseInfo, Throwable cause) {
        super(4099, String.format("%s: cause=%s", ((app.download2.DownloadTask) task).describe(), cause.toString()), cause);
    }
}
