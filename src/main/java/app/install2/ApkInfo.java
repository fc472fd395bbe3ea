/*
 * Holds an APK's label, package name and version, built either from an installed package's
 * PackageInfo or by having PackageManager parse an archive file. fromApkFile parses the archive
 * and then hands the result to fromPackageInfo. hasManifest is a second check for files that
 * PackageManager could not parse. The fields are public and mutable, and describe renders them for
 * logs.
 */
package app.install2;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.Locale;
import java.util.zip.ZipFile;

public class ApkInfo implements Serializable {

    public String appName;
    public String packageName;
    public String versionName;
    public int versionCode;

    public ApkInfo(String appName, String packageName, String versionName, int versionCode) {
        this.appName = appName;
        this.packageName = packageName;
        this.versionName = versionName;
        this.versionCode = versionCode;
    }

    public static ApkInfo fromPackageInfo(Context context, PackageInfo packageInfo) {
        ApplicationInfo info = packageInfo.applicationInfo;
        CharSequence label = info.loadLabel(context.getPackageManager());
        return new ApkInfo(
                label.toString(),
                info.packageName,
                packageInfo.versionName,
                packageInfo.versionCode
        );
    }

    /**
     * Returns null when PackageManager cannot parse the file as a package archive, so callers must
     * handle that case.
     */
    public static ApkInfo fromApkFile(Context context, File apkFile) {
        final PackageManager pm = context.getPackageManager();
        PackageInfo packageInfo = pm.getPackageArchiveInfo(apkFile.getPath(), PackageManager.GET_META_DATA);
        return packageInfo == null ? null : fromPackageInfo(context, packageInfo);
    }

    /**
     * Opening the zip throws IOException for a file that is not a readable zip archive, and that
     * exception reaches the caller; a failure on close is only printed.
     */
    public static boolean hasManifest(File apkFile) throws IOException {
        ZipFile zipFile = null;
        try {
            zipFile = new ZipFile(apkFile);
            return zipFile.getEntry("AndroidManifest.xml") != null;
        } finally {
            if (zipFile != null) {
                try {
                    zipFile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public String describe() {
        // Locale.US keeps the digits ASCII; for example Demo, com.example.demo, 1.2 and 12 give
        // ApkInfo(Demo/com.example.demo/1.2(12)).
        return String.format(Locale.US, "ApkInfo(%s/%s/%s(%d))", appName, packageName, versionName, versionCode);
    }

}
