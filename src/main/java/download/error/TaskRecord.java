/*
 * Per-task state that DownloadExecutor registers for each worker. It holds the task, a notifier,
 * and the byte count, sample time and speed that ProgressRefresher computes. pause and resume act
 * on the notifier only when the task's hidden value is 0.
 */
package download.error;

import app.download2.DownloadNotifier;
import app.download2.ContextHolder;
import download.task.DownloadTask;

public class TaskRecord {
    /**
     * lastBytes, lastTime and speed form the baseline for the next speed sample; ProgressRefresher
     * overwrites all three on each pass where the task moved.
     */
    public long lastBytes;
    public long lastTime;
    public DownloadNotifier notifier;

    public ContextHolder contextHolder;
    public DownloadTask task;
    public long speed;

    /**
     * Visible tasks only; this leaves notifier in place, so a later resume() will not create a
     * new notifier.
     */
    public void pause() {
        if (((app.download2.DownloadTask) task).hidden == 0 && notifier != null) {
            notifier.hideNotification();
        }
    }

    /**
     * Creates and shows a notifier only when none exists and a context holder is set, so repeated
     * calls don't create a second one; contextHolder.context is what builds it.
     */
    public void resume() {
        if (((app.download2.DownloadTask) task).hidden == 0 && contextHolder != null && notifier == null) {
            notifier = new DownloadNotifier(contextHolder.context, this);
            notifier.showNotification();
        }
    }

    public TaskRecord(DownloadTask task, ContextHolder contextHolder) {
        this.task = task;
        this.contextHolder = contextHolder;
    }
}
