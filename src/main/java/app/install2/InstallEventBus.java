package app.install2;

import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import androidx.collection.ArrayMap;

import java.lang.ref.WeakReference;
import java.util.LinkedList;

/**
 * Events are routed through a worker thread, which finds the watchers, and then to the main
 * thread, which runs the callbacks.
 */
public class InstallEventBus {

    public WorkerHandler handler;
    /**
     * Every access to these maps synchronizes on the map itself, because registration and dispatch
     * run on different threads.
     */
    public final ArrayMap<String, LinkedList<ProgressWatcher>> progressWatchers = new ArrayMap<>();
    public final ArrayMap<String, LinkedList<CompleteWatcher>> completeWatchers = new ArrayMap<>();

    public InstallEventBus(HandlerThread handlerThread) {
        handler = new WorkerHandler(this, handlerThread);
    }

    public void postProgress(String codeName, int progress) {
        // The code name goes both in obj, read by the worker, and in the Bundle under "key", read
        // later on the main thread.
        Message msg = handler.obtainMessage(9902, progress, 0, codeName);
        Bundle data = new Bundle();
        data.putString("key", codeName);
        msg.setData(data);
        msg.sendToTarget();
    }

    public void addCompleteWatcher(String codeName, CompleteWatcher completeWatcher) {
        synchronized (completeWatchers) {
            // The first watcher for a code name creates its list, and later watchers are appended,
            // so the same watcher added twice is called twice.
            LinkedList<CompleteWatcher> watcherList = completeWatchers.getOrDefault(codeName, null);
            if (watcherList == null) {
                watcherList = new LinkedList<>();
                completeWatchers.put(codeName, watcherList);
            }

            watcherList.add(completeWatcher);
        }
    }

    public void addProgressWatcher(String codeName, ProgressWatcher progressWatcher) {
        synchronized (progressWatchers) {
            LinkedList<ProgressWatcher> watcherList = progressWatchers.getOrDefault(codeName, null);
            if (watcherList == null) {
                watcherList = new LinkedList<>();
                progressWatchers.put(codeName, watcherList);
            }

            watcherList.add(progressWatcher);
        }
    }

    public static class MainThreadHandler extends Handler {
        public MainThreadHandler() {
            super(Looper.getMainLooper());
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 8801: {
                    // The key comes from the Bundle because obj here holds the watcher rather than
                    // the code name.
                    String key = msg.getData().getString("key");
                    int progress = msg.arg1;
                    ((ProgressWatcher) msg.obj).onStatusChanged(key, progress);
                    break;
                }

                case 8802: {
                    String key = msg.getData().getString("key");
                    // A missing "completedLength" or "totalLength" entry is read as 0.
                    long completedLength = msg.getData().getLong("completedLength");
                    long totalLength = msg.getData().getLong("totalLength");
                    ((CompleteWatcher) msg.obj).onProgressChanged(key, totalLength, completedLength);
                    break;
                }
            }
        }
    }

    public static class WorkerHandler extends Handler {
        /**
         * The weak reference lets the bus be collected while messages are still queued; after
         * that, messages are dropped.
         */
        public WeakReference<InstallEventBus> outer;
        public MainThreadHandler mainHandler;

        public WorkerHandler(InstallEventBus outer, HandlerThread handlerThread) {
            // The handler thread must already be started, or getLooper() may return null.
            super(handlerThread.getLooper());
            this.outer = new WeakReference<>(outer);
            this.mainHandler = new MainThreadHandler();
        }

        @Override
        public void handleMessage(Message msg) {
            InstallEventBus outer = this.outer.get();
            if (outer == null) {
                return;
            }

            switch (msg.what) {
                case 9902: {
                    String key = (String) msg.obj;
                    int progress = msg.arg1;
                    // The Bundle is forwarded as is so that the main-thread message keeps the
                    // "key" entry.
                    dispatchProgress(outer, key, progress, msg.getData());
                    break;
                }

                // Nothing in this class sends 9903, so complete events must be posted elsewhere
                // with the code name in obj.
                case 9903: {
                    String key = (String) msg.obj;
                    dispatchComplete(outer, key, msg.getData());
                    break;
                }
            }
        }

        public final void dispatchProgress(InstallEventBus outer, String key, int progress, Bundle data) {
            synchronized (outer.progressWatchers) {
                LinkedList<ProgressWatcher> watcherList = outer.progressWatchers.getOrDefault(key, null);
                if (watcherList != null && !watcherList.isEmpty()) {
                    for (ProgressWatcher watcher : watcherList) {
                        // Each watcher gets its own message, so one failing callback does not stop
                        // the others from being delivered.
                        Message msg1 = mainHandler.obtainMessage(8801, progress, 0, watcher);
                        msg1.setData(data);
                        msg1.sendToTarget();
                    }
                }

                // Watchers registered under "KEY_WATCH_ALL_APP" get every app's events, after the
                // app-specific watchers.
                LinkedList<ProgressWatcher> watchers = outer.progressWatchers.getOrDefault("KEY_WATCH_ALL_APP", null);
                if (watchers != null && !watchers.isEmpty()) {
                    for (ProgressWatcher watcher : watchers) {
                        Message msg1 = mainHandler.obtainMessage(8801, progress, 0, watcher);
                        msg1.setData(data);
                        msg1.sendToTarget();
                    }
                }
            }
        }

        public final void dispatchComplete(InstallEventBus outer, String key, Bundle data) {
            synchronized (outer.completeWatchers) {
                LinkedList<CompleteWatcher> watcherList = outer.completeWatchers.getOrDefault(key, null);
                if (watcherList != null && !watcherList.isEmpty()) {
                    for (CompleteWatcher watcher : watcherList) {
                        // Message 8802 carries no arg1; the lengths come from the Bundle.
                        Message msg1 = mainHandler.obtainMessage(8802, watcher);
                        msg1.setData(data);
                        msg1.sendToTarget();
                    }
                }

                LinkedList<CompleteWatcher> watchers = outer.completeWatchers.getOrDefault("KEY_WATCH_ALL_APP", null);
                if (watchers != null && !watchers.isEmpty()) {
                    for (CompleteWatcher watcher : watchers) {
                        Message msg1 = mainHandler.obtainMessage(8802, watcher);
                        msg1.setData(data);
                        msg1.sendToTarget();
                    }
                }
            }
        }
    }
}
