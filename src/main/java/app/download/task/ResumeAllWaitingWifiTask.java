/*
 * Resumes the tasks that QueuedStatusFilter picks out of the repository. Each one goes through the
 * inherited resumeTask, then it is logged and announced through the resumed callback. A summary
 * with the list size is logged at the end.
 */
package app.download.task;

import android.app.Application;

import java.util.List;

import app.download3.FileDownloadLogger;
import app.download3.FileDownloader;
import download.error.DownloadExecutor;
import download.task.DownloadManager;
import download.task.QueuedStatusFilter;
import download.task.TaskRepository;

public class ResumeAllWaitingWifiTask extends ResumeDownloadTask {
    public ResumeAllWaitingWifiTask(Application application, FileDownloader context, DownloadExecutor executor) {
        // The key is empty because this task works on the filtered list.
        super(application, context, executor, "");
    }

    @Override
    public void run() {
        DownloadManager taskManager = context.taskManager;
        TaskRepository taskRepository =
                taskManager.taskRepository;
        List<download.task.DownloadTask> waitingWifiTasks =
                taskRepository.filter(new QueuedStatusFilter(taskRepository));
        String message;
        if (waitingWifiTasks != null) {
            if (!waitingWifiTasks.isEmpty()) {
                for (download.task.DownloadTask task : waitingWifiTasks) {
                    // Nulls are skipped without a callback.
                    if (task != null) {
                        super.resumeTask(task);

                        FileDownloadLogger.logInfo(
                                "ResumeAllWaitingWifiDownload",
                                new StringBuilder("Resume download. ").append(
                                        ((app.download2.DownloadTask) task).describe()).toString()
                        );
                        // The resumed callback is sent even when resumeTask returned early for
                        // lack of a network.
                        context.logger.onTaskResumed(context, task);
                    }
                }

                // The size counts every entry, including tasks that resumeTask returned early on.
                message = new StringBuilder("Resumed ").append(waitingWifiTasks.size())
                        .append(" waiting wifi or network data").toString();
            } else {
                // A null list and an empty list give the same message.
                message = "Not found waiting wifi or network data";
            }
        } else {
            message = "Not found waiting wifi or network data";
        }
        FileDownloadLogger.logInfo("ResumeAllWaitingWifiDownload", message);
    }
}
