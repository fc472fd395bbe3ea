/*
 * Error with code 4002, raised when a partial request gets a full 200 response that is not
 * text/html; it keeps the request.
 */
package download.error;

import download.task.DownloadTask;

public class RangeIgnoredException extends HttpException {
    public Request request;

    public RangeIgnoredException(DownloadTask task, Request request, ResponseInfo responseInfo) {
        super(4002, String.format("%s: request=%s, responseInfo=%s", ((app.download2.DownloadTask) task).describe(), request.toString(), responseInfo.toString()));
        this.request = request;
    }
}
