/*
 * A marker interface for the store; callers cast it to app.download2.DownloadStore to reach its
 * methods.
 */
package download.task;

public interface DownloadStore {
}
