package app.download.decompress;

import app.install2.InstallTarget;

/**
 * Install task that unpacks a downloaded bundle before installing it (install status 1231). The
 * download button reads its key and byte counts to show the unpacking progress.
 */
public abstract class DecompressTask implements InstallTarget {
    /**
     * Byte counts of the unpacking. Progress is completedLength out of totalLength.
     */
    public long totalLength;
    public long completedLength;

    public abstract String getKey();
}
