/*
 * A checked error that keeps the request and response objects as public fields and puts their
 * toString forms, after the task description, into its message.
 */
package download.error;

import download.task.DownloadTask;

public class RequestResponseException extends HttpException {
    public Request request;
    public ResponseInfo responseInfo;

    public RequestResponseException(DownloadTask task, Request request, ResponseInfo responseInfo) {
        // Both request and responseInfo must be non-null here, because toString is called on each
        // before the fields are set.
        super(4005, String.format("%s: request=%s, responseInfo=%s", ((app.download2.DownloadTask)task).describe(),
                request.toString(), responseInfo.toString()));
        this.request = request;
        this.responseInfo = responseInfo;
    }
}
