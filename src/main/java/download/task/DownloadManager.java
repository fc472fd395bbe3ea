/*
 * Coordinates download tasks across the persistent store, the in-memory TaskRepository and the
 * DownloadDispatcher. The constructor posts a MemoryListRestorer to the worker thread, so the
 * repository fills asynchronously, and repository lookups block until that restore finishes.
 * Deletes and updates go to the store first, then change the in-memory copy, then notify the
 * dispatcher by task key.
 */
package download.task;

import app.download3.DownloadDispatcher;

import android.os.Handler;
import android.os.HandlerThread;

import java.util.List;

public class DownloadManager {

    public TaskRepository taskRepository;
    public DownloadStore store;
    public DownloadDispatcher notifier;

    public DownloadManager(DownloadStore store, DownloadDispatcher dispatcher, HandlerThread workThread) {
        this.store = store;
        taskRepository = new TaskRepository();
        this.notifier = dispatcher;
        // The database load runs on workThread, not the caller's thread. Calls made before it
        // finishes wait on the repository's latch.
        new Handler(workThread.getLooper()).post(new MemoryListRestorer(taskRepository, store));
    }

    /**
     * Returns 0 when the key is unknown; otherwise it returns the store's delete count. Only a
     * positive count triggers the status notification and a dispatch message.
     */
    public int deleteTask(final String taskKey, final boolean deleteFile) {
        DownloadTask downloadTask = taskRepository.getByKey(taskKey);
        if (downloadTask == null) return 0;
        int result = ((app.download2.DownloadStore)store).delete(downloadTask, deleteFile);
        // The task leaves memory even when the store reports that it deleted nothing.
        taskRepository.remove(downloadTask);
        if (result > 0) {
            notifier.notifyStatusChanged(taskKey);
            Handler workerHandler = notifier.workerHandler;
            // Removing any pending MSG_WORKER_DISPATCH before sending means one queued message,
            // however many deletes come in quickly.
            workerHandler.removeMessages(DownloadDispatcher.WorkerHandler.MSG_WORKER_DISPATCH);
            workerHandler.obtainMessage(DownloadDispatcher.WorkerHandler.MSG_WORKER_DISPATCH).sendToTarget();
        }
        return result;
    }

    /**
     * Always returns 1, whether or not the task is in memory. The repository copies the fields
     * into its own cached instance rather than swapping in this object.
     */
    public int update(DownloadTask task) {
        ((app.download2.DownloadStore)store).update(task);
        taskRepository.update(task);
        notifier.notifyStatusChanged(((app.download2.DownloadTask)task).getTaskKey());
        return 1;
    }

    public List<DownloadTask> getNotCompletedTasks() {
        return taskRepository.getNotCompleted();
    }

    public DownloadTask getTask(String taskKey) {
        return taskRepository.getByKey(taskKey);
    }

    public List<DownloadTask> getCompletedTasks() {
        return taskRepository.getCompleted();
    }
}
