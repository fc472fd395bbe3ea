/*
 * Error for an HTTP code supplied by the caller; ResponseCodeChecker raises it for 403 and marks
 * it both retryable and fatal.
 */
package download.error;

import download.task.DownloadTask;

public class ForbiddenException extends HttpException {
    public Request request;
    public ResponseInfo responseInfo;

    public ForbiddenException(DownloadTask task, Request request, ResponseInfo responseInfo, int code) {
        super(code, String.format("%s: request=%s, responseInfo=%s", ((app.download2.DownloadTask) task).describe(), request.toString(), responseInfo.toString()));
        this.request = request;
        this.responseInfo = responseInfo;
    }
}
