/*
 * Runs the inherited resumeTask over every task from getNotCompletedTasks, skipping nulls. Each
 * task is then logged and announced through the resumed callback. A summary with the list size is
 * logged at the end.
 */
package app.download.task;

import android.app.Application;

import java.util.List;

import app.download3.FileDownloadLogger;
import app.download3.FileDownloader;
import download.error.DownloadExecutor;
import download.task.DownloadManager;

public class ResumeAllTask extends ResumeDownloadTask {
    public ResumeAllTask(Application application, FileDownloader context, DownloadExecutor executor) {
        // The key is empty because this task works on a list and never looks up a single key.
        super(application, context, executor, "");
    }

    @Override
    public void run() {
        DownloadManager taskManager = context.taskManager;
        List<download.task.DownloadTask> resumableTasks =
                taskManager.getNotCompletedTasks();
        String message;
        if (resumableTasks != null) {
            if (!resumableTasks.isEmpty()) {
                // Nulls are skipped silently.
                for (download.task.DownloadTask task : resumableTasks) {
                    if (task != null) {
                        // resumeTask may return early without changing the task when there is no
                        // network. The log and the resumed callback below still run for it.
                        super.resumeTask(task);

                        FileDownloadLogger.logInfo(
                                "ResumeAllDownload",
                                new StringBuilder("Resume download. ").append(
                                        ((app.download2.DownloadTask) task).describe()).toString()
                        );
                        context.logger.onTaskResumed(context, task);
                    }
                }

                // The count is the list size. It includes skipped nulls and tasks that resumeTask
                // left unchanged because there was no network.
                message = new StringBuilder("Resumed ")
                        .append(resumableTasks.size())
                        .append(" no finished download data")
                        .toString();
            } else {
                // A null list and an empty list log the same text.
                message = "Not found no finished download data";
            }
        } else {
            message = "Not found no finished download data";
        }
        FileDownloadLogger.logInfo("ResumeAllDownload", message);

    }
}
