/*
 * Deletes one download by key. A running task is signalled first, the task is removed and the
 * callback and a log follow. Then the inherited startNext scheduler is invoked unless the task's
 * status is 190. A missing key only logs an error.
 */
package app.download.task;

import android.app.Application;

import app.download3.DownloadLogger;
import app.download3.FileDownloadLogger;
import app.download3.FileDownloader;
import download.error.DownloadExecutor;
import download.task.DownloadManager;

public class DeleteCompletedTask extends NextDownloadScheduler {
    public FileDownloader context;
    public String         key;
    /**
     * Forwarded to deleteTask to decide whether the task's file is removed as well.
     */
    public boolean        deleteFile;

    public DeleteCompletedTask(Application application, FileDownloader context,
                        DownloadExecutor executor, String key, boolean deleteFile) {
        super(application, context, executor);

        this.context = context;
        this.key = key;
        this.deleteFile = deleteFile;
    }

    @Override
    public void run() {
        DownloadManager taskManager = context.taskManager;
        DownloadLogger logger = context.logger;
        download.task.DownloadTask task =
                taskManager.getTask(key);
        if (task == null) {
            FileDownloadLogger.logErrorText(
                    "DeleteCompletedDownload",
                    new StringBuilder("Not found download data. key: ").append(key).toString()
            );
        } else {
            app.download2.DownloadTask downloadTask = (app.download2.DownloadTask) task;
            int status = downloadTask.status;

            // Only 150 and 160 get control 2 before removal. Tasks in other statuses are deleted
            // without a signal.
            if (status == 150 || status == 160) {
                downloadTask.control = 2;
            }

            taskManager.deleteTask(key, deleteFile);

            logger.onTaskDeleted(context, task);

            FileDownloadLogger.logWarn(
                    "DeleteCompletedDownload",
                    downloadTask.describe()
            );

            // The status is read after deleteTask. Only when it is not 190 is startNext invoked.
            if (190 != downloadTask.status) {
                super.startNext();
            }
        }
    }
}
