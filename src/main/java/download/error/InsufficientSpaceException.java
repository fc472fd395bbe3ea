/*
 * Error with code 4025 for a file that does not fit on disk; its message reports the file path and
 * the free and total space of the file's folder.
 */
package download.error;

import java.io.File;

import android.os.StatFs;

import app.util.Utils;
import app.util.ViewUtils;
import download.task.DownloadTask;

public class InsufficientSpaceException extends HttpException {
    public String fileName;


    public InsufficientSpaceException(DownloadTask task, Request request, File file, String fileName) {
        super(4025, buildMessage(task, file));
        this.fileName = fileName;
    }

    private static String buildMessage(DownloadTask task, File file) {
        Object[] args = new Object[3];
        args[0] = ((app.download2.DownloadTask) task).describe();
        args[1] = file.getPath();
        File dir = file.getParentFile();
        StringBuilder diskInfo = new StringBuilder();
        long totalBytes = -1L;
        long availableBytes;
        try {
            // The folder is created if missing so StatFs has a real path; if it can't be made or
            // StatFs throws, free space is reported as -1.
            if (dir.exists() || dir.mkdirs()) {
                availableBytes = ViewUtils.getAvailableBytes(new StatFs(dir.getPath()));
            } else {
                availableBytes = -1L;
            }
        } catch (Exception e) {
            e.printStackTrace();
            availableBytes = -1L;
        }

        diskInfo.append(Utils.formatFileSize(availableBytes));
        diskInfo.append("/");
        // Total space is measured the same way and stays -1 on any failure.
        try {
            if (dir.exists() || dir.mkdirs()) {
                totalBytes = ViewUtils.getTotalBytes(new StatFs(dir.getPath()));
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        args[2] = diskInfo.append(Utils.formatFileSize(totalBytes)).toString();
        // The three arguments fill, in order, the task description, the file path and the
        // free/total text.
        return String.format("%s: filePath=%s, preferredDiskInfo=%s", args);
    }

}
