/*
 * Runs as a posted Runnable and removes each ignore key that the PackageMonitor's cache no longer
 * contains as a package. It then logs the key set's size and the elapsed milliseconds.
 */
package app.update.ignore;

import java.util.Set;

import app.packagemonitor.PackageMonitor;
import app.updater.LogUtil;

public class TrimIgnoreTask implements Runnable {
    public IgnoreStore store;
    public PackageMonitor installedChecker;

    public TrimIgnoreTask(IgnoreStore store, PackageMonitor installedChecker) {
        this.store = store;
        this.installedChecker = installedChecker;
    }

    @Override
    public void run() {
        long startTime = System.currentTimeMillis();

        Set<String> ignoreKeySet = store.getIgnoredKeys();
        // A null or empty set skips the loop but still logs a count of 0 and the elapsed time.
        if (ignoreKeySet != null && !ignoreKeySet.isEmpty()) {
            for (String key : ignoreKeySet) {
                // Drop ignore entries of apps that are no longer installed
                if (!installedChecker.cacheManager.containsPackage(key)) {
                    // Each removal is its own edit saved with apply, which writes to disk
                    // asynchronously, so the loop does not wait on storage.
                    store.prefs.edit().remove(key).apply();

                    LogUtil.debug("AppUpdater", "TrimIgnoreData. Uninstalled -> " + key);
                }
            }
        }

        LogUtil.info("AppUpdater", "TrimIgnoreData. " + (ignoreKeySet != null ? ignoreKeySet.size() : 0) + " data. Finished in " + (System.currentTimeMillis()
                - startTime) + " ms");
    }
}
