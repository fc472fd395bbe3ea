/*
 * Delivers package-change and refresh notifications to registered listeners in two hops. The send
 * methods may be called from any thread; they post a message to the worker looper. On the worker,
 * WorkerHandler walks the listener list under its lock and posts one message per listener to the
 * main looper. MainHandler then invokes each callback on the main thread, after the list lock has
 * been released. Each listener list is guarded by synchronizing on the list object itself.
 */
package app.packagemonitor;

import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;
import java.util.LinkedList;

public class CallbackDispatcher {
    public WorkerHandler handler;

    public final LinkedList<PackageListener> listeners = new LinkedList<>();
    public final LinkedList<Refreshable> refreshListeners = new LinkedList<>();

    /**
     * The worker thread must already be started, because getLooper on an unstarted HandlerThread
     * returns null.
     */
    public CallbackDispatcher(HandlerThread worker) {
        handler = new WorkerHandler(this, worker);
    }

    public void addRefreshListener(Refreshable listener) {
        synchronized (refreshListeners) {
            refreshListeners.add(listener);
        }
    }

    public void removeRefreshListener(Refreshable listener) {
        synchronized (refreshListeners) {
            refreshListeners.remove(listener);
        }
    }

    public void addListener(PackageListener listener) {
        synchronized (listeners) {
            listeners.add(listener);
        }
    }

    /**
     * Packs the event into the message Bundle, with the record carried as a Parcelable; the worker
     * forwards these same values to each package listener.
     */
    public void sendPackageChanged(boolean added, String packageName, PackageRecord packageRecord) {
        Message msg = handler.obtainMessage(PackageMonitor.MSG_NOTIFY_PACKAGE_CHANGED);
        Bundle bundle = msg.getData();
        bundle.putBoolean("added", added);
        bundle.putString("packageName", packageName);
        bundle.putParcelable("package", packageRecord);
        msg.setData(bundle);
        msg.sendToTarget();
    }

    public void sendRefresh() {
        Message msg = handler.obtainMessage(PackageMonitor.MSG_NOTIFY_REFRESH);
        msg.sendToTarget();
    }

    public static class WorkerHandler extends Handler {
        public MainHandler mainHandler;
        /**
         * Weak so a queued message does not keep the dispatcher alive; once the dispatcher is
         * collected, handleMessage drops every message.
         */
        public WeakReference<CallbackDispatcher> dispatcherRef;

        public WorkerHandler(CallbackDispatcher dispatcher, HandlerThread worker) {
            super(worker.getLooper());
            this.dispatcherRef = new WeakReference<>(dispatcher);
            this.mainHandler = new MainHandler();
        }

        /**
         * Each listener gets its own main-thread message with the listener in obj, so a listener
         * added after this loop has run misses this refresh.
         */
        public final void notifyRefreshListeners(CallbackDispatcher dispatcher) {
            synchronized (dispatcher.refreshListeners) {
                for (Refreshable listener : dispatcher.refreshListeners) {
                    Message msg = mainHandler.obtainMessage(PackageMonitor.MSG_NOTIFY_REFRESHED, listener);
                    msg.sendToTarget();
                }
            }
        }

        /**
         * Builds a separate Bundle per listener; with two listeners, two messages carrying
         * identical added, packageName and package entries reach the main looper.
         */
        public final void notifyListeners(CallbackDispatcher dispatcher, boolean added, String packageName, PackageRecord packageRecord) {
            synchronized (dispatcher.listeners) {
                for (PackageListener listener : dispatcher.listeners) {
                    Message msg = mainHandler.obtainMessage(PackageMonitor.MSG_NOTIFY_PACKAGE_CHANGED_NOTIFIED, listener);
                    Bundle bundle = msg.getData();
                    bundle.putBoolean("added", added);
                    bundle.putString("packageName", packageName);
                    bundle.putParcelable("package", packageRecord);
                    msg.setData(bundle);
                    msg.sendToTarget();
                }
            }
        }

        @Override
        public void handleMessage(Message msg) {
            // Messages that arrive after the dispatcher was collected are discarded, and unknown
            // what values fall through the switch unhandled.
            CallbackDispatcher dispatcher = dispatcherRef.get();
            if (dispatcher == null) {
                return;
            }
            switch (msg.what) {
                case PackageMonitor.MSG_NOTIFY_PACKAGE_CHANGED:
                    boolean added = msg.getData().getBoolean("added");
                    String packageName = msg.getData().getString("packageName");
                    PackageRecord pkg = msg.getData().getParcelable("package");
                    notifyListeners(dispatcher, added, packageName, pkg);
                    break;
                case PackageMonitor.MSG_NOTIFY_REFRESH:
                    notifyRefreshListeners(dispatcher);
                    break;
            }
        }
    }

    public static class MainHandler extends Handler {
        public MainHandler() {
            super(Looper.getMainLooper());
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case PackageMonitor.MSG_NOTIFY_PACKAGE_CHANGED_NOTIFIED:
                    // peekData is enough because the worker always attached a Bundle; the record
                    // is null for removals, as sent by removePackage.
                    Bundle bundle = msg.peekData();
                    boolean added = bundle.getBoolean("added");
                    String packageName = bundle.getString("packageName");
                    PackageRecord packageRecord = bundle.getParcelable("package");
                    PackageListener listener = (PackageListener) msg.obj;
                    listener.onPackageChanged(added, packageName, packageRecord);
                    break;
                case PackageMonitor.MSG_NOTIFY_REFRESHED:
                    ((Refreshable) msg.obj).onRefresh();
                    break;
            }
        }
    }
}
