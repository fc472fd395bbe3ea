/*
 * Error for statuses 500 to 600 as passed in by ResponseCodeChecker, which marks it retryable and
 * fatal; it keeps both the request and the response.
 */
package download.error;

import download.task.DownloadTask;

public class ServerErrorException extends HttpException {
    public Request request;
    public ResponseInfo responseInfo;

    public ServerErrorException(DownloadTask task, Request request, ResponseInfo responseInfo, int code) {
        super(code, String.format("%s: request=%s, responseInfo=%s", ((app.download2.DownloadTask) task).describe(), request.toString(), responseInfo.toString()));
        this.request = request;
        this.responseInfo = responseInfo;
    }
}
