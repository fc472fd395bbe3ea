/*
 * Callback that receives each package addition or removal on the main thread.
 */
package app.packagemonitor;

public interface PackageListener {
    void onPackageChanged(boolean added, String packageName, PackageRecord packageRecord);
}
