/*
 * Looks up the task for key and, if it is in the retryable status, resumes it with the inherited
 * resumeTask, logs a warning and reports the retry to the logger. A missing task or any other
 * status only produces an error log. While the retry runs, each status callback goes to the parent
 * first and is then counted.
 */
package app.download.task;

import android.app.Application;

import app.download3.FileDownloadLogger;
import app.download3.FileDownloader;
import download.error.DownloadExecutor;
import download.task.DownloadTask;

public class RetryDownloadTask extends ResumeDownloadTask {
    public RetryDownloadTask(Application app, FileDownloader context, DownloadExecutor executor, String key) {
        super(app, context, executor, key);
    }

    @Override
    public void onStatusChanged(DownloadTask task, int status) {
        // The parent's handling runs first, and the counter is raised afterward, once for each
        // callback that reports 150.
        super.onStatusChanged(task, status);
        // 150: the task is downloading again, count the retry
        if (status == 150)
            ((app.download2.DownloadTask) task).retryCount += 1;
    }

    @Override
    public void run() {
        String logMsg;

        DownloadTask task = context.taskManager.getTask(key);
        if (task == null)
            logMsg = new StringBuilder().append(
                    "Not found download data. key: "
            ).append(key).toString();
        else {
            app.download2.DownloadTask data = (app.download2.DownloadTask) task;
            // only a task in status 180 is retried
            if (180 == data.status) {
                // Returns right after a successful retry, so the error log below is written only
                // for a missing task or a wrong status.
                super.resumeTask(task);
                FileDownloadLogger.logWarn("Retry", new StringBuilder().append(
                        "Retry. "
                ).append(data.describe()).toString());
                context.logger.onTaskRetried(context, task);
                return ;
            }

            logMsg = new StringBuilder().append(
                    "Status error. "
            ).append(task.toString()).toString();
        }

        FileDownloadLogger.logErrorText("Retry", logMsg);
    }
}
