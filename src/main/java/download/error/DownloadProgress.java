/*
 * Snapshot of a task's completed and total bytes, taken at construction, with the fraction done
 * computed from it.
 */
package download.error;

import download.task.DownloadTask;

public class DownloadProgress {
    public long totalLength;
    public long completedLength;

    public DownloadProgress(DownloadTask task) {
        // Uses fileLength as the total when contentLength is 0.
        this.totalLength = ((app.download2.DownloadTask) task).contentLength == 0
                ? ((app.download2.DownloadTask) task).fileLength
                : ((app.download2.DownloadTask) task).contentLength;
        this.completedLength = ((app.download2.DownloadTask) task).completedLength;
    }

    public float getProgress() {
        // For example, 250 of 1000 bytes gives 0.25; a total of 0 or less gives 0 instead of
        // dividing.
        return this.totalLength > 0 ? ((float) this.completedLength / this.totalLength) : 0;
    }
}
