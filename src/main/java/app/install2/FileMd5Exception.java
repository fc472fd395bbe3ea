/*
 * An install failure that carries the file and its MD5, with a message built from the task's log
 * string, such as "<log>: fileName=app.apk, fileMd5=<md5>". The second constructor adds the
 * IOException as the cause and to the message. The task must be a DownloadRecord.
 */
package app.install2;

import app.install.cache.DownloadRecord;

import java.io.File;
import java.io.IOException;

public class FileMd5Exception extends InstallException {

    public File file;
    public String md5;

    public FileMd5Exception(InstallTarget task, File file, String md5) {
        super(String.format("%s: fileName=%s, fileMd5=%s", ((DownloadRecord) task).toLogString(), file.getName(), md5));
        this.file = file;
        this.md5 = md5;
    }

    public FileMd5Exception(InstallTarget task, File file, String md5, IOException e) {
        super(String.format("%s: fileName=%s, fileMd5=%s, cause=%s", ((DownloadRecord) task).toLogString(), file.getName(), md5, e.toString()), e);
        this.file = file;
        this.md5 = md5;
    }

}
