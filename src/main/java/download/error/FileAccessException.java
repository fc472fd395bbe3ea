/*
 * Error with code 4023 that wraps a file access failure; its message holds the task, free/total
 * disk space from describeDiskInfo and the cause's text.
 */
package download.error;

import java.io.File;

import app.download3.FileDownloader;
import download.task.DownloadTask;

public class FileAccessException extends HttpException {
    public FileAccessException(DownloadTask task, FileDownloader fileDownloader, Request request, ResponseInfo responseInfo, File file, Exception exception) {
        super(4023, String.format("%s: preferredDiskInfo=%s, cause=%s", ((app.download2.DownloadTask) task).describe(), describeDiskInfo(fileDownloader), exception.toString()), exception);
    }
}
