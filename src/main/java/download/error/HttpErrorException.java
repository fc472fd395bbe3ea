/*
 * Error for an HTTP status that none of the more specific exceptions covers, keeping the request
 * and response along with the code.
 */
package download.error;

public class HttpErrorException extends HttpException {
    public Request request;

    public ResponseInfo responseInfo;

    public HttpErrorException(download.task.DownloadTask task, Request request, ResponseInfo response, int code) {
        super(code, String.format("%s: request=%s, responseInfo=%s", ((app.download2.DownloadTask) task).describe(), request.toString(), response.toString()));
        this.request = request;
        this.responseInfo = response;
    }
}
