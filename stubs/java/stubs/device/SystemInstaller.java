/*
 * Stand-in for the device's system package installer and uninstaller, which Robolectric does not have.
 * It takes the install (ACTION_VIEW of an APK) and uninstall (ACTION_DELETE) activities that the app started,
 * adds or removes the package in Robolectric's package manager and sends PACKAGE_ADDED or PACKAGE_REMOVED,
 * as the system does when the user confirms; and it gives the running app the installed APK a device holds for it.
 */
package stubs.device;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

public final class SystemInstaller {

    private SystemInstaller() {
    }

    /** Carries out the started install and uninstall activities; returns the other started activities. */
    public static List<Intent> confirmAll(Application app) throws Exception {
        List<Intent> others = new ArrayList<>();
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
            if (Intent.ACTION_VIEW.equals(intent.getAction())
                    && "application/vnd.android.package-archive".equals(intent.getType())) {
                install(app, intent.getData());
            } else if (Intent.ACTION_DELETE.equals(intent.getAction())) {
                uninstall(app, intent.getData().getSchemeSpecificPart());
            } else {
                others.add(intent);
            }
        }
        return others;
    }

    /** Installs the APK behind the uri as the system installer would; returns its package name. */
    public static String install(Application app, Uri apk) throws Exception {
        File dir = new File(app.getCacheDir().getParentFile(), "system-apps");
        dir.mkdirs();
        File copy = File.createTempFile("base", ".apk", dir);
        try (InputStream in = app.getContentResolver().openInputStream(apk)) {
            Files.copy(in, copy.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        PackageManager pm = app.getPackageManager();
        PackageInfo info = pm.getPackageArchiveInfo(copy.getPath(), 0);
        if (info == null) {
            throw new IllegalArgumentException("not an APK: " + apk);
        }
        info.applicationInfo.sourceDir = copy.getPath();
        info.applicationInfo.publicSourceDir = copy.getPath();
        boolean replacing = isInstalled(pm, info.packageName);
        // The package is added whatever key signed it, unlike the system installer, which refuses
        // an update signed with a different key.
        shadowOf(pm).installPackage(info);
        Intent added = new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.fromParts("package", info.packageName, null));
        // An update sends only PACKAGE_ADDED with EXTRA_REPLACING here; the system also sends
        // PACKAGE_REMOVED and PACKAGE_REPLACED around it.
        added.putExtra(Intent.EXTRA_REPLACING, replacing);
        app.sendBroadcast(added);
        return info.packageName;
    }

    /** Points the installed running app at its APK in apkDir (<package>-<versionCode>.apk), signed as its updates are, as a device holds it. */
    public static void holdRunningApp(Application app, File apkDir) {
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        File apk = new File(apkDir, info.packageName + "-" + info.versionCode + ".apk");
        info.applicationInfo.sourceDir = apk.getPath();
        info.applicationInfo.publicSourceDir = apk.getPath();
    }

    public static void uninstall(Application app, String packageName) {
        shadowOf(app.getPackageManager()).removePackage(packageName);
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.fromParts("package", packageName, null)));
    }

    private static boolean isInstalled(PackageManager pm, String packageName) {
        try {
            pm.getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
