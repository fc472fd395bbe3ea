/*
 * Error with code 4024 that wraps an IOException from writing; its message gives the task, the
 * cause and free/total space from describeDiskInfo.
 */
package download.error;

import java.io.IOException;

import app.download3.FileDownloader;

public class DiskWriteException extends HttpException {
    public DiskWriteException(download.task.DownloadTask task, FileDownloader fileDownloader, Request request, ResponseInfo responseInfo, IOException iOException) {
        super(4024, String.format("%s: cause=%s, preferredDiskInfo=%s", ((app.download2.DownloadTask) task).describe(), iOException.toString(), describeDiskInfo(fileDownloader)), iOException);
    }
}
