/*
 * Wraps an IOException raised during a request, keeping it as the cause and storing a type label.
 * The message holds the task description, the request, the type and the cause's text.
 */
package download.error;

import download.task.DownloadTask;

import java.io.IOException;

public class IoRequestException extends HttpException {
    public String type;

    public IoRequestException(DownloadTask task, Request request, String type, IOException cause) {
        super(4041, String.format("%s: request=%s, type=%s, case=%s", ((app.download2.DownloadTask)task).describe(), 
                request.toString(), type, cause.toString()), cause);
        this.type = type;
    }
}
