/*
 * Restarts a stored download from scratch. It finds the task by key, deletes its partial file if
 * one exists, and wipes all progress and response data. It then gives the task to the inherited
 * resumeTask, which picks the new status from the network state and the concurrency limit. Finally
 * it logs the resulting state and sends the restarted callback.
 */
package app.download.task;

import android.app.Application;
import android.text.TextUtils;

import java.io.File;

import app.download2.DownloadTask;
import app.download3.FileDownloadLogger;
import app.download3.FileDownloader;
import download.error.DownloadExecutor;

public class AgainDownloadTask extends ResumeDownloadTask {
    public AgainDownloadTask(Application application, FileDownloader context,
                      DownloadExecutor executor, String key, boolean b) {
        super(application, context, executor, key);
    }

    @Override
    public void run() {
        // The cast assumes every stored task is an app.download2.DownloadTask.
        DownloadTask task =
                (DownloadTask) context.taskManager.getTask(key);
        if (task == null) {
            FileDownloadLogger.logErrorText(
                    "AgainDownload",
                    new StringBuilder("Not found download data. key: ").append(key).toString()
            );
        } else {
            String filePath = task.filePath;
            File file = null;
            if (!TextUtils.isEmpty(filePath)) {
                file = new File(filePath);
            }
            if (file != null) {
                if (file.exists()) {
                    // If the delete fails, only a warning is logged. The restart still goes ahead.
                    if (!file.delete()) {
                        FileDownloadLogger.logWarn(
                                "AgainDownload",
                                "Delete temp file failed. " + filePath + ". " + task.describe()
                        );
                    }
                }
            }

            // Resetting these fields means the task keeps no byte count, retry or error counts, or
            // response metadata from the earlier attempt.
            task.filePath = null;
            task.totalTime = 0L;
            task.retryCount = 0;
            task.errorCount = 0;
            task.completedLength = 0L;
            task.finalUrl = null;
            task.finalHost = null;
            task.requests = null;
            task.etag = null;
            task.remoteLastModified = null;
            task.mimeType = null;
            task.contentLength = 0L;

            // A status other than 120 or 130 sends resumeTask down its last branch, which works
            // out the status again from the settings and the current network.
            task.status = 140;
            task.control = 0;

            super.resumeTask(task);

            FileDownloadLogger.logInfo(
                    "AgainDownload",
                    context.formatter.completeStateName(task.status) + ". " + task.describe());

            context.logger.onTaskRestarted(context, task);
        }
    }
}
