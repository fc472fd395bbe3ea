/*
 * Reacts to package install and removal events from the package monitor: an added package
 * schedules a fresh update check, while a removed package queues cleanup of its stored update data
 * and ignore entry on the worker handler.
 */
package app.updater;

import android.os.Handler;

import app.packagemonitor.PackageListener;
import app.packagemonitor.PackageRecord;
import app.update.ignore.IgnoreStore;

public class AddAppCallback implements PackageListener {
    public AppUpdater updater;
    public EventDispatcher dispatcher;
    public UpdateRepository repository;
    public IgnoreStore ignoreStore;
    public Handler handler;

    public AddAppCallback(AppUpdater updater, EventDispatcher dispatcher, UpdateRepository repository, IgnoreStore ignoreStore, Handler handler) {
        this.updater = updater;
        this.dispatcher = dispatcher;
        this.repository = repository;
        this.ignoreStore = ignoreStore;
        this.handler = handler;
    }

    @Override
    public void onPackageChanged(boolean added, String packageName, PackageRecord record) {
        // An addition triggers a full recheck; a removal only needs local cleanup, so it makes no
        // network request.
        if (added) {
            updater.postCheckUpdate("AddApp");
        } else {
            // The cleanup runs on the worker handler rather than on the caller's thread.
            handler.post(new RemoveAppTask(dispatcher, repository, ignoreStore, packageName));
        }
    }
}
