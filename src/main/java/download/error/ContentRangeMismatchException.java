/*
 * Error with code 4004 that keeps the partial request and the response whose range disagreed with
 * it, and also writes both into the message.
 */
package download.error;

import download.task.DownloadTask;

public class ContentRangeMismatchException extends HttpException {
    public PartialRequest request;
    public ResponseInfo responseInfo;

    public ContentRangeMismatchException(DownloadTask task, PartialRequest request, ResponseInfo responseInfo) {
        super(4004, String.format("%s: request=%s, responseInfo=%s", ((app.download2.DownloadTask) task).describe(), request.toString(), responseInfo.toString()));
        this.request = request;
        this.responseInfo = responseInfo;
    }
}
