/*
 * A checked error whose message lists every directory returned by Utils.getStorageDirs, so the log
 * records the storage state at the moment the error is raised.
 */
package download.error;

import download.task.DownloadTask;

import app.util.Utils;

import android.content.Context;

import java.io.File;
import java.io.IOException;

public class StorageInfoException extends HttpException {
    public StorageInfoException(Context context, DownloadTask task, Request request, ResponseInfo responseInfo) {
        super(4021, String.format("%s: storageInfo=%s", ((app.download2.DownloadTask)task).describe(),
                describeStorage(context)));
    }

    /**
     * Builds a bracketed, comma-separated list with one Utils.appendFileInfo entry per directory;
     * a null array gives just []. An IOException from appendFileInfo is rethrown as an unchecked
     * IllegalStateException, so the constructor itself can throw.
     */
    private static String describeStorage(final Context context) {
        File[] dirs = Utils.getStorageDirs(context, false);
        try {
            StringBuilder logBuilder = new StringBuilder();
            logBuilder.append("[");
            if (dirs != null) {
                int j = 0;
                for (File dir : dirs) {
                    // The counter adds a separator before every directory after the first, giving
                    // for example [a, b] for two entries.
                    if (++j > 1) logBuilder.append(", ");
                    Utils.appendFileInfo(logBuilder, dir, null);
                }
            }
            logBuilder.append("]");
            return logBuilder.toString();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
