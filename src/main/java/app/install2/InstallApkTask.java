/*
 * Checks a downloaded APK before handing it to the installer launcher. It parses the file, and
 * when a package with the same name is already on the device, it compares the installed APK's
 * signature with the new one. A parsed file that passes goes to the first feature. An unparseable
 * file is reported as NotApkException or FileMd5Exception, depending on whether it has a manifest.
 * Failures are thrown as the checked exceptions that doInstall declares.
 */
package app.install2;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import app.install.cache.DownloadRecord;

import app.util.digest.DigestUtils;

import app.util.Utils;

import java.io.File;
import java.io.IOException;
import java.util.Iterator;
import java.util.List;

public class InstallApkTask extends BaseInstallTask {
    
    public List<InstallFeature> features;

    public InstallApkTask(Application context, InstallModule policy, InstallListener callback, InstallManager manager, InstallTarget task, List<InstallFeature> features) {
        super(context, task, manager, callback);
        this.features = features;
    }
    
    @Override
    public void doInstall() throws FileMd5Exception, FileLostException, SignatureReadException, NotApkException, SignatureMismatchException, InstallerStartException {
        File storedFile = ((DownloadRecord) task).getFile();
        if (!storedFile.exists()) {
            throw new FileLostException(task, storedFile);
        }
        File fileToInstall = ((DownloadRecord) task).getFile();
        if (!fileToInstall.exists()) {
            throw new FileLostException(task, fileToInstall);
        }
        // Null here means PackageManager could not parse the archive, which sends control to the
        // else branch.
        ApkInfo newApkInfo = ApkInfo.fromApkFile(context, fileToInstall);
        if (newApkInfo != null) {
            PackageInfo oldPackageInfo = null;
            try {
                // GET_UNINSTALLED_PACKAGES also finds packages that were uninstalled but kept
                // their data.
                oldPackageInfo = context.getPackageManager().getPackageInfo(newApkInfo.packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
            } catch (PackageManager.NameNotFoundException e) {
                // Package is not installed; skip the signature check.
            }
            if (oldPackageInfo != null) {
                // Reads the signature from the installed APK at sourceDir. The boolean passed to
                // SignatureReadException is false for this installed file and true for the new
                // file below.
                File apkFile = new File(oldPackageInfo.applicationInfo.sourceDir);
                String oldSignature = null;
                try {
                    oldSignature = Utils.readSignature(apkFile);
                } catch (Exception e) {
                    e.printStackTrace();
                    throw new SignatureReadException(task, apkFile, newApkInfo,
                            DigestUtils.md5File(apkFile), false, e);
                }
                String newSignature = null;
                try {
                    newSignature = Utils.readSignature(fileToInstall);
                } catch (Exception e) {
                    e.printStackTrace();
                    throw new SignatureReadException(task, fileToInstall, newApkInfo,
                            DigestUtils.md5File(fileToInstall), true, e);
                }
                // Only the installed signature goes through decodeSignature before it is compared
                // with the new one. Any difference rejects the file with both files' MD5s, infos
                // and signatures.
                if (!Utils.decodeSignature(oldSignature).equals(newSignature)) {
                    ApkInfo oldApkInfo = ApkInfo.fromPackageInfo(context, oldPackageInfo);
                    String oldFileMd5 = DigestUtils.md5File(apkFile);
                    String newFileMd5 = DigestUtils.md5File(fileToInstall);
                    throw new SignatureMismatchException(task, apkFile, oldFileMd5, oldApkInfo, oldSignature, fileToInstall, newFileMd5, newApkInfo, newSignature);
                }
            }
            // Only the first feature is used, and it is cast to PackageInstallerLauncher, so any other
            // type in first place throws ClassCastException.
            Iterator<InstallFeature> iterator = features.iterator();
            // With an empty feature list nothing is launched, and doInstall returns normally.
            if (iterator.hasNext()) {
                ((PackageInstallerLauncher) iterator.next()).launch(context, fileToInstall, task, newApkInfo);
            }
        } else {
            try {
                // Separates a zip without AndroidManifest.xml, which gives NotApkException, from
                // one that has a manifest yet failed to parse, which is reported as
                // FileMd5Exception.
                if (!ApkInfo.hasManifest(fileToInstall)) {
                    throw new NotApkException(task, fileToInstall, DigestUtils.md5File(fileToInstall));
                } else {
                    throw new FileMd5Exception(task, fileToInstall, DigestUtils.md5File(fileToInstall));
                }
            } catch (IOException e) {
                // A file that cannot be opened as a zip ends up here and becomes a
                // FileMd5Exception with the IOException as its cause.
                e.printStackTrace();
                throw new FileMd5Exception(task, fileToInstall, DigestUtils.md5File(fileToInstall), e);
            }
        }
    }
}
