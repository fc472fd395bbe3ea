package app.install;

/**
 * Told on the main thread when the status of an app (see AppWatcher.checkStatus) may have changed.
 */
public interface InstallObserver {
    void onStatusChanged(String packageName, int versionCode, int status);
}
