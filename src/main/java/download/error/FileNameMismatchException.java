/*
 * Error with code 4001 that keeps the partial request; the response appears only in the message.
 */
package download.error;

import download.task.DownloadTask;

public class FileNameMismatchException extends HttpException {
    public PartialRequest request;

    public FileNameMismatchException(DownloadTask task, PartialRequest request, ResponseInfo responseInfo) {
        super(4001, String.format("%s: request=%s, responseInfo=%s", ((app.download2.DownloadTask) task).describe(), request.toString(), responseInfo.toString()));
        this.request = request;
    }
}
