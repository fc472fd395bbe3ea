/*
 * Install exception wrapping a failure on one APK's signature. Its message holds the new/old flag,
 * the file name, the MD5 and the cause's toString, and the cause is chained.
 */
package app.install2;

import java.io.File;

import app.install.cache.DownloadRecord;

/**
 * 无法解析签名异常
 */
public class SignatureReadException extends InstallException {

    public File file;
    public String fileMd5;
    /**
     * True makes LogInstallListener say "new apk"; false makes it say "old apk".
     */
    public boolean newVersion;

    /**
     * apkInfo is accepted but not stored or logged.
     */
    public SignatureReadException(
            InstallTarget task, File file, ApkInfo apkInfo,
            String fileMd5, boolean newVersion, Exception e) {
        super(String.format("%s: newVersion=%s, fileName=%s, fileMd5=%s, cause=%s",
                ((DownloadRecord) task).toLogString(), newVersion, file.getName(), fileMd5, e.toString()), e);
        this.file = file;
        this.fileMd5 = fileMd5;
        this.newVersion = newVersion;
    }
}
