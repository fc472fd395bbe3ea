/*
 * Install exception built from an old and a new APK. Its message lists each side's ApkInfo
 * description, file MD5 and signature after the task's log string. Both ApkInfo arguments must be
 * non-null, since describe() is called on each.
 */
package app.install2;

import java.io.File;

import app.install.cache.DownloadRecord;

/**
 * 新旧版本的签名不一致
 */
public class SignatureMismatchException extends InstallException {

    public String oldApkSignature;
    public String newApkSignature;
    public ApkInfo newApkInfo;

    /**
     * Of the arguments, only the two signatures and the new ApkInfo are kept in fields.
     */
    public SignatureMismatchException(
            InstallTarget task,
            File oldFile, String oldFileMd5, ApkInfo oldApkInfo, String oldApkSignature,
            File newFile, String newFileMd5, ApkInfo newApkInfo, String newApkSignature) {
        super(String.format("%s: oldApkInfo=%s, oldFileMd5=%s, oldApkSignature=%s, newApkInfo=%s, newFileMd5=%s, newApkSignature=%s",
                ((DownloadRecord) task).toLogString(), oldApkInfo.describe(), oldFileMd5, oldApkSignature,
                newApkInfo.describe(), newFileMd5, newApkSignature));
        this.oldApkSignature = oldApkSignature;
        this.newApkInfo = newApkInfo;
        this.newApkSignature = newApkSignature;
    }
}
