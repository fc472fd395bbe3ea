/*
 * Worker-thread cleanup after an app is uninstalled: deletes its cached update row, drops its
 * entry from the ignore preferences, then requests a refresh so listeners see the shorter list.
 */
package app.updater;

import app.update.ignore.IgnoreStore;

public class RemoveAppTask implements Runnable {
    public EventDispatcher dispatcher;
    public UpdateRepository repository;
    public IgnoreStore ignoreStore;
    public String packageName;

    public RemoveAppTask(EventDispatcher dispatcher, UpdateRepository repository, IgnoreStore ignoreStore, String packageName) {
        this.dispatcher = dispatcher;
        this.repository = repository;
        this.ignoreStore = ignoreStore;
        this.packageName = packageName;
    }

    @Override
    public void run() {
        repository.removeUpdateData(this.packageName);
        ignoreStore.prefs.edit().remove(packageName).apply();

        dispatcher.requestRefresh();
    }
}
