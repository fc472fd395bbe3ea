/*
 * HttpException with code 5003 whose message joins the task's describe text with the request and
 * response strings. It keeps the request and response in public fields.
 */
package app.download2;

import download.error.HttpException;
import download.error.Request;
import download.error.ResponseInfo;

public class ResponseException extends HttpException {


    public ResponseException(download.task.DownloadTask task, Request request, ResponseInfo response) {
        // Both request and response must be non-null, because toString is called on each while
        // building the message.
        super(5003, String.format("%s: request=%s, responseInfo=%s", ((DownloadTask) task).describe(), request.toString(), response.toString()));
        this.request = request;
        this.response = response;
    }

    public Request request;
    public ResponseInfo response;

}
