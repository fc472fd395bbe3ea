/*
 * Coordinates background checking for app updates. The constructor sets up a worker Handler on the
 * builder's thread, an EventDispatcher, the settings, the repository (which schedules a trim of
 * stale cache rows) and the ignore store, then registers a package listener. postCheckUpdate
 * queues a CheckUpdateTask on that handler. The task either starts a CheckUpdateThread that calls
 * checkUpdate or, when offline, registers the network receiver so the check is retried once
 * connectivity returns. checkUpdate replaces the stored update list, records the check time and
 * notifies refresh and change listeners.
 */
package app.updater;

import android.app.Application;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import app.download.update.UpdateChecker;
import app.packagemonitor.PackageMonitor;
import app.update.ignore.IgnoreStore;

import java.util.List;

public class AppUpdater {
    public Application application;
    public AppUpdaterSettings settings;
    public UpdateRepository repository;
    public UpdateStore store;
    public IgnoreStore ignoreStore;
    public Handler handler;
    public EventDispatcher dispatcher;
    public NetworkChangeReceiver receiver;

    /**
     * Runs a blocking update check and returns true on success; any exception from fetching or
     * storing is logged and yields false, and the last-check timestamp is left unchanged.
     */
    public boolean checkUpdate(String from) {
        // The fetch and the database writes block, so calling from the main thread is rejected.
        if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
            throw new IllegalStateException("This method cannot be executed in a UI thread");
        }

        try {
            List<UpdateItem> updateList = ((UpdateChecker) store).checkUpdates(this);
            repository.replaceUpdateData(updateList);

            long currentTimeMillis = System.currentTimeMillis();
            ((SharedPreferencesSettings) settings).preferences.edit().putLong("LAST_CHECK_UPDATE_MILLIS", currentTimeMillis).apply();

            dispatcher.requestRefresh();
            Handler workerHandler = dispatcher.handler;
            // Dropping any pending change message first collapses repeated requests into one
            // change notification.
            workerHandler.removeMessages(EventDispatcher.WorkerHandler.REQUEST_CHANGE);
            workerHandler.obtainMessage(EventDispatcher.WorkerHandler.REQUEST_CHANGE).sendToTarget();

            LogUtil.info(
                    "AppUpdater",
                    !updateList.isEmpty() ? "Check update finished. " + from + ". " + updateList.size() + " applications can be updated" : "Check update finished. " + from + ". There are no updatable applications");
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.error("AppUpdater", "Check update failed. " + from + ". " + e.toString());
            return false;
        }
    }

    /**
     * Creates the receiver lazily, so a second call re-registers the same instance; registration
     * failures are only printed.
     */
    public synchronized void registerNetworkReceiver() {
        if (receiver == null) {
            receiver = new NetworkChangeReceiver(this);
        }

        try {
            application.registerReceiver(receiver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isDisabled() {
        return ((SharedPreferencesSettings) settings).preferences.getBoolean("DISABLED", false);
    }

    public void postCheckUpdate(String from) {
        if (isDisabled()) {
            LogUtil.debug("AppUpdater", "postCheckUpdate. " + from + ". Disabled");
            return;
        }

        handler.post(new CheckUpdateTask(application, this, from));
    }

    public synchronized void unregisterNetworkReceiver() {
        NetworkChangeReceiver receiver = this.receiver;
        if (receiver != null) {
            // The field is cleared before unregistering, so the next registerNetworkReceiver call
            // builds a new receiver even if unregistering throws.
            this.receiver = null;

            try {
                application.unregisterReceiver(receiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static class Builder {
        public Application application;
        public PackageMonitor source;
        public HandlerThread thread;
        public UpdateDataSource dataSource;
        public UpdateStore store;
        public AppUpdaterSettings settings;

        public Builder(Application application, PackageMonitor source, HandlerThread thread, UpdateDataSource dataSource, UpdateStore store) {
            this.application = application;
            this.source = source;
            this.thread = thread;
            this.dataSource = dataSource;
            this.store = store;
        }
    }

    public AppUpdater(Builder builder) {
        application = builder.application;
        store = builder.store;

        handler = new Handler(builder.thread.getLooper());
        dispatcher = new EventDispatcher(builder.thread);

        // isDisabled and checkUpdate read settings as SharedPreferencesSettings, so any supplied
        // settings object must be of that type.
        settings = builder.settings != null ? builder.settings : new SharedPreferencesSettings(application);

        repository = new UpdateRepository(this, handler, builder.source, builder.dataSource);

        ignoreStore = new IgnoreStore(application, dispatcher, handler, builder.source);
        // Registration waits until the repository and ignore store exist because the callback
        // needs both; the refresh then queued reaches any listener added before the worker thread
        // handles it.
        builder.source.dispatcher.addListener(new AddAppCallback(this, dispatcher, repository, ignoreStore, this.handler));
        dispatcher.requestRefresh();
    }
}
