/*
 * Routes download events from any thread to listeners on the main thread in two hops. Callers
 * register listeners either per task key in the two maps or in the two global lists, and then call
 * the notify or dispatch methods, which post messages to a WorkerHandler running on the supplied
 * HandlerThread. The worker looks up the matching listeners while holding that collection's lock
 * and posts one message per listener to a MainThreadHandler. That handler casts msg.obj back to
 * the listener type and invokes the callback on the main looper. The task key travels in the
 * message Bundle under "downloadKey", and a status value travels in arg1.
 */
package app.download3;

import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import androidx.collection.ArrayMap;

import java.lang.ref.WeakReference;
import java.util.LinkedList;
import java.util.List;

import app.util.Utils;

public class DownloadDispatcher {

    /**
     * Per-task status listeners, keyed by task key. Listeners stored under the worker's
     * KEY_WATCH_ALL_APP key also receive every task's status. Every read and write synchronizes on
     * this map.
     */
    public final ArrayMap<String, LinkedList<ErrorListener>> statusListeners = new ArrayMap<>();
    public final ArrayMap<String, LinkedList<ProgressListener>> progressListeners = new ArrayMap<>();
    /**
     * Completion listeners. Each one receives every completed task, because sendCompleted does no
     * per-key lookup.
     */
    public final List<Printer> downloadListeners = new LinkedList<>();
    /**
     * Listeners told only that the task set changed. They are reached through dispatchTasks, and
     * no key is passed to them.
     */
    public final List<Observer> globalTaskListeners = new LinkedList<>();

    public FileDownloader downloader;
    /**
     * Owns the worker-thread queue. It is created in the constructor, so every notify and dispatch
     * method depends on the constructor having run with a live thread.
     */
    public WorkerHandler workerHandler;

    /**
     * Only the key is sent here. The worker reads the current status from the downloader when it
     * handles the message, so two quick changes may both report the later status.
     */
    public void notifyStatusChanged(String taskKey) {
        Message msg = workerHandler.obtainMessage(WorkerHandler.MSG_WORKER_STATUS);
        Bundle data = new Bundle();
        data.putString("downloadKey", taskKey);
        msg.setData(data);
        msg.sendToTarget();
    }

    /**
     * Removing any dispatch message that is still pending collapses a burst of calls into one
     * tasks-changed broadcast. For example, three calls made before the worker runs produce one
     * callback per Observer.
     */
    public void dispatchTasks() {
        workerHandler.removeMessages(WorkerHandler.MSG_WORKER_DISPATCH);
        workerHandler.obtainMessage(WorkerHandler.MSG_WORKER_DISPATCH).sendToTarget();
    }

    /**
     * Once its last listener is removed, the emptied list stays in the map under its key. Unknown
     * keys and listeners that are not registered are ignored.
     */
    public void removeProgressListener(String taskKey, ProgressListener listener) {
        synchronized (progressListeners) {
            if (!progressListeners.isEmpty()) {
                LinkedList<ProgressListener> listeners = progressListeners.getOrDefault(taskKey, null);
                if (listeners != null && !listeners.isEmpty()) {
                    listeners.remove(listener);
                }
            }
        }
    }

    /**
     * Creates the list for a key on first use. Adding the same listener twice registers it twice,
     * so it is called twice per event.
     */
    public void addProgressListener(String taskKey, ProgressListener listener) {
        synchronized (progressListeners) {
            LinkedList<ProgressListener> listeners = progressListeners.getOrDefault(taskKey, null);
            if (listeners == null) {
                listeners = new LinkedList<>();
                progressListeners.put(taskKey, listeners);
            }
            listeners.add(listener);
        }
    }

    public void removeStatusListener(String taskKey, ErrorListener listener) {
        synchronized (statusListeners) {
            LinkedList<ErrorListener> listeners = statusListeners.getOrDefault(taskKey, null);
            if (listeners != null) {
                listeners.remove(listener);
            }
        }
    }

    public void addStatusListener(String taskKey, ErrorListener listener) {
        synchronized (statusListeners) {
            LinkedList<ErrorListener> listeners = statusListeners.getOrDefault(taskKey, null);
            if (listeners == null) {
                listeners = new LinkedList<>();
                statusListeners.put(taskKey, listeners);
            }
            listeners.add(listener);
        }
    }

    /**
     * dispatchThread must already be started. HandlerThread.getLooper returns null for a thread
     * that is not alive, and Handler rejects a null looper.
     */
    public DownloadDispatcher(FileDownloader downloader, HandlerThread dispatchThread) {
        this.downloader = downloader;
        this.workerHandler = new WorkerHandler(this, dispatchThread);
    }

    public void addDownloadListener(Printer listener) {
        synchronized (downloadListeners) {
            downloadListeners.add(listener);
        }
    }

    public void addTaskListener(Observer listener) {
        synchronized (globalTaskListeners) {
            globalTaskListeners.add(listener);
        }
    }

    public void removeDownloadListener(Printer listener) {
        synchronized (downloadListeners) {
            downloadListeners.remove(listener);
        }
    }

    public void removeTaskListener(Observer listener) {
        synchronized (globalTaskListeners) {
            globalTaskListeners.remove(listener);
        }
    }

    /**
     * The Bundle carries the key, but sendCompleted forwards it to every download listener, not
     * only to those interested in this key.
     */
    public void notifyCompleted(String taskKey) {
        Message msg = workerHandler.obtainMessage(WorkerHandler.MSG_WORKER_COMPLETED);
        Bundle data = new Bundle();
        data.putString("downloadKey", taskKey);
        msg.setData(data);
        msg.sendToTarget();
    }

    /**
     * Runs listener callbacks on the main looper. Each message holds exactly one listener in obj,
     * whose type is set by msg.what.
     */
    public static class MainThreadHandler extends Handler {

        public MainThreadHandler() {
            super(Looper.getMainLooper());
        }

        @Override
        public void handleMessage(Message msg) {
            // The what codes sit in a different range from the worker's codes, so the two
            // handlers' messages cannot be mistaken for each other. Unknown codes are dropped.
            switch (msg.what) {
                case MSG_UI_TASKS_CHANGED: {
                    Observer observer = (Observer) msg.obj;
                    observer.onTasksChanged();
                    break;
                }
                case MSG_UI_STATUS: {
                    String key = msg.getData().getString("downloadKey");
                    ErrorListener observer = (ErrorListener) msg.obj;
                    // A message that lacks "downloadKey" fails here before the listener is called.
                    Utils.checkNotNull(key);
                    observer.onStatusChanged(key, msg.arg1);
                    break;
                }
                case MSG_UI_PROGRESS: {
                    String key = msg.getData().getString("downloadKey");
                    // Bundle.getLong returns 0 for a missing key, so a progress Bundle without
                    // these entries reports 0 of 0.
                    long completedLength = msg.getData().getLong("completedLength");
                    long totalLength = msg.getData().getLong("totalLength");
                    ProgressListener observer = (ProgressListener) msg.obj;
                    Utils.checkNotNull(key);
                    observer.onProgress(key, completedLength, totalLength);
                    break;
                }
                case MSG_UI_COMPLETED: {
                    String key = msg.getData().getString("downloadKey");
                    Printer observer = (Printer) msg.obj;
                    Utils.checkNotNull(key);
                    observer.onDownloadCompleted(key);
                    break;
                }
                default:
                    break;
            }

        }

        static final int MSG_UI_TASKS_CHANGED = 8701;
        static final int MSG_UI_STATUS = 8702;
        static final int MSG_UI_PROGRESS = 8703;
        static final int MSG_UI_COMPLETED = 8704;
    }

    /**
     * Runs on the dispatch thread. It turns one event into one main-thread message per matching
     * listener.
     */
    public static class WorkerHandler extends Handler {

        /**
         * The reference is weak, so the handler does not keep the dispatcher alive. Once the
         * dispatcher has been collected, queued messages are discarded.
         */
        public WeakReference<DownloadDispatcher> dispatcherRef;
        public MainThreadHandler mainHandler;

        public WorkerHandler(DownloadDispatcher dispatcher, HandlerThread dispatchThread) {
            super(dispatchThread.getLooper());
            this.dispatcherRef = new WeakReference<>(dispatcher);
            // Each worker gets its own main-thread handler, bound to Looper.getMainLooper
            // regardless of which thread calls this.
            this.mainHandler = new MainThreadHandler();
        }

        @Override
        public void handleMessage(Message msg) {
            // Skipping on a null reference means late events after the dispatcher is gone are
            // dropped silently.
            DownloadDispatcher dispatcher = dispatcherRef.get();
            if (dispatcher == null) {
                return;
            }
            switch (msg.what) {
                case MSG_WORKER_DISPATCH: {
                    sendTasksChanged(dispatcher);
                    break;
                }
                case MSG_WORKER_STATUS: {
                    String key = msg.getData().getString("downloadKey");
                    Utils.checkNotNull(key);
                    sendStatusUpdate(dispatcher, key, msg.getData());
                    break;
                }
                case MSG_WORKER_PROGRESS: {
                    String key = msg.getData().getString("downloadKey");
                    Utils.checkNotNull(key);
                    sendProgressUpdate(dispatcher, key, msg.getData());
                    break;
                }
                case MSG_WORKER_COMPLETED: {
                    sendCompleted(dispatcher, msg.getData());
                    break;
                }
                default:
                    break;
            }

        }

        /**
         * The same Bundle is attached to every listener's message. The iteration holds the list
         * lock, but the callbacks run later on the main thread, outside that lock.
         */
        public void sendCompleted(DownloadDispatcher dispatcher, Bundle data) {
            synchronized (dispatcher.downloadListeners) {
                if (!dispatcher.downloadListeners.isEmpty()) {
                    for (Printer listener : dispatcher.downloadListeners) {
                        Message msg = mainHandler.obtainMessage(MainThreadHandler.MSG_UI_COMPLETED, listener);
                        msg.setData(data);
                        msg.sendToTarget();
                    }
                }
            }
        }

        /**
         * Does nothing when no status listener is registered at all. Otherwise the status is read
         * once and is sent first to the listeners for the key, then to the watch-all listeners.
         */
        public void sendStatusUpdate(DownloadDispatcher dispatcher, String taskKey, Bundle dataBundle) {
            synchronized (dispatcher.statusListeners) {
                if (!dispatcher.statusListeners.isEmpty()) {
                    // The status is fetched on the worker thread at handling time and delivered to
                    // the main thread as arg1. The main-thread handler passes it through
                    // unchanged.
                    int status = dispatcher.downloader.getTaskStatus(taskKey);
                    LinkedList<ErrorListener> listeners = dispatcher.statusListeners.getOrDefault(taskKey, null);
                    if (listeners != null) {
                        for (ErrorListener listener : listeners) {
                            Message msg = mainHandler.obtainMessage(MainThreadHandler.MSG_UI_STATUS, status, 0, listener);
                            msg.setData(dataBundle);
                            msg.sendToTarget();
                        }
                    }
                    // A listener registered both under the key and under KEY_WATCH_ALL_APP
                    // receives two callbacks for the same event.
                    listeners = dispatcher.statusListeners.getOrDefault(KEY_WATCH_ALL_APP, null);
                    if (listeners != null) {
                        for (ErrorListener listener : listeners) {
                            Message msg = mainHandler.obtainMessage(MainThreadHandler.MSG_UI_STATUS, status, 0, listener);
                            msg.setData(dataBundle);
                            msg.sendToTarget();
                        }
                    }
                }
            }
        }

        /**
         * The map key used for listeners that want every task's updates. Callers outside this
         * class must use the same string literal, because the field is private.
         */
        private static final String KEY_WATCH_ALL_APP = "KEY_WATCH_ALL_APP";

        /**
         * Each Observer receives its own message with no payload.
         */
        public void sendTasksChanged(DownloadDispatcher dispatcher) {

            synchronized (dispatcher.globalTaskListeners) {
                if (!dispatcher.globalTaskListeners.isEmpty()) {
                    for (Observer listener : dispatcher.globalTaskListeners) {
                        mainHandler.obtainMessage(MainThreadHandler.MSG_UI_TASKS_CHANGED, listener)
                                .sendToTarget();
                    }
                }
            }
        }

        /**
         * Mirrors sendStatusUpdate: the task's own listeners are served first, then the watch-all
         * listeners, all sharing the incoming Bundle with its key and lengths.
         */
        public void sendProgressUpdate(DownloadDispatcher dispatcher, String taskKey, Bundle dataBundle) {
            synchronized (dispatcher.progressListeners) {
                if (!dispatcher.progressListeners.isEmpty()) {
                    LinkedList<ProgressListener> listeners = dispatcher.progressListeners.getOrDefault(taskKey, null);
                    if (listeners != null) {
                        for (ProgressListener listener : listeners) {
                            Message msg = mainHandler.obtainMessage(MainThreadHandler.MSG_UI_PROGRESS, listener);
                            msg.setData(dataBundle);
                            msg.sendToTarget();
                        }
                    }
                    listeners = dispatcher.progressListeners.getOrDefault(KEY_WATCH_ALL_APP, null);
                    if (listeners != null) {
                        for (ProgressListener listener : listeners) {
                            Message msg = mainHandler.obtainMessage(MainThreadHandler.MSG_UI_PROGRESS, listener);
                            msg.setData(dataBundle);
                            msg.sendToTarget();
                        }
                    }
                }
            }
        }

        /**
         * Worker message codes. Only DISPATCH and PROGRESS are public. The status and completed
         * messages are built inside this class, while progress messages must be built by the code
         * that reports bytes.
         */
        public static final int MSG_WORKER_DISPATCH = 9010;
        static final int MSG_WORKER_STATUS = 9011;
        public static final int MSG_WORKER_PROGRESS = 9012;
        static final int MSG_WORKER_COMPLETED = 9013;
    }

}
