/*
 * Deletes every completed download. Each non-null task from getCompletedTasks is removed through
 * deleteTask, the deleted callback is sent and a warning is logged. A summary warning with the
 * list size is logged at the end.
 */
package app.download.task;

import java.util.List;

import app.download3.DownloadLogger;
import app.download3.FileDownloadLogger;
import app.download3.FileDownloader;
import download.task.DownloadManager;

public class DeleteAllCompletedTask implements Runnable {
    public FileDownloader context;
    /**
     * Passed unchanged to every deleteTask call. It decides for the whole batch whether the
     * downloaded files go too.
     */
    public boolean deleteFile;

    public DeleteAllCompletedTask(FileDownloader context,
                           boolean deleteFile) {

        this.context = context;
        this.deleteFile = deleteFile;
    }

    @Override
    public void run() {
        DownloadManager taskManager = context.taskManager;
        DownloadLogger logger = context.logger;
        List<download.task.DownloadTask> completedTasks =
                taskManager.getCompletedTasks();
        String message;
        if (completedTasks != null) {
            if (!completedTasks.isEmpty()) {
                // Null entries are skipped without any callback.
                for (download.task.DownloadTask task : completedTasks) {
                    if (task == null) {
                        continue;
                    }
                    app.download2.DownloadTask downloadTask = (app.download2.DownloadTask) task;

                    taskManager.deleteTask(downloadTask.getTaskKey(), deleteFile);

                    // Listeners get the deleted callback for each deleted task.
                    logger.onTaskDeleted(context, task);

                    FileDownloadLogger.logWarn(
                            "DeleteAllCompletedDownload",
                            downloadTask.describe()
                    );
                }

                // The size includes skipped nulls. For example, four entries with one null still
                // log "Deleted 4".
                message = new StringBuilder("Deleted ")
                        .append(completedTasks.size())
                        .append(" success download data")
                        .toString();
            } else {
                // Reached for an empty list. A null list gives the same message.
                message = "Not found success download data";
            }
        } else {
            message = "Not found success download data";
        }
        FileDownloadLogger.logWarn(
                "DeleteAllCompletedDownload",
                message
        );
    }
}
