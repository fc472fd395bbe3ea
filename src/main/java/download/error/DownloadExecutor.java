/*
 * Starts download workers on their own threads and keeps a map from task key to TaskRecord,
 * guarded by the executor's lock. startDownload refuses a task with a nonzero control value or an
 * already registered key. Otherwise it sets the task's status to 150, saves it through the task
 * manager, registers the worker's record and only then starts the thread. ProgressRefresher runs
 * on the given HandlerThread and reads the same map once a second through getAllTasks. It updates
 * each record's speed, refreshes visible notifications and posts progress to the dispatcher until
 * no record changes.
 */
package download.error;

import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import androidx.collection.ArrayMap;
import app.download3.DownloadDispatcher;
import app.download3.FileDownloadLogger;
import app.download3.FileDownloader;
import app.download3.PreferenceSource;
import app.download3.SettingsStore;
import download.task.DownloadTask;
import net.jalvovia.Connector;

import java.util.Collection;
import java.util.LinkedList;

public class DownloadExecutor {
    public final Application application;
    public final FileDownloader downloader;
    public final Connector connector;
    public final DownloadDispatcher notifier;
    /**
     * Keyed by getTaskKey(); within this class every access after construction is inside a
     * synchronized method.
     */
    public final ArrayMap<String, TaskRecord> tasks;
    public ProgressRefresher progressRefresher;

    /**
     * getOrDefault with null acts as a plain get; null means no worker is registered under the
     * key.
     */
    public synchronized TaskRecord getTask(String key) {
        return tasks.getOrDefault(key, null);
    }

    public synchronized void putTask(String key, TaskRecord record) {
        tasks.put(key, record);
    }

    public synchronized TaskRecord removeTask(String key) {
        return this.tasks.remove(key);
    }

    /**
     * A nonzero control value or an already registered key stops a new start; the key is checked
     * and registered under the lock, so of two calls at once only one starts a worker.
     */
    public synchronized void startDownload(DownloadTask task) {
        if (((app.download2.DownloadTask) task).control != 0) {
            StringBuilder sb = new StringBuilder();
            sb.append("Do not download. Control is ");
            sb.append(this.downloader.formatter.controlName(((app.download2.DownloadTask) task).control));
            sb.append(". ");
            sb.append(((app.download2.DownloadTask) task).describe());
            FileDownloadLogger.logErrorText("DownloadExecutor", sb.toString());
            return;
        } else if (getTask(((app.download2.DownloadTask) task).getTaskKey()) != null) {
            StringBuilder sb = new StringBuilder();
            sb.append("Running. ");
            sb.append(((app.download2.DownloadTask) task).describe());
            FileDownloadLogger.logErrorText("DownloadExecutor", sb.toString());
            return;
        } else {
            StringBuilder sb = new StringBuilder();
            sb.append("Start download. ");
            sb.append(((app.download2.DownloadTask) task).describe());
            FileDownloadLogger.logInfo("DownloadExecutor", sb.toString());
            ((app.download2.DownloadTask) task).status = 150;
            this.downloader.taskManager.update(task);
            app.core.download.error.DownloadTask worker = new app.core.download.error.DownloadTask(this.application, this.downloader, this.connector, this, this.notifier, task);
            // The record goes into the map before the thread starts, so getTask and
            // ProgressRefresher can see it as soon as the worker is able to run.
            putTask(((app.download2.DownloadTask) task).getTaskKey(), worker.record);
            new Thread(worker).start();
            return;
        }
    }

    public DownloadExecutor(Application application, FileDownloader downloader, Connector connector, DownloadDispatcher notifier, PreferenceSource preferenceSource, HandlerThread handlerThread) {
        this.application = application;
        this.downloader = downloader;
        this.connector = connector;
        this.notifier = notifier;
        // The download limit only sets the map's initial capacity; it does not cap how many tasks
        // can be put.
        this.tasks = new ArrayMap<>(((SettingsStore) preferenceSource).getDownloadLimit());
        this.progressRefresher = new ProgressRefresher(this, notifier, handlerThread);
    }

    /**
     * Returns null rather than an empty collection when nothing is registered; otherwise it
     * returns a copy of the values, which callers can iterate while other threads put or remove
     * keys.
     */
    public final synchronized Collection<TaskRecord> getAllTasks() {
        if (this.tasks.isEmpty()) {
            return null;
        }
        return new LinkedList<>(this.tasks.values());
    }

    /**
     * Self-rescheduling loop driven by message 1312 on its own handler; each pass samples every
     * record and posts the next pass after 1000 ms while work remains.
     */
    public static class ProgressRefresher implements Handler.Callback {
        public DownloadDispatcher notifier;
        public DownloadExecutor executor;
        public Handler handler;
        /**
         * When true, the next pass reposts the loop even if no record changed, then clears the
         * flag; volatile so a write from another thread is seen on the handler thread.
         */
        public volatile boolean refreshRequested;
        /**
         * True once a pass has scheduled the next one; false after the loop stops.
         */
        public volatile boolean running;

        @Override
        public boolean handleMessage(Message message) {
            // Returning false for other codes lets the Handler's own handleMessage deal with them.
            if (message.what != 1312) {
                return false;
            }
            Collection<TaskRecord> records = this.executor.getAllTasks();
            boolean needsContinue = false;
            if (!(records == null || records.isEmpty())) {
                long currentTimeMillis = System.currentTimeMillis();
                for (TaskRecord record : records) {
                    // Records with no task are skipped and don't keep the loop alive.
                    if (!(record == null || record.task == null)) {
                        long lastTime = record.lastTime;
                        long lastBytes = record.lastBytes;
                        long speed = record.speed;
                        long completedLength = ((app.download2.DownloadTask) record.task).completedLength;
                        long countedTime = currentTimeMillis - lastTime;
                        long countedLength = completedLength - lastBytes;
                        // A record whose byte count hasn't moved and whose speed already reads 0
                        // is idle: it gets no update, no progress message, and doesn't count
                        // toward continuing.
                        if (completedLength != lastBytes || speed != 0) {
                            // More than 1500 ms since the last sample makes the interval stale, so
                            // speed is set to 0 for this pass instead of averaging over the gap;
                            // the new byte and time baseline is still stored.
                            if (countedTime > 1500) {
                                record.lastTime = currentTimeMillis;
                                record.lastBytes = completedLength;
                                record.speed = 0;
                            } else {
                                record.lastTime = currentTimeMillis;
                                record.lastBytes = completedLength;
                                // Bytes per second over the last interval. For example, 512000 new
                                // bytes over 1000 ms gives 512000 / 1.0 = 512000, and 256000 bytes
                                // over 500 ms gives the same value.
                                record.speed = (long) (((float) countedLength) / (((float) countedTime) / 1000.0f));
                            }
                            // Only tasks in status 150 whose hidden value is 0 and that already
                            // have a notifier get a refresh.
                            if (150 == ((app.download2.DownloadTask) record.task).status && ((app.download2.DownloadTask) record.task).hidden == 0 && record.notifier != null) {
                                record.notifier.refreshNotification();
                            }
                            DownloadDispatcher dispatcher = this.notifier;
                            String taskKey = ((app.download2.DownloadTask) record.task).getTaskKey();
                            long completed = ((app.download2.DownloadTask) record.task).completedLength;
                            long totalLength = ((app.download2.DownloadTask) record.task).contentLength;
                            // For every record that changed this pass, sends its key, completed
                            // bytes and total bytes to the dispatcher's worker handler.
                            Message progressMessage = dispatcher.workerHandler.obtainMessage(DownloadDispatcher.WorkerHandler.MSG_WORKER_PROGRESS);
                            Bundle bundle = new Bundle();
                            bundle.putString("downloadKey", taskKey);
                            bundle.putLong("completedLength", completed);
                            bundle.putLong("totalLength", totalLength);
                            progressMessage.setData(bundle);
                            progressMessage.sendToTarget();
                            needsContinue = true;
                        }
                    }
                }
            }
            // A pending refresh request keeps the loop going for one more pass and is consumed;
            // without one, a pass in which no record changed ends the loop.
            if (this.refreshRequested) {
                this.refreshRequested = false;
            } else {
                if (!needsContinue) {
                    this.running = false;
                    FileDownloadLogger.logWarn("ProgressRefresher", "Stop loop");
                    return true;
                }
            }
            // Each pass is 1000 ms apart, which leaves room under the 1500 ms stale limit for a
            // pass that runs late.
            this.running = true;
            this.handler.sendEmptyMessageDelayed(1312, 1000);
            return true;
        }

        public ProgressRefresher(DownloadExecutor executor, DownloadDispatcher notifier, HandlerThread handlerThread) {
            this.notifier = notifier;
            this.executor = executor;
            // Messages are handled on handlerThread's looper, so that thread must already be
            // started when this runs.
            this.handler = new Handler(handlerThread.getLooper(), this);
        }
    }
}
