/*
 * Install exception that keeps a file and builds its message from the task's log string and that
 * file's path; the task must be a DownloadRecord.
 */
package app.install2;

import java.io.File;

import app.install.cache.DownloadRecord;

/**
 * 找不到文件异常
 */
public class FileLostException extends InstallException {

    public File file;

    public FileLostException(InstallTarget task, File file) {
        super(String.format("%s: filePath=%s", ((DownloadRecord) task).toLogString(), file.getPath()));
        this.file = file;
    }
}
