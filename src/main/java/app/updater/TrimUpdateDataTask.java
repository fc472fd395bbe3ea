/*
 * Startup maintenance task that deletes cached update entries for packages that are no longer
 * installed. It reads every cached update and checks each package name against the package
 * monitor's cache. It collects the misses and deletes them in one call, then logs how many rows it
 * scanned and the elapsed time.
 */
package app.updater;

import java.util.LinkedList;
import java.util.List;

import app.download.update.AppUpdateCache;
import app.download.update.UpdateCacheRepository;
import app.packagemonitor.PackageCacheManager;
import app.packagemonitor.PackageMonitor;

public class TrimUpdateDataTask implements Runnable {
    public PackageMonitor source;
    public UpdateDataSource dataSource;

    public TrimUpdateDataTask(PackageMonitor source, UpdateDataSource dataSource) {
        this.source = source;
        this.dataSource = dataSource;
    }

    @Override
    public void run() {
        long startTime = System.currentTimeMillis();
        List<UpdateItem> cacheList = ((UpdateCacheRepository) dataSource).queryUpdates(0, null, null, 0);
        if (cacheList != null && !cacheList.isEmpty()) {
            List<UpdateItem> deleteList = null;
            for (UpdateItem item : cacheList) {
                PackageCacheManager cacheManager = source.cacheManager;
                AppUpdateCache cache = (AppUpdateCache) item;
                if (!cacheManager.containsPackage(cache.packageName)) {
                    // The delete list is created only when a stale entry is found, so a fully
                    // current cache issues no delete call.
                    if (deleteList == null) {
                        deleteList = new LinkedList<>();
                    }
                    deleteList.add(item);
                    LogUtil.debug("AppUpdater", "TrimUpdateData. Uninstalled -> " + cache.packageName);
                }
            }
            if (deleteList != null) {
                ((UpdateCacheRepository) dataSource).deleteUpdates(deleteList);
            }
        }
        long useTime = System.currentTimeMillis() - startTime;
        // The logged count is the number of rows scanned, not the number deleted; a null result
        // logs zero.
        LogUtil.info("AppUpdater", "TrimUpdateData. " + (cacheList != null ? cacheList.size() : 0) + " data. Finished in " + useTime + " ms");
    }
}
