/*
 * Runnable that looks up one newly installed package through the scanner and gives the resulting
 * record to the cache manager, logging an error instead when no record is returned.
 */
package app.packagemonitor;

import android.content.Context;

public class AddPackageTask implements Runnable {

    public Context context;
    public PackageCacheManager cacheManager;
    public PackageScanner scanner;
    public String packageName;

    public AddPackageTask(Context context, PackageCacheManager cacheManager, PackageScanner scanner, String packageName) {
        // Keeps the application context so the queued task holds no shorter-lived context.
        this.context = context.getApplicationContext();
        this.cacheManager = cacheManager;
        this.scanner = scanner;
        this.packageName = packageName;
    }

    @Override
    public void run() {
        PackageRecord installed = scanner.getPackage(context, packageName);
        if (installed != null) {
            cacheManager.addPackage(installed);
        } else {
            MonitorLog.error("doAddApp", "Unable to get installed information. " + packageName);
        }
    }
}
