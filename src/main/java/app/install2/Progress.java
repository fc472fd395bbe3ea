/*
 * Mutable pair of completed and total length, with no range or ordering checks.
 */
package app.install2;

public class Progress {
    public long completedLength;
    public long totalLength;

    public Progress(long completedLength, long totalLength) {
        this.completedLength = completedLength;
        this.totalLength = totalLength;
    }
}
