/*
 * Routes install status and progress to listeners keyed by keyOf. notifyStatusChanged posts the
 * package and version to WorkerHandler on the given HandlerThread. WorkerHandler picks the
 * matching observer keys, copies their lists, asks watcher.checkStatus once per key and posts one
 * message per observer to MainHandler on the main looper. Progress goes from the caller's thread
 * straight to MainHandler, one message per callback. The two listener maps are the shared state,
 * and each is guarded by its own monitor.
 */
package app.install;

import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import androidx.collection.ArrayMap;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Joins the download, package and install events that AppWatcher gathers and hands them, per app
 * key "packageName:versionCode", to the registered observers and callbacks on the main thread.
 * The status is read from AppWatcher.checkStatus on the worker thread, as DownloadDispatcher does.
 */
public final class AppStatusDispatcher {

    public final AppWatcher watcher;
    public final WorkerHandler workerHandler;
    /**
     * Guarded by synchronizing on the map itself.
     */
    public final ArrayMap<String, LinkedList<InstallObserver>> observers = new ArrayMap<>();
    /**
     * Guarded in the same way by its own monitor; notifyProgress reads it while holding that lock.
     */
    public final ArrayMap<String, LinkedList<InstallCallback>> callbacks = new ArrayMap<>();

    public AppStatusDispatcher(AppWatcher watcher, HandlerThread handlerThread) {
        this.watcher = watcher;
        // handlerThread must already be started, because its looper is taken here; the worker
        // holds only a weak reference to this dispatcher.
        this.workerHandler = new WorkerHandler(this, handlerThread);
    }

    public String keyOf(String packageName, int versionCode) {
        // For example ("com.a", 12) gives "com.a:12"; WorkerHandler splits the version back off
        // after the package name and the colon.
        return packageName + ":" + versionCode;
    }

    public void register(String key, InstallObserver observer) {
        synchronized (observers) {
            LinkedList<InstallObserver> list = observers.get(key);
            if (list == null) {
                list = new LinkedList<>();
                // A list is created for a key's first listener; registering the same observer
                // twice makes it receive every notification twice.
                observers.put(key, list);
            }
            list.add(observer);
        }
    }

    public void unregister(String key, InstallObserver observer) {
        synchronized (observers) {
            LinkedList<InstallObserver> list = observers.get(key);
            if (list != null) {
                // remove drops one occurrence; an emptied list is removed along with its key, so
                // through these methods a key is kept only while it has a listener.
                list.remove(observer);
                if (list.isEmpty()) {
                    observers.remove(key);
                }
            }
        }
    }

    /**
     * Same bookkeeping as for observers, on the callbacks map and its lock.
     */
    public void register(String key, InstallCallback callback) {
        synchronized (callbacks) {
            LinkedList<InstallCallback> list = callbacks.get(key);
            if (list == null) {
                list = new LinkedList<>();
                callbacks.put(key, list);
            }
            list.add(callback);
        }
    }

    public void unregister(String key, InstallCallback callback) {
        synchronized (callbacks) {
            LinkedList<InstallCallback> list = callbacks.get(key);
            if (list != null) {
                list.remove(callback);
                if (list.isEmpty()) {
                    callbacks.remove(key);
                }
            }
        }
    }

    /**
     * A versionCode of -1 (a package was added or removed) reaches the observers of every version
     * of the package.
     */
    public void notifyStatusChanged(String packageName, int versionCode) {
        // Only posts to the worker thread, so the caller never runs checkStatus; arg1 carries the
        // version and obj the package name.
        workerHandler.obtainMessage(WorkerHandler.MSG_STATUS, versionCode, 0, packageName).sendToTarget();
    }

    /**
     * type is the status the progress belongs to: 150 download, 1231 install.
     */
    public void notifyProgress(String packageName, int versionCode, int type, long current, long total) {
        // Runs on the caller's thread and skips the worker, so progress is not queued behind
        // status reads; the lock is held while posting, so the list cannot change mid-loop.
        synchronized (callbacks) {
            LinkedList<InstallCallback> list = callbacks.get(keyOf(packageName, versionCode));
            // No callbacks for this exact key means nothing is sent; a versionCode of -1 is looked
            // up literally here and is not widened to every version as status is.
            if (list == null) {
                return;
            }
            for (InstallCallback callback : list) {
                Message msg = workerHandler.mainHandler.obtainMessage(MainHandler.MSG_PROGRESS, versionCode, type, callback);
                // The longs do not fit Message's int args, so they travel in the Bundle with the
                // package name, while arg2 carries type.
                Bundle data = new Bundle();
                data.putString("packageName", packageName);
                data.putLong("current", current);
                data.putLong("total", total);
                msg.setData(data);
                msg.sendToTarget();
            }
        }
    }

    public static class WorkerHandler extends Handler {
        static final int MSG_STATUS = 9921;

        /**
         * Once the dispatcher has been collected, queued status messages are dropped.
         */
        public final WeakReference<AppStatusDispatcher> engineRef;
        /**
         * Bound to the main looper whatever thread constructs it.
         */
        public final MainHandler mainHandler = new MainHandler();

        public WorkerHandler(AppStatusDispatcher engine, HandlerThread handlerThread) {
            super(handlerThread.getLooper());
            this.engineRef = new WeakReference<>(engine);
        }

        @Override
        public void handleMessage(Message msg) {
            AppStatusDispatcher engine = engineRef.get();
            // Other message codes are ignored.
            if (engine == null || msg.what != MSG_STATUS) {
                return;
            }
            String packageName = (String) msg.obj;
            int versionCode = msg.arg1;
            // Keys and their observers are copied under the lock; the status is read outside it.
            List<String> keys = new ArrayList<>();
            List<LinkedList<InstallObserver>> lists = new ArrayList<>();
            synchronized (engine.observers) {
                for (int i = 0; i < engine.observers.size(); i++) {
                    String key = engine.observers.keyAt(i);
                    // With versionCode -1 and package "com.a", keys "com.a:5" and "com.a:7" both
                    // match; with 5 only "com.a:5" does. The trailing colon keeps "com.ab:5" out.
                    if (versionCode == -1 ? key.startsWith(packageName + ":") : key.equals(engine.keyOf(packageName, versionCode))) {
                        keys.add(key);
                        // Copying lets listeners register or unregister while notifications go
                        // out; an observer removed after the copy still receives this status.
                        lists.add(new LinkedList<>(engine.observers.valueAt(i)));
                    }
                }
            }
            for (int i = 0; i < keys.size(); i++) {
                int keyVersion;
                try {
                    // "com.a:7" minus "com.a" and the colon leaves "7"; a suffix that is not an
                    // integer causes the key to be skipped.
                    keyVersion = Integer.parseInt(keys.get(i).substring(packageName.length() + 1));
                } catch (NumberFormatException e) {
                    continue;
                }
                // Read once per key and shared by all its observers, outside the lock, so a slow
                // check does not block register or unregister.
                int status = engine.watcher.checkStatus(packageName, keyVersion);
                for (InstallObserver observer : lists.get(i)) {
                    // arg1 is the key's own version, not the -1 that may have been requested, and
                    // arg2 is the status.
                    Message uiMsg = mainHandler.obtainMessage(MainHandler.MSG_STATUS, keyVersion, status, observer);
                    Bundle data = new Bundle();
                    data.putString("packageName", packageName);
                    uiMsg.setData(data);
                    uiMsg.sendToTarget();
                }
            }
        }
    }

    public static class MainHandler extends Handler {
        static final int MSG_STATUS = 8821;
        static final int MSG_PROGRESS = 8822;

        public MainHandler() {
            super(Looper.getMainLooper());
        }

        @Override
        public void handleMessage(Message msg) {
            // Both message kinds carry the package name in their Bundle.
            String packageName = msg.getData().getString("packageName");
            // Codes other than the two below do nothing.
            switch (msg.what) {
                case MSG_STATUS:
                    ((InstallObserver) msg.obj).onStatusChanged(packageName, msg.arg1, msg.arg2);
                    break;
                case MSG_PROGRESS:
                    ((InstallCallback) msg.obj).onProgressChanged(packageName, msg.arg1, msg.arg2,
                            msg.getData().getLong("current"), msg.getData().getLong("total"));
                    break;
            }
        }
    }
}
