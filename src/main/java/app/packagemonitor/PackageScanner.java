package app.packagemonitor;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import app.packagecache.PackageRecordFactoryImpl;

import java.util.ArrayList;
import java.util.List;

public class PackageScanner {
    public PackageRecordFactory factory;

    public PackageScanner(PackageRecordFactory factory) {
        this.factory = factory;
    }

    /**
     * Scan installed app.
     *
     * @param context Context.
     * @param flags   0: all apps, 1: without self, 2: without system apps, 3: without self and system apps,
     *                4: only system apps, 5: only system apps without self.
     * @param limit   max app item count. zero or negative is no limit.
     * @return app item list, or null if no installed package is found.
     */
    public List<PackageRecord> scanPackages(Context context, int flags, int limit) {
        // Flags: 1, 3 and 5 skip this app, 2 and 3 skip system apps, 4 and 5 keep only system
        // apps.
        PackageManager pm = context.getPackageManager();
        List<PackageInfo> list;
        try {
            list = pm.getInstalledPackages(PackageManager.GET_META_DATA);
        } catch (NullPointerException ex) {
            ex.printStackTrace();
            list = null;
        }
        List<PackageRecord> packages = null;
        int count;
        if (list != null && !list.isEmpty()) {
            // Only a capacity hint; count is reset to zero and then counts the records actually
            // added.
            count = limit > 0 ? limit : list.size();
            packages = new ArrayList<>(count);
            count = 0;
            for (PackageInfo packageInfo : list) {
                if ((flags == 1 || flags == 5 || flags == 3)
                        && context.getPackageName().equals(packageInfo.packageName)) {
                    // Don't include self.
                    continue;
                }
                boolean isSystemApp = (packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == ApplicationInfo.FLAG_SYSTEM;
                if ((flags == 2 || flags == 3)
                        && isSystemApp) {
                    // Not include system app.
                    continue;
                }
                if ((flags == 4 || flags == 5)
                        && !isSystemApp) {
                    // Only system app.
                    continue;
                }

                PackageRecord pkg = ((PackageRecordFactoryImpl) factory).createRecord(pm, packageInfo);
                // Records the factory rejects do not count toward limit.
                if (pkg != null) {
                    packages.add(pkg);
                    ++count;
                }
                // With limit 3 the loop stops right after the third non-null record is added.
                if (limit <= 0 || count < limit) {
                    continue;
                }
                break;
            }
        }
        // Null when nothing is installed; it can also be an empty list when the filters remove
        // every package.
        return packages;
    }

    /**
     * Get the record of an installed package.
     *
     * @param context     Context.
     * @param packageName Package name.
     * @return package record, or null if the package is not found.
     */
    public PackageRecord getPackage(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        PackageInfo packageInfo;
        try {
            // A package that is not installed returns null instead of throwing.
            packageInfo = pm.getPackageInfo(packageName, PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
        PackageRecord pkg = ((PackageRecordFactoryImpl) factory).createRecord(pm, packageInfo);
        return pkg;
    }
}
