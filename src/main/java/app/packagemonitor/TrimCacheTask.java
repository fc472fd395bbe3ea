/*
 * Reconciles the persistent package store with the packages actually installed, then marks the
 * cache manager ready. It scans every installed package with no limit and builds a name-to-version
 * map. It then compares the scan with the stored type 0 records: new names are inserted, vanished
 * names are deleted, and records whose fields differ are overwritten with the scanned copy. When
 * the scan finds nothing, the stored type 0 records are deleted and a null map is passed on. The
 * cache manager's constructor posts it to the worker thread, and the final restoreCache call is
 * what lets lookups succeed.
 */
package app.packagemonitor;

import android.content.Context;

import androidx.collection.ArrayMap;

import app.packagecache.AppItem;
import app.packagecache.AppListRepository;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TrimCacheTask implements Runnable {

    public Context context;
    public PackageCacheManager cacheManager;
    public PackageStore store;
    public PackageScanner scanner;

    public TrimCacheTask(Context context, PackageCacheManager cacheManager, PackageStore store, PackageScanner scanner) {
        this.context = context;
        this.cacheManager = cacheManager;
        this.store = store;
        this.scanner = scanner;
    }

    @Override
    public void run() {
        // Wall-clock start time, used only in the timing log lines.
        long started = System.currentTimeMillis();
        List<PackageRecord> records = scanner.scanPackages(context, 0, -1);
        // Stays null when the scan is empty, so restoreCache keeps the existing map.
        ArrayMap<String, Integer> versionMap = null;
        if (records != null && !records.isEmpty()) {
            versionMap = new ArrayMap<>();
            for (PackageRecord record : records) {
                AppItem item = (AppItem) record;
                // If a name appears twice in the scan, the last version code seen is kept.
                versionMap.put(item.packageName, item.versionCode);
            }
        }
        MonitorLog.debug("TrimPackageCacheTask", "Build packageName versionCode map in " + (System.currentTimeMillis() - started) + " ms");
        if (records == null || records.isEmpty()) {
            // Nothing installed: clear all stored packages.
            for (PackageRecord record : ((AppListRepository) store).queryByType(0)) {
                ((AppListRepository) store).deletePackage(((AppItem) record).packageName);
            }
            MonitorLog.error("TrimPackageCacheTask", "No installed. Finished in " + (System.currentTimeMillis() - started) + " ms");

        } else {
            // Only records of type 0 take part in the comparison.
            List<PackageRecord> persistence = ((AppListRepository) store).queryByType(0);
            // An empty store is filled with every scanned record; records that are not AppItem
            // are skipped.
            if (persistence == null || persistence.isEmpty()) {
                // First fresh all package.
                List<AppItem> items = new ArrayList<>();
                for (PackageRecord record : records) {
                    if (record instanceof AppItem) {
                        items.add((AppItem) record);
                    }
                }
                for (AppItem item : items) {
                    ((AppListRepository) store).insertPackage(item);
                }
            } else {
                // Only decides whether the closing "No changed" line is logged.
                boolean isChanged = false;
                Map<String, PackageRecord> cacheMap = new HashMap<>();
                for (PackageRecord record : persistence) {
                    AppItem item = (AppItem) record;
                    cacheMap.put(item.packageName, record);
                }
                Map<String, PackageRecord> packageMap = new HashMap<>();
                for (PackageRecord record : records) {
                    packageMap.put(((AppItem) record).packageName, record);
                    AppItem item = (AppItem) record;
                    // For example, with stored a:1, b:2 and scanned a:1, c:3, only c reaches this
                    // branch and is inserted.
                    if (!cacheMap.containsKey(item.packageName)) {
                        ((AppListRepository) store).deletePackage(item.packageName);
                        ((AppListRepository) store).insertPackage(record);
                        isChanged = true;
                        MonitorLog.debug("TrimPackageCacheTask", "Inserted. " + item.packageName + ":" + item.versionName);
                    }
                }
                for (PackageRecord record : persistence) {
                    // Continuing the example, b has no scanned match and is deleted, while a goes
                    // on to the field comparison below.
                    PackageRecord another = packageMap.get(((AppItem) record).packageName);
                    if (another == null) {
                        // Need remove.
                        AppItem item = (AppItem) record;
                        ((AppListRepository) store).deletePackage(item.packageName);
                        isChanged = true;
                        MonitorLog.debug("TrimPackageCacheTask", "Removed. " + item.packageName + ":" + item.versionName);
                        continue;
                    }
                    boolean isEquals = false;
                    // Records of different classes never compare equal, so they are always
                    // rewritten with the scanned copy.
                    if (record.getClass().getName().equals(another.getClass().getName())) {
                        AppItem left = (AppItem) record;
                        AppItem right = (AppItem) another;
                        // A null versionName compares equal to an empty one. name and packageFilePath
                        // are dereferenced directly, so a null in the stored record throws here.
                        isEquals = left.name.equals(right.name)
                                && left.packageName.equals(right.packageName)
                                && left.versionCode == right.versionCode
                                && (left.versionName != null ? left.versionName : "").equals(right.versionName != null ? right.versionName : "")
                                && left.packageFilePath.equals(right.packageFilePath)
                                && left.systemApp == right.systemApp;
                    }
                    // For a, identical name, path, version and system flag leave the store
                    // untouched, while a versionCode that goes from 1 to 2 rewrites the record
                    // with the scanned one.
                    if (!isEquals) {
                        isChanged = true;
                        ((AppListRepository) store).updatePackage(another);
                        String msg = "Changed. \nOld: " + record.toString() + "\nNew: " + another.toString();
                        // Logged at WARN through the printer directly, so it appears under the
                        // default INFO threshold while the debug lines here do not.
                        if (MonitorLog.isLoggable(MonitorLog.WARN)) {
                            ((MonitorLog.AndroidLogPrinter) MonitorLog.printer).warn("PackageMonitor", MonitorLog.formatMessage("TrimPackageCacheTask", msg));
                        }
                    }
                }
                if (!isChanged) {
                    MonitorLog.debug("TrimPackageCacheTask", "No changed");
                }
            }
            // Reports the number of stored records read before reconciliation, not the number
            // after it.
            MonitorLog.debug("TrimPackageCacheTask", (persistence != null ? persistence.size() : 0) + " data. Finished in " + (System.currentTimeMillis() - started) + " ms");
        }
        // Runs on both branches, so the manager becomes ready even when nothing is installed;
        // listeners get a refresh only when the map is not null.
        cacheManager.restoreCache(versionMap);
    }
}
