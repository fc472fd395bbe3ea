/*
 * Implements PackageStore over the package cache DAO, which is fetched lazily from the database
 * holder on first use and then reused. Insert, update and delete each run one DAO adapter call
 * inside a database transaction that commits only if the call returns normally. Insert and update
 * act only on AppItem records and silently ignore other PackageRecord types. Delete first looks
 * the row up by package name and does nothing when none exists. queryByType maps a numeric type to
 * one of the DAO's queries.
 */
package app.packagecache;

import android.content.Context;

import app.history.CacheDao;
import app.history.DatabaseHolder;
import app.history.PackageDao;
import app.packagemonitor.PackageRecord;
import app.packagemonitor.PackageStore;

import app.util.ViewUtils;

import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

public final class AppListRepository implements PackageStore {
    /**
     * Kotlin property reference for the dao delegate, built once in the static block.
     */
    public static final KProperty[] delegates;
    public final Context appContext;
    public final Lazy dao;

    static {
        KProperty[] properties = new KProperty[1];
        PropertyReference1Impl daoProperty = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(AppListRepository.class), "dao", "getDao()Lapp/history/CacheDao;");
        Reflection.property1(daoProperty);
        properties[0] = daoProperty;
        delegates = properties;
    }

    public AppListRepository(Context context) {
        if (context == null) {
            throw null;
        }

        // Application context, kept to read this app's own package name in queryByType.
        this.appContext = context.getApplicationContext();

        // Kotlin's default lazy is synchronized, so the DAO is obtained once even with concurrent
        // callers. The lambda uses the constructor's context, not appContext.
        this.dao = LazyKt.lazy(new Function0<CacheDao>() {
            public CacheDao invoke() {

                Lazy lazyDao = ViewUtils.getDatabaseHolder(context).packageCacheDao;

                return (CacheDao) lazyDao.getValue();
            }
        });
    }

    public void deletePackage(String packageName) {
        if (packageName == null) {
            throw null;
        }

        // Looking the row up first means the deletion adapter receives the stored entity. An
        // unknown package name makes the call a no-op.
        AppItem packageCache = ((PackageDao) getDao()).findByPackageName(packageName);
        if (packageCache != null) {
            PackageDao packageDao = (PackageDao) this.getDao();
            // Throws when called inside a suspending transaction. endTransaction in the finally
            // block rolls back unless setTransactionSuccessful was reached.
            packageDao.__db.assertNotSuspendingTransaction();
            packageDao.__db.beginTransaction();

            try {
                packageDao.__deletionAdapterOfAppItem.handle(packageCache);
                packageDao.__db.setTransactionSuccessful();
            } finally {
                packageDao.__db.endTransaction();
            }
        }
    }

    public void updatePackage(PackageRecord packageCache) {
        if (packageCache == null) {
            throw null;
        }

        if (packageCache instanceof AppItem) {
            CacheDao cacheDao = getDao();
            AppItem appItem = (AppItem) packageCache;
            PackageDao packageDao = (PackageDao) cacheDao;
            packageDao.__db.assertNotSuspendingTransaction();
            packageDao.__db.beginTransaction();

            try {
                packageDao.__updateAdapterOfAppItem.handle(appItem);
                packageDao.__db.setTransactionSuccessful();
            } finally {
                packageDao.__db.endTransaction();
            }
        }
    }

    public void insertPackage(PackageRecord packageCache) {
        if (packageCache == null) {
            throw null;
        }

        if (packageCache instanceof AppItem) {
            CacheDao cacheDao = getDao();
            AppItem appItem = (AppItem) packageCache;
            PackageDao packageDao = (PackageDao) cacheDao;
            packageDao.__db.assertNotSuspendingTransaction();
            packageDao.__db.beginTransaction();

            try {
                packageDao.__insertionAdapterOfAppItem.insert(appItem);
                packageDao.__db.setTransactionSuccessful();
            } finally {
                packageDao.__db.endTransaction();
            }
        }
    }


    /**
     * Returns the lazily created DAO, creating it on the first call.
     */
    public final CacheDao getDao() {
        Lazy dao = this.dao;
        KProperty property = delegates[0];

        return (CacheDao) dao.getValue();
    }

    // Types 2/3 select user apps, 4/5 system apps; 1, 3 and 5 leave out this app's own package.
    public List<PackageRecord> queryByType(int type) {
        List list;


        if (type != 2 && type != 3) {


            if (type != 4 && type != 5) {

                if (type == 1) {
                    CacheDao cacheDao = getDao();
                    String packageName = appContext.getPackageName();
                    list = ((PackageDao) cacheDao).findAllExcept(packageName);
                } else {

                    // Any type outside 1 to 5, for example 0, falls here and returns every row,
                    // this app's own package included.
                    CacheDao cacheDao = getDao();
                    list = ((PackageDao) cacheDao).findAll();
                }
            } else if (type == 5) {
                CacheDao cacheDao = getDao();
                String packageName = appContext.getPackageName();
                list = ((PackageDao) cacheDao).findBySystemFlagExcluding(true, packageName);
            } else {

                CacheDao cacheDao = getDao();
                list = ((PackageDao) cacheDao).findBySystemFlag(true);
            }
        } else if (type == 3) {
            CacheDao cacheDao = getDao();
            String packageName = appContext.getPackageName();
            list = ((PackageDao) cacheDao).findBySystemFlagExcluding(false, packageName);
        } else {

            CacheDao cacheDao = getDao();
            list = ((PackageDao) cacheDao).findBySystemFlag(false);
        }


        return list;
    }
}
