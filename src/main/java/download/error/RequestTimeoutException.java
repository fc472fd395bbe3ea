/*
 * Error for the code ResponseCodeChecker passes in for 408, which marks it retryable but not
 * fatal.
 */
package download.error;

import download.task.DownloadTask;

public class RequestTimeoutException extends HttpException {
    public Request request;
    public ResponseInfo responseInfo;

    public RequestTimeoutException(DownloadTask task, Request request, ResponseInfo responseInfo, int code) {
        super(code, String.format("%s: request=%s, responseInfo=%s", ((app.download2.DownloadTask) task).describe(), request.toString(), responseInfo.toString()));
        this.request = request;
        this.responseInfo = responseInfo;
    }
}
