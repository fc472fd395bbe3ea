/*
 * Keeps an in-memory map from package name to version code next to a persistent store, and
 * announces changes through the dispatcher. Construction queues a trim task on the worker thread,
 * and until that task calls restoreCache the lookups report no data. Add and remove write the
 * store, then the map, then send a package-changed event followed by a refresh. The instance
 * monitor guards the ready flag and serializes add, remove and restore, while the separate lock
 * object guards access to the version map.
 */
package app.packagemonitor;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

import androidx.collection.ArrayMap;
import androidx.collection.SimpleArrayMap;

import app.packagecache.AppItem;
import app.packagecache.AppListRepository;

/**
 * Package cache and version cache manager.
 */
public class PackageCacheManager {
    private static final String TAG = "PackageCacheManager";

    public PackageStore store;
    public CallbackDispatcher dispatcher;

    /**
     * False until restoreCache runs; it is read only through isNotReady, under the instance
     * monitor.
     */
    public boolean ready;

    public ArrayMap<String, Integer> versionMap;
    public final Object lock = new Object();

    public PackageCacheManager(Context context, PackageScanner scanner,
                               PackageStore store,
                               CallbackDispatcher dispatcher, HandlerThread worker) {
        this.dispatcher = dispatcher;
        versionMap = new ArrayMap<>();
        this.store = store;
        Handler handler = new Handler(worker.getLooper());
        // Posted on the same worker looper that later runs the add and remove tasks, so the
        // initial trim is processed before them.
        handler.post(new TrimCacheTask(context.getApplicationContext(), this, store, scanner));
    }

    public void restoreCache(ArrayMap<String, Integer> versionMap) {
        synchronized (this) {
            // Marks the cache ready even when the scan produced a null map; in that case the
            // previous map contents stay and no refresh is sent.
            ready = true;
            if (versionMap != null) {
                this.versionMap.clear();
                // The cast selects the SimpleArrayMap overload of putAll, which copies the entries
                // into this manager's own map.
                this.versionMap.putAll((SimpleArrayMap<String, Integer>) versionMap);
                dispatcher.sendRefresh();
            }
        }
    }

    public void addPackage(PackageRecord packageRecord) {
        synchronized (this) {
            ((AppListRepository) store).insertPackage(packageRecord);
            MonitorLog.debug(TAG, "Add package cache. " + packageRecord.toString());

            synchronized (lock) {
                // Records must be AppItem instances here; adding a name that is already present
                // overwrites its old version code.
                versionMap.put(((AppItem) packageRecord).packageName, ((AppItem) packageRecord).versionCode);
                MonitorLog.debug(TAG, "Add version cache. " + packageRecord.toString());
            }
            dispatcher.sendPackageChanged(true, ((AppItem) packageRecord).packageName, packageRecord);
            dispatcher.sendRefresh();
        }
    }

    public void removePackage(String packageName) {
        synchronized (this) {
            ((AppListRepository) store).deletePackage(packageName);
            MonitorLog.debug(TAG, "Deleted package cache. " + packageName);

            synchronized (lock) {
                Integer versionCode = versionMap.remove(packageName);
                MonitorLog.debug(TAG, "Deleted version cache. " + packageName + ":" + versionCode);
            }
            dispatcher.sendPackageChanged(false, packageName, null);
            dispatcher.sendRefresh();
        }
    }

    /**
     * Unlike add and remove, this holds only the version-map lock and sends a refresh without a
     * package-changed event.
     */
    public void updatePackage(PackageRecord packageRecord) {
        ((AppListRepository) store).updatePackage(packageRecord);
        MonitorLog.debug(TAG, "Update package cache. " + packageRecord.toString());

        synchronized (lock) {
            versionMap.put(((AppItem) packageRecord).packageName, ((AppItem) packageRecord).versionCode);
            MonitorLog.debug(TAG, "Update version cache. " + packageRecord.toString());
        }
        dispatcher.sendRefresh();
    }

    public int getVersionCode(String packageName) {
        if (isNotReady()) {
            return -1;
        }
        synchronized (lock) {
            // For example, a name that is not cached gives -1, and so does any query made before
            // the trim finishes.
            final Integer versionCode = versionMap.getOrDefault(packageName, null);
            return versionCode == null ? -1 : versionCode.intValue();
        }
    }

    public boolean containsPackage(String packageName) {
        if (isNotReady()) {
            return false;
        }
        synchronized (lock) {
            return versionMap.containsKey(packageName);
        }
    }

    public final boolean isNotReady() {
        synchronized (this) {
            return !ready;
        }
    }
}
