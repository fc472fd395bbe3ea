package app.install;

/**
 * Told on the main thread of download (type 150) or install (type 1231) progress of an app.
 */
public interface InstallCallback {
    void onProgressChanged(String packageName, int versionCode, int type, long current, long total);
}
