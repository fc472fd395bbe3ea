/*
 * Pauses every unfinished task returned by the repository's getUnfinished. A task in 150 or 160 is
 * given a pause signal through control, while any other task is moved straight to status 170. Each
 * task is saved, the paused callback is sent and a warning is logged. A summary warning with the
 * count follows.
 */
package app.download.task;

import java.util.List;

import app.download3.FileDownloadLogger;
import app.download3.FileDownloader;
import download.task.DownloadManager;

public class PauseAllTask implements Runnable {
    public FileDownloader context;


    public PauseAllTask(FileDownloader context) {

        this.context = context;
    }

    @Override
    public void run() {
        DownloadManager taskManager = context.taskManager;
        List<download.task.DownloadTask> unFinishedTasks =
                taskManager.taskRepository.getUnfinished();
        String message;
        if (unFinishedTasks != null) {
            if (!unFinishedTasks.isEmpty()) {
                for (download.task.DownloadTask task : unFinishedTasks) {

                    app.download2.DownloadTask downloadTask = (app.download2.DownloadTask) task;

                    int status = downloadTask.status;

                    // Tasks in 150 or 160 keep their status and get control 1. Any other status is
                    // replaced by 170.
                    if (status == 150 || status == 160) {
                        downloadTask.control = 1;
                    } else {
                        downloadTask.status = 170;
                    }
                    // The changed task is saved back through update.
                    taskManager.update(task);
                    // Listeners get the paused callback for each paused task.
                    context.logger.onTaskPaused(context, task);

                    FileDownloadLogger.logWarn(
                            "PauseAllDownload",
                            downloadTask.describe()
                    );
                }

                // The count is the full list size.
                message = new StringBuilder("Paused ")
                        .append(unFinishedTasks.size())
                        .append(" running or waiting download data")
                        .toString();
            } else {
                // A null list and an empty list log the same text.
                message = "Not found running or waiting download data";
            }
        } else {
            message = "Not found running or waiting download data";
        }
        FileDownloadLogger.logWarn(
                "PauseAllDownload",
                message
        );

    }
}
