/*
 * Error for the code ResponseCodeChecker passes in for 416, keeping both the request and the
 * response; it gets neither the retryable nor the fatal flag.
 */
package download.error;

import download.task.DownloadTask;

public class RangeNotSatisfiableException extends HttpException {
    public Request request;
    public ResponseInfo responseInfo;

    public RangeNotSatisfiableException(DownloadTask task, Request request, ResponseInfo responseInfo, int code) {
        super(code, String.format("%s: request=%s, responseInfo=%s", ((app.download2.DownloadTask) task).describe(), request.toString(), responseInfo.toString()));
        this.request = request;
        this.responseInfo = responseInfo;
    }
}
