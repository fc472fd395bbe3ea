/*
 * Worker-thread task that drops one package from the store and the version cache, which also
 * notifies listeners of the removal.
 */
package app.packagemonitor;

public class RemovePackageTask implements Runnable {
    public PackageCacheManager cacheManager;
    public String packageName;

    public RemovePackageTask(PackageCacheManager cacheManager, String packageName) {
        this.cacheManager = cacheManager;
        this.packageName = packageName;
    }

    @Override
    public void run() {
        cacheManager.removePackage(packageName);
    }
}
