/*
 * Callback reporting a task key's completed length against its total length.
 */
package app.download3;

public interface ProgressListener {

    void onProgress(String key, long completedLength, long totalLength);
}
