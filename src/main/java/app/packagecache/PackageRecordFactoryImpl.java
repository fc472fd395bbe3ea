/*
 * Builds an AppItem from a PackageInfo. It takes the label as the name, a pinyin conversion of the
 * label as the sort name, and the size and modification time of the APK at sourceDir. Returns null
 * when the package has no ApplicationInfo.
 */
package app.packagecache;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import app.pinyin.HanziToPinyin;

import java.io.File;

import app.packagemonitor.PackageRecord;
import app.packagemonitor.PackageRecordFactory;

public final class PackageRecordFactoryImpl implements PackageRecordFactory {
    public PackageRecord createRecord(PackageManager packageManager, PackageInfo packageInfo) {
        if (packageManager == null) {
            throw null;
        } else if (packageInfo == null) {
            throw null;
        } else {
            ApplicationInfo applicationInfo = packageInfo.applicationInfo;

            if (applicationInfo != null) {
                // File.length and lastModified return 0 when sourceDir does not exist, so the item
                // then records zero size and time.
                File file = new File(applicationInfo.sourceDir);
                String appName = applicationInfo.loadLabel(packageManager).toString();
                String sortName = HanziToPinyin.getInstance().toPinyin(appName);
                // The system flag is true whenever the FLAG_SYSTEM bit is set in flags, whatever
                // other bits are set.
                return new AppItem(applicationInfo.packageName, appName, packageInfo.versionCode, packageInfo.versionName, applicationInfo.sourceDir, file.length(), file.lastModified(), (applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == ApplicationInfo.FLAG_SYSTEM, sortName);
            } else {
                return null;
            }
        }
    }
}
