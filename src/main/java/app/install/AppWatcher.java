/*
 * Turns download, install and package-change events into status and progress notifications on one
 * AppStatusDispatcher, and answers status queries for an app. The constructor builds the
 * dispatcher first, then registers five listeners: two on the downloader's messenger, one on the
 * package monitor and two on the installer's event bus. Each listener except the package one
 * parses its string key with PackageKey.companion.parse and drops keys that give null. checkStatus
 * reads the installed-package cache first and falls back to the installer's record, then the
 * downloader's record.
 */
package app.install;

import app.download.PackageKey;
import app.download2.DownloaderFactory;

import android.os.HandlerThread;

import app.install2.AppInstaller;
import app.install2.InstallProgressWatcher;
import app.install2.InstallStatusWatcher;
import app.packagemonitor.PackageCacheManager;
import app.packagemonitor.PackageListener;
import app.packagemonitor.PackageMonitor;
import app.packagemonitor.PackageRecord;
import app.download3.ErrorListener;
import app.download3.ProgressListener;

/**
 * 用于监听包安装卸载状态的变化，对外提供状态查询接口
 */
public final class AppWatcher {

    public final DownloaderFactory downloader;

    public final PackageMonitor packages;

    public final AppInstaller installer;

    public final AppStatusDispatcher dispatcher;

    public AppWatcher(
            DownloaderFactory downloader,
            PackageMonitor packages,
            AppInstaller installer,
            HandlerThread handlerThread) {
        // Each required dependency is null-checked up front; throw null raises a
        // NullPointerException.
        if (downloader == null) throw null;
        if (packages == null) throw null;
        if (installer == null) throw null;
        if (handlerThread == null) throw null;
        this.downloader = downloader;
        this.packages = packages;
        this.installer = installer;
        // The dispatcher must exist before the listeners below are registered, because every
        // listener forwards to it; it is also handed this watcher and the handler thread.
        this.dispatcher = new AppStatusDispatcher(this, handlerThread);

        // Register to the dependency utility instances
        ErrorListener errorListener = new ErrorListener() {
            @Override
            public void onStatusChanged(String key, int errorCode) {
                if (key == null) throw null;
                PackageKey packageKey = PackageKey.companion.parse(key);
                // A key that does not parse to a PackageKey is ignored, so no notification is sent
                // for it.
                if (packageKey != null) {
                    dispatcher.notifyStatusChanged(packageKey.packageName, packageKey.versionCode);
                }
            }
        };
        // All four keyed registrations use this same key string, one per channel, instead of a
        // per-app key.
        this.downloader.messenger.addStatusListener("KEY_WATCH_ALL_APP", errorListener);
        ProgressListener progressListener = new ProgressListener() {
            @Override
            public void onProgress(String key, long current, long total) {
                if (key == null) throw null;
                PackageKey packageKey = PackageKey.companion.parse(key);
                if (packageKey != null) {
                    // Type 150 marks download progress, as InstallCallback states.
                    dispatcher.notifyProgress(
                            packageKey.packageName,
                            packageKey.versionCode,
                            150,
                            current,
                            total
                    );
                }
            }
        };
        this.downloader.messenger.addProgressListener("KEY_WATCH_ALL_APP", progressListener);
        PackageListener packageListener = new PackageListener() {
            @Override
            public void onPackageChanged(
                    boolean added,
                    String packageName,
                    PackageRecord record) {
                if (packageName == null) throw null;
                // A package add or remove carries no version, so -1 is passed as the version code.
                dispatcher.notifyStatusChanged(packageName, -1);
            }
        };
        this.packages.dispatcher.addListener(packageListener);
        InstallStatusWatcher installStatusWatcher = new InstallStatusWatcher() {
            @Override
            public void onStatusChanged(String key, int status) {
                if (key == null) throw null;
                PackageKey packageKey = PackageKey.companion.parse(key);
                if (packageKey != null) {
                    dispatcher.notifyStatusChanged(packageKey.packageName, packageKey.versionCode);
                }
            }
        };
        this.installer.eventBus.addStatusWatcher("KEY_WATCH_ALL_APP", installStatusWatcher);
        InstallProgressWatcher installProgressWatcher = new InstallProgressWatcher() {
            @Override
            public void onProgressChanged(String key, long total, long current) {
                if (key == null) throw null;
                PackageKey packageKey = PackageKey.companion.parse(key);
                if (packageKey != null) {
                    // The watcher receives (total, current), but the dispatcher takes (current,
                    // total), so the order is swapped here; type 1231 marks install progress.
                    dispatcher.notifyProgress(
                            packageKey.packageName,
                            packageKey.versionCode,
                            1231,
                            current,
                            total
                    );
                }
            }
        };
        this.installer.eventBus.addProgressWatcher("KEY_WATCH_ALL_APP", installProgressWatcher);
    }

    /**
     * 获得指定应用当前的状态，
     *
     * @param packageName 应用包名
     * @param versionCode 应用版本号（小于等于 0 表示未指定）
     * @return 状态码
     * <ul>
     *     <li>已安装: 1312
     *     <li>未安装: 1311
     *     <li>有新版本: 1313
     *     <li>版本不相符，将要回退: 1314
     *     <li>未安装时，若安装器或下载器有记录，则返回其记录的状态
     * </ul>
     */
    public final int checkStatus(String packageName, int versionCode) {
        if (packageName == null) throw null;
        int status;
        PackageCacheManager cacheManager = this.packages.cacheManager;
        lookup:
        {
            // A version of zero or less means no version was asked for, so only presence in the
            // cache matters.
            if (versionCode <= 0) {
                status = cacheManager.containsPackage(packageName) ? 1312 : 1311;
            } else {
                int installedVersion = cacheManager.getVersionCode(packageName);
                // -1 from the cache means the package is not installed.
                if (installedVersion == -1) {
                    status = 1311;
                } else if (versionCode > installedVersion) {
                    // For example, a request for version 5 with 3 installed gives 1313, and a
                    // request for 2 gives 1314.
                    status = 1313;
                } else if (versionCode < installedVersion) {
                    status = 1314;
                } else {
                    status = 1312;
                }
            }
            // An exact installed match is final; every other result may be replaced by an
            // installer or downloader record.
            if (status == 1312) {
                break lookup;
            }
            // With "a.b" and version 7 the key is "a.b:7"; an unspecified version is put into the
            // key as given, such as "a.b:0".
            String installJobKey = packageName + ":" + versionCode;
            // The installer's record takes priority, and -1 from either source means it has no
            // record, which leaves the cache-based status in place.
            int installStatus = installer.manager.getStatus(installJobKey);
            if (installStatus != -1) {
                status = installStatus;
            } else {
                int downloadStatus = downloader.getTaskStatus(packageName, versionCode);
                if (downloadStatus != -1) {
                    status = downloadStatus;
                }
            }
        }
        return status;
    }

}
