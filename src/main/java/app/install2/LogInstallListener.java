/*
 * Writes install errors to the log. onInstallError picks a message by the exception's runtime
 * type, drawing on that exception's fields: file path, MD5, file length both raw and as
 * human-readable text, signatures or cause. Every branch except the file-path one appends the
 * task's log string, which requires the task to be a DownloadRecord. The result goes to
 * InstallLogger under the tag "InstallError". The start and end callbacks do nothing.
 */
package app.install2;

import android.app.Application;
import android.text.format.Formatter;

import java.util.Locale;

import app.install.cache.DownloadRecord;

/**
 * 可以用来将 App 安装事件的关键信息打印到日志中
 */
public class LogInstallListener implements InstallListener {

    @Override
    public void onInstallError(Application application,
                               InstallTarget task,
                               InstallException e) {
        String message;
        if (e instanceof FileLostException) {
            // This branch uses only the exception's file path, so the task is not cast here.
            message = "File lose: " + ((FileLostException) e).file.getPath();
        } else if (e instanceof FileMd5Exception) {
            // File.length() is read at log time and returns 0 if the file no longer exists.
            // Formatter uses the Application for locale-aware size text, and this branch reads the
            // field md5 where the others read fileMd5.
            message = String.format(Locale.US, "Parse apk error. File：%s/%d/%s. %s",
                    ((FileMd5Exception) e).md5, ((FileMd5Exception) e).file.length(),
                    Formatter.formatFileSize(application, ((FileMd5Exception) e).file.length()),
                    ((DownloadRecord) task).toLogString());
        } else if (e instanceof NotApkException) {
            message = String.format(Locale.US, "Not apk. File：%s/%d/%s. %s",
                    ((NotApkException) e).fileMd5, ((NotApkException) e).file.length(),
                    Formatter.formatFileSize(application, ((NotApkException) e).file.length()),
                    ((DownloadRecord) task).toLogString());
        } else if (e instanceof SignatureReadException) {
            SignatureReadException exception = ((SignatureReadException) e);
            // The flag picks "new apk" or "old apk" wording; the arguments are the same either
            // way.
            if (exception.newVersion) {
                message = String.format(Locale.US, "Get signature error from new apk. File：%s/%d/%s. %s",
                        exception.fileMd5, exception.file.length(),
                        Formatter.formatFileSize(application, exception.file.length()),
                        ((DownloadRecord) task).toLogString());
            } else {
                message = String.format(Locale.US, "Get signature error from old apk. File：%s/%d/%s. %s",
                        exception.fileMd5, exception.file.length(),
                        Formatter.formatFileSize(application, exception.file.length()),
                        ((DownloadRecord) task).toLogString());
            }
        } else if (e instanceof SignatureMismatchException) {
            SignatureMismatchException exception = ((SignatureMismatchException) e);
            // No Locale is passed here, so the default locale applies.
            message = String.format("Signature different. %s:%s. %s",
                    exception.oldApkSignature, exception.newApkSignature, ((DownloadRecord) task).toLogString());
        } else if (e instanceof InstallerStartException) {
            InstallerStartException exception = ((InstallerStartException) e);
            // getCause() is formatted with %s, so a null cause prints as "null".
            message = String.format("Start package installer error. %s. %s",
                    ((DownloadRecord) task).toLogString(), exception.getCause());
        } else if (e instanceof UnsupportedPackageException) {
            message = "Not support package type. " + ((DownloadRecord) task).toLogString();
        } else {
            // Unknown types return here, so InstallLogger is called only when a message was built.
            return;
        }
        InstallLogger.e("InstallError", message);
    }

    @Override
    public void onInstallStart(InstallTarget task) {

    }

    @Override
    public void onInstallEnd(InstallTarget task) {

    }
}
