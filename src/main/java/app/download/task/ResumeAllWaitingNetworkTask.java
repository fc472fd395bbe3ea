/*
 * Resumes the tasks that RunningStatusFilter picks out of the repository. Each one goes through
 * the inherited resumeTask, which decides its new status from the network and the limit. Each is
 * then logged and announced as resumed. A summary message ends the run.
 */
package app.download.task;

import android.app.Application;

import java.util.List;

import app.download3.FileDownloadLogger;
import app.download3.FileDownloader;
import download.error.DownloadExecutor;
import download.task.DownloadManager;
import download.task.RunningStatusFilter;
import download.task.TaskRepository;

public class ResumeAllWaitingNetworkTask extends ResumeDownloadTask {
    public ResumeAllWaitingNetworkTask(Application application, FileDownloader context, DownloadExecutor executor) {
        // The key is empty because the tasks come from the filter and not from a lookup.
        super(application, context, executor, "");
    }

    @Override
    public void run() {
        DownloadManager taskManager = context.taskManager;
        TaskRepository taskRepository =
                taskManager.taskRepository;
        List<download.task.DownloadTask> waitingNetworkTasks =
                taskRepository.filter(new RunningStatusFilter(taskRepository));
        String message;
        if (waitingNetworkTasks != null) {
            if (!waitingNetworkTasks.isEmpty()) {
                for (download.task.DownloadTask task : waitingNetworkTasks) {
                    // Null entries are skipped.
                    if (task != null) {
                        super.resumeTask(task);

                        FileDownloadLogger.logInfo(
                                "ResumeAllWaitingNetworkDownload",
                                new StringBuilder("Resume download. ").append(
                                        ((app.download2.DownloadTask) task).describe()).toString()
                        );
                        // The resumed callback is sent even when resumeTask returned early for
                        // lack of a network.
                        context.logger.onTaskResumed(context, task);
                    }
                }

                // The count is the filtered list size. For example, five tasks with no network
                // still log "Resumed 5", even though none of them changed.
                message = new StringBuilder("Resumed ").append(waitingNetworkTasks.size())
                        .append(" waiting network data").toString();
            } else {
                // A null list and an empty list give the same message.
                message = "Not found waiting network data";
            }
        } else {
            message = "Not found waiting network data";
        }
        FileDownloadLogger.logInfo(
                "ResumeAllWaitingNetworkDownload", message);
    }
}
