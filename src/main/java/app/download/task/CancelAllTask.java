/*
 * Removes every download that has not completed. Each non-null task from getNotCompletedTasks is
 * deleted together with its file. The deleted callback is sent and a warning is logged for it. A
 * summary warning is logged at the end.
 */
package app.download.task;

import java.util.List;

import app.download3.DownloadLogger;
import app.download3.FileDownloadLogger;
import app.download3.FileDownloader;
import download.task.DownloadManager;

public class CancelAllTask implements Runnable {
    public FileDownloader context;


    public CancelAllTask(FileDownloader context) {

        this.context = context;
    }

    @Override
    public void run() {
        DownloadManager taskManager = context.taskManager;
        DownloadLogger logger = context.logger;
        List<download.task.DownloadTask> cancellableTasks =
                taskManager.getNotCompletedTasks();
        String message;
        if (cancellableTasks != null) {
            if (!cancellableTasks.isEmpty()) {
                // Null entries are skipped but still counted in the summary.
                for (download.task.DownloadTask task : cancellableTasks) {
                    if (task == null) {
                        continue;
                    }
                    app.download2.DownloadTask downloadTask = (app.download2.DownloadTask) task;
                    int status = downloadTask.status;
                    // Tasks in 150 or 160 get control 2 before they are deleted. The pause code
                    // treats these two statuses the same way, through control rather than a status
                    // change.
                    if (status == 150 || status == 160) {
                        downloadTask.control = 2;
                    }

                    taskManager.deleteTask(downloadTask.getTaskKey(), true);

                    // The deleted callback is sent for each removed task.
                    logger.onTaskDeleted(context, task);

                    FileDownloadLogger.logWarn(
                            "CancelAllDownload",
                            downloadTask.describe()
                    );
                }

                // The count is the list size, nulls included. For example, a list of three with
                // one null logs "Deleted 3".
                message = new StringBuilder("Deleted ")
                        .append(cancellableTasks.size())
                        .append(" no success download data")
                        .toString();
            } else {
                // A null list and an empty list produce the same message.
                message = "Not found no success download data";
            }
        } else {
            message = "Not found no success download data";
        }
        FileDownloadLogger.logWarn(
                "CancelAllDownload",
                message
        );
    }
}
