package app.download3;

/**
 * Told on the main thread when the download of a task key has ended.
 */
public interface Printer {
    void onDownloadCompleted(String key);
}
