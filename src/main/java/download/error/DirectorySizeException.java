/*
 * A checked error that stores a directory's size, free space and total space in bytes. Its message
 * holds the task description, the directory path and those three values, each formatted by
 * Utils.formatSize.
 */
package download.error;

import download.task.DownloadTask;

import app.util.Utils;

import java.io.File;

public class DirectorySizeException extends HttpException {
    public long dirSize;
    public long freeSpace;
    public long totalSpace;

    public DirectorySizeException(DownloadTask task, Request request, ResponseInfo responseInfo, File downloadDir, long dirSize, long freeSpace, long totalSpace) {
        // The task must be an app.download2.DownloadTask, or this cast throws ClassCastException
        // before the exception is built.
        super(4022, String.format("%s: dir=%s, sizes=%s/%s/%s", ((app.download2.DownloadTask)task).describe(), downloadDir.getPath(),
                Utils.formatSize(dirSize), Utils.formatSize(freeSpace), Utils.formatSize(totalSpace)));
        this.dirSize = dirSize;
        this.freeSpace = freeSpace;
        this.totalSpace = totalSpace;
    }
}
