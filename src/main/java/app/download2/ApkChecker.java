/*
 * Checks that a downloaded file with an apk extension is the app the task expects, and throws a
 * typed exception when it is not. canHandle accepts a file by its extension alone. verify does not
 * check the extension itself, so it relies on being used only for files that canHandle accepted.
 * Every failure computes the file's MD5 so that the exception can report it.
 */
package app.download2;

import android.app.Application;

import app.install2.ApkInfo;
import app.util.Utils;
import app.util.digest.DigestUtils;
import app.download3.FileDownloader;
import download.error.Request;
import download.error.RetryMarker;
import download.error.TaskResultChain;

import java.io.File;
import java.io.IOException;

public class ApkChecker implements RetryMarker {
    @Override
    public boolean canHandle(Application app, FileDownloader downloader, download.task.DownloadTask task, TaskResultChain resultChain, Request request, File downloadFile) {
        // The comparison ignores case, so "APK" and "Apk" also match, while a file with no
        // extension does not.
        return Utils.getFileExtension(downloadFile).equalsIgnoreCase("apk");
    }

    @Override
    public void verify(Application app, FileDownloader downloader, download.task.DownloadTask task, TaskResultChain resultChain, Request request, File downloadFile) throws FileCheckException, PackageInfoMismatchException, FileVerifyException {
        // Tasks of any other DownloadTask implementation pass without any check, because only this
        // package's class carries the expected package name and version code.
        if(!(task instanceof DownloadTask))return;
        DownloadTask downloadTask=(DownloadTask) task;
        ApkInfo info=ApkInfo.fromApkFile(app,downloadFile);
        if(info!=null){
            // The copy keeps only the four identity fields, and the mismatch exception carries
            // that copy.
            ApkInfo snapshot=new ApkInfo(info.appName,info.packageName,info.versionName,info.versionCode);
            // Both values must match. For example, if the task expects version code 12 and the
            // file reports 11 under the same package, the check fails.
            if(!(downloadTask.appPackageName.equals(snapshot.packageName)&&downloadTask.appVersionCode==snapshot.versionCode)){
                throw new PackageInfoMismatchException(task,request, snapshot, downloadFile,DigestUtils.md5File(downloadFile));
            }
        }else{
            try {
                // When the file cannot be parsed as an APK, a manifest that is present gives a
                // FileCheckException, and a missing manifest gives a FileVerifyException.
                if(ApkInfo.hasManifest(downloadFile)){
                    throw new FileCheckException(task,request, downloadFile,DigestUtils.md5File(downloadFile));
                }else{
                    throw new FileVerifyException(task,request, downloadFile,DigestUtils.md5File(downloadFile));
                }
            } catch (IOException e) {
                // An IOException while looking for the manifest becomes a FileCheckException that
                // carries the IOException as its cause.
                e.printStackTrace();
                throw new FileCheckException(task,request, downloadFile,DigestUtils.md5File(downloadFile),e);
            }
        }

    }
}
