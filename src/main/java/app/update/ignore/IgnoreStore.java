/*
 * Keeps ignored entries as the keys of a private SharedPreferences file. On construction, it posts
 * a TrimIgnoreTask to the work handler, so stale keys are removed later on that handler's thread.
 * getIgnoredKeys returns the key set of getAll().
 */
package app.update.ignore;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;

import java.util.Set;

import app.packagemonitor.PackageMonitor;
import app.updater.EventDispatcher;

public class IgnoreStore {

    public SharedPreferences prefs;

    public IgnoreStore(Application application, EventDispatcher eventDispatcher, Handler workHandler, PackageMonitor installedChecker) {
        prefs = application.getSharedPreferences("app_update_ignore", Context.MODE_PRIVATE);

        workHandler.post(new TrimIgnoreTask(this, installedChecker));
    }

    public Set<String> getIgnoredKeys() {
        return prefs.getAll().keySet();
    }
}
