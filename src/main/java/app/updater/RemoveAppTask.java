package app.updater;

import app.update.ignore.IgnoreStore;

/**
 * Worker-thread cleanup for an uninstalled package, then a listener refresh.
 */
public class RemoveAppTask implements Runnable {
    public EventDispatcher dispatcher;
    public UpdateRepository repository;
    public IgnoreStore dataStore;
    public String packageName;

    public RemoveAppTask(EventDispatcher dispatcher, UpdateRepository repository, IgnoreStore dataStore, String packageName) {
        this.dispatcher = dispatcher;
        this.repository = repository;
        this.dataStore = dataStore;
        this.packageName = packageName;
    }

    @Override
    public void run() {
        repository.removeUpdateData(this.packageName);
        IgnoreStore dataStore = this.dataStore;
        String packageName = this.packageName;
        // Drops the package's ignore entry so a reinstall starts unignored.
        dataStore.prefs.edit().remove(packageName).apply();

        dispatcher.requestRefresh();
    }
}
