/*
 * Reports that a downloaded file failed checking, using error code 5022 and a message made from
 * the task's describe text, the file name and the MD5. Handlers can read the file and MD5 from
 * public fields. The task must be this package's DownloadTask, because it is cast to call
 * describe.
 */
package app.download2;

import download.error.HttpException;
import download.error.Request;

import java.io.File;

public class FileCheckException extends HttpException {
    public String fileMd5;
    public File file;
    public FileCheckException(download.task.DownloadTask task, Request r, File file, String md5) {
        super(5022, String.format("%s: fileName=%s, fileMd5=%s",((DownloadTask) task).describe(),file.getName(),md5));
        this.file = file;
        this.fileMd5 = md5;
    }

    /**
     * Adds cause.toString() to the message, so the cause must not be null.
     */
    public FileCheckException(download.task.DownloadTask task, Request request, File file, String md5, Throwable cause) {
        super(5022, String.format("%s: fileName=%s, fileMd5=%s, cause=%s",((DownloadTask) task).describe(),file.getName(),md5, cause.toString()), cause);
        this.file = file;
        this.fileMd5 = md5;
    }
}
