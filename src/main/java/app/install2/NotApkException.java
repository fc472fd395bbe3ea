/*
 * Install exception keeping a file and its MD5; the message joins the task's log string, the file
 * name (not the path) and the MD5.
 */
package app.install2;

import java.io.File;

import app.install.cache.DownloadRecord;

public class NotApkException extends InstallException {
    public File file;
    public String fileMd5;

    public NotApkException(InstallTarget task, File file, String fileMd5) {
        super(String.format("%s: fileName=%s, fileMd5=%s", ((DownloadRecord) task).toLogString(), file.getName(), fileMd5));
        this.file = file;
        this.fileMd5 = fileMd5;
    }
}
