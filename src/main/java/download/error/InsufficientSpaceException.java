package download.error;

import java.io.File;

import android.os.StatFs;

import app.util.Utils;
import app.util.ViewUtils;
import download.task.DownloadTask;

/**
 * Code 4025; the message reports free and total space of the target directory.
 */
public class InsufficientSpaceException extends HttpException {
    public String fileName;


    public InsufficientSpaceException(DownloadTask task, Request request, File file, String fileName2) {
        super(4025, buildMessage(task, file));
        this.fileName = fileName2;
    }

    /**
     * A failed query or a missing directory reports -1 for that figure, so the message still
     * builds.
     */
    private static String buildMessage(DownloadTask task, File file) {
        Object[] objArr = new Object[3];
        objArr[0] = ((app.download2.DownloadTask) task).describe();
        objArr[1] = file.getPath();
        File file2 = file.getParentFile();
        StringBuilder localStringBuilder = new StringBuilder();
        long longValue = -1L;
        long longValue2;
        try {
            // May create the parent directory just to measure it; file must have a parent or this
            // throws, and the catch swallows it.
            if (file2.exists() || file2.mkdirs()) {
                longValue2 = ViewUtils.getAvailableBytes(new StatFs(file2.getPath()));
            } else {
                longValue2 = -1L;
            }
        } catch (Exception e) {
            e.printStackTrace();
            longValue2 = -1L;
        }

        StringBuilder bStr1 = localStringBuilder.append(Utils.formatFileSize(longValue2));
        bStr1.append("/");
        try {
            // The same check runs again for the total, so the directory is probed twice.
            if (file2.exists() || file2.mkdirs()) {
                longValue = ViewUtils.getTotalBytes(new StatFs(file2.getPath()));
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        objArr[2] = bStr1.append(Utils.formatFileSize(longValue)).toString();
        return String.format("%s: filePath=%s, preferredDiskInfo=%s", objArr);
    }

}
