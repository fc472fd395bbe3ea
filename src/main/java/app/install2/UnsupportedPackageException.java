/*
 * Exception whose message is the task's log string plus its file's name; the task must be a
 * DownloadRecord.
 */
package app.install2;

import app.install.cache.DownloadRecord;

public class UnsupportedPackageException extends InstallException {
    public UnsupportedPackageException(InstallTarget task) {
        super(String.format("%s: fileName=%s", ((DownloadRecord) task).toLogString(), ((DownloadRecord) task).getFile().getName()));
    }
}
