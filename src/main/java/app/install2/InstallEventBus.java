/*
 * Delivers install status and progress events from any thread to watchers on the main thread, in
 * two hops. postStatus queues a message on a worker HandlerThread. There the WorkerHandler finds
 * the watchers for that task key and those registered under "KEY_WATCH_ALL_APP", then posts one
 * message per watcher to a MainThreadHandler, which invokes the callback. Each watcher map is
 * guarded by synchronizing on the map itself, because registration and dispatch run on different
 * threads. The worker holds the bus only through a weak reference, so queued messages are dropped
 * once the bus is collected.
 */
package app.install2;

import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import androidx.collection.ArrayMap;

import java.lang.ref.WeakReference;
import java.util.LinkedList;

public class InstallEventBus {

    public WorkerHandler handler;
    /**
     * Keyed by task key; the list under "KEY_WATCH_ALL_APP" receives events for every key. Access
     * it only while holding this map's monitor.
     */
    public final ArrayMap<String, LinkedList<InstallStatusWatcher>> statusWatchers = new ArrayMap<>();
    public final ArrayMap<String, LinkedList<InstallProgressWatcher>> progressWatchers = new ArrayMap<>();

    /**
     * The thread should already be started, since HandlerThread.getLooper returns null before
     * that.
     */
    public InstallEventBus(HandlerThread handlerThread) {
        handler = new WorkerHandler(this, handlerThread);
    }

    /**
     * Returns at once; the status travels in arg1, and the watchers run later on the main thread.
     */
    public void postStatus(String key, int status) {
        // The task key goes both in obj, read by the worker, and in the Bundle under "key", read
        // later on the main thread.
        Message msg = handler.obtainMessage(9902, status, 0, key);
        Bundle data = new Bundle();
        data.putString("key", key);
        msg.setData(data);
        msg.sendToTarget();
    }

    /**
     * Registering under "KEY_WATCH_ALL_APP" subscribes the watcher to progress for all keys.
     */
    public void addProgressWatcher(String key, InstallProgressWatcher progressWatcher) {
        synchronized (progressWatchers) {
            // The first watcher for a task key creates its list, and later watchers are appended,
            // so the same watcher added twice is called twice.
            LinkedList<InstallProgressWatcher> watcherList = progressWatchers.getOrDefault(key, null);
            if (watcherList == null) {
                watcherList = new LinkedList<>();
                progressWatchers.put(key, watcherList);
            }

            watcherList.add(progressWatcher);
        }
    }

    /**
     * Same list handling as addProgressWatcher: duplicates are kept, and "KEY_WATCH_ALL_APP"
     * subscribes to every key.
     */
    public void addStatusWatcher(String key, InstallStatusWatcher statusWatcher) {
        synchronized (statusWatchers) {
            LinkedList<InstallStatusWatcher> watcherList = statusWatchers.getOrDefault(key, null);
            if (watcherList == null) {
                watcherList = new LinkedList<>();
                statusWatchers.put(key, watcherList);
            }

            watcherList.add(statusWatcher);
        }
    }

    /**
     * Runs watcher callbacks on the main looper: 8801 carries a status in arg1, and 8802 carries
     * progress in the Bundle.
     */
    public static class MainThreadHandler extends Handler {
        public MainThreadHandler() {
            super(Looper.getMainLooper());
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 8801: {
                    // The key comes from the Bundle because obj here holds the watcher rather than
                    // the task key.
                    String key = msg.getData().getString("key");
                    int status = msg.arg1;
                    ((InstallStatusWatcher) msg.obj).onStatusChanged(key, status);
                    break;
                }

                case 8802: {
                    String key = msg.getData().getString("key");
                    // A missing Bundle entry reads as 0, and total is passed before completed to
                    // match onProgressChanged(key, total, current).
                    long completedLength = msg.getData().getLong("completedLength");
                    long totalLength = msg.getData().getLong("totalLength");
                    ((InstallProgressWatcher) msg.obj).onProgressChanged(key, totalLength, completedLength);
                    break;
                }
            }
        }
    }

    /**
     * Runs on the worker looper and fans each event out to per-watcher main-thread messages.
     */
    public static class WorkerHandler extends Handler {
        public WeakReference<InstallEventBus> outer;
        public MainThreadHandler mainHandler;

        public WorkerHandler(InstallEventBus outer, HandlerThread handlerThread) {
            super(handlerThread.getLooper());
            this.outer = new WeakReference<>(outer);
            this.mainHandler = new MainThreadHandler();
        }

        @Override
        public void handleMessage(Message msg) {
            // Once the bus has been collected, pending events are silently ignored.
            InstallEventBus outer = this.outer.get();
            if (outer == null) {
                return;
            }

            switch (msg.what) {
                case 9902: {
                    String key = (String) msg.obj;
                    int status = msg.arg1;
                    dispatchStatus(outer, key, status, msg.getData());
                    break;
                }

                // Nothing in this class sends 9903, so progress events must be posted elsewhere
                // with the task key in obj.
                case 9903: {
                    String key = (String) msg.obj;
                    dispatchProgress(outer, key, msg.getData());
                    break;
                }
            }
        }

        /**
         * Sends one 8801 per exact-key watcher, then one per watch-all watcher. For example, two
         * watchers on "a" plus one watch-all watcher give three callbacks. A watcher in both
         * lists, or a key equal to "KEY_WATCH_ALL_APP", gets called twice. Holding the lock only
         * covers enqueuing; the callbacks themselves run later, outside it.
         */
        public final void dispatchStatus(InstallEventBus outer, String key, int status, Bundle data) {
            synchronized (outer.statusWatchers) {
                LinkedList<InstallStatusWatcher> watcherList = outer.statusWatchers.getOrDefault(key, null);
                if (watcherList != null && !watcherList.isEmpty()) {
                    for (InstallStatusWatcher watcher : watcherList) {
                        Message msg1 = mainHandler.obtainMessage(8801, status, 0, watcher);
                        msg1.setData(data);
                        msg1.sendToTarget();
                    }
                }

                LinkedList<InstallStatusWatcher> watchers = outer.statusWatchers.getOrDefault("KEY_WATCH_ALL_APP", null);
                if (watchers != null && !watchers.isEmpty()) {
                    for (InstallStatusWatcher watcher : watchers) {
                        Message msg1 = mainHandler.obtainMessage(8801, status, 0, watcher);
                        msg1.setData(data);
                        msg1.sendToTarget();
                    }
                }
            }
        }

        /**
         * obtainMessage(what, obj) leaves arg1 unused, so the key and both lengths must all be in
         * the Bundle supplied by the sender.
         */
        public final void dispatchProgress(InstallEventBus outer, String key, Bundle data) {
            synchronized (outer.progressWatchers) {
                LinkedList<InstallProgressWatcher> watcherList = outer.progressWatchers.getOrDefault(key, null);
                if (watcherList != null && !watcherList.isEmpty()) {
                    for (InstallProgressWatcher watcher : watcherList) {
                        Message msg1 = mainHandler.obtainMessage(8802, watcher);
                        msg1.setData(data);
                        msg1.sendToTarget();
                    }
                }

                LinkedList<InstallProgressWatcher> watchers = outer.progressWatchers.getOrDefault("KEY_WATCH_ALL_APP", null);
                if (watchers != null && !watchers.isEmpty()) {
                    for (InstallProgressWatcher watcher : watchers) {
                        Message msg1 = mainHandler.obtainMessage(8802, watcher);
                        msg1.setData(data);
                        msg1.sendToTarget();
                    }
                }
            }
        }
    }
}
