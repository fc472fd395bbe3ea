/*
 * Pauses one download by key using the same rule as the pause-all task. It then saves the task,
 * logs it and sends the paused callback. Afterwards it always calls the inherited startNext. A
 * missing key only logs an error and does nothing else.
 */
package app.download.task;

import android.app.Application;

import app.download3.FileDownloadLogger;
import app.download3.FileDownloader;
import download.error.DownloadExecutor;
import download.task.DownloadManager;

public class PauseTask extends NextDownloadScheduler {
    public FileDownloader context;
    public String key;

    public PauseTask(Application application, FileDownloader context, DownloadExecutor executor, String key) {
        super(application, context, executor);
        this.context = context;
        this.key = key;
    }

    @Override
    public void run() {
        DownloadManager taskManager = context.taskManager;
        download.task.DownloadTask task =
                taskManager.getTask(key);
        if (task == null) {
            FileDownloadLogger.logErrorText(
                    "PauseDownload",
                    new StringBuilder("Not found download data. key: ").append(key).toString()
            );
        } else {
            app.download2.DownloadTask downloadTask =
                    (app.download2.DownloadTask) task;

            int status = downloadTask.status;

            // Status 150 or 160 gets control 1 and keeps its status. Every other status becomes
            // 170.
            if (status == 150 || status == 160) {
                downloadTask.control = 1;
            } else {
                downloadTask.status = 170;
            }
            taskManager.update(task);
            FileDownloadLogger.logWarn(
                    "PauseDownload",
                    downloadTask.describe()
            );

            context.logger.onTaskPaused(context, task);

            // Called after every pause, whatever the task's previous status was.
            super.startNext();

        }
    }
}
