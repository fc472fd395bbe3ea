package app.packagecache;

import android.content.Context;

import app.history.CacheDao;
import app.history.DatabaseHolder;
import app.history.PackageDao;
import app.packagemonitor.PackageRecord;
import app.packagemonitor.PackageStore;

import g.v.y;

import j.q.c.m_2;
import j.q.c.q;
import j.t.h_2;

import java.util.List;

/**
 * Package store backed by the package DAO. Non-AppItem records are ignored on writes.
 */
public final class AppListRepository implements PackageStore {
    public static final h_2[] delegates;
    public final Context appContext;
    public final j.c dao;

    static {
        h_2[] properties = new h_2[1];
        m_2 daoProperty = new m_2(q.a(AppListRepository.class), "dao", "getDao()Lcom/renrivo/db/MyPackageCacheDao;");
        q.a.a(daoProperty);
        properties[0] = daoProperty;
        delegates = properties;
    }

    public AppListRepository(Context context) {
        if (context == null) {
            j.q.c.g_2.a("context");
            throw null;
        }

        // Only the application context is kept in a field, and it supplies this app's package name
        // for the excluding queries.
        Context applicationContext = context.getApplicationContext();
        j.q.c.g_2.a(applicationContext, "context.applicationContext");
        this.appContext = applicationContext;

        this.dao = y.a(new j.q.b.a_2() {
            public Object c() {

                j.c lazyDao = y.j(context).packageCacheDao;
                h_2 property = DatabaseHolder.propertyDelegates[3];

                return (CacheDao) ((j.g_2) lazyDao).a();
            }
        });
    }

    /**
     * Does nothing when no row matches the package name. Otherwise the row is removed inside the
     * database calls around it.
     */
    public void deleteByPackageName(String packageName) {
        if (packageName == null) {
            j.q.c.g_2.a("packageName");
            throw null;
        }

        AppItem packageCache = ((PackageDao) getDao()).findByPackageName(packageName);
        if (packageCache != null) {
            PackageDao packageDao = (PackageDao) this.getDao();
            packageDao.database.b();
            packageDao.database.c();

            try {
                packageDao.deletionAdapter.a(packageCache);
                packageDao.database.k();
            } finally {
                // Runs in finally so the database call always follows the delete, even when it
                // throws.
                packageDao.database.e();
            }
        }
    }

    /**
     * Silently skips records that are not AppItem. The finally closes the database bracket even on
     * failure.
     */
    public void update(PackageRecord packageCache) {
        if (packageCache == null) {
            j.q.c.g_2.a("packageCache");
            throw null;
        }

        if (packageCache instanceof AppItem) {
            CacheDao cacheDao = getDao();
            AppItem appItem = (AppItem) packageCache;
            PackageDao packageDao = (PackageDao) cacheDao;
            packageDao.database.b();
            packageDao.database.c();

            try {
                packageDao.updateAdapter.a(appItem);
                packageDao.database.k();
            } finally {
                packageDao.database.e();
            }
        }
    }

    /**
     * Silently skips records that are not AppItem. The finally closes the database bracket even on
     * failure.
     */
    public void insert(PackageRecord packageCache) {
        if (packageCache == null) {
            j.q.c.g_2.a("packageCache");
            throw null;
        }

        if (packageCache instanceof AppItem) {
            CacheDao cacheDao = getDao();
            AppItem appItem = (AppItem) packageCache;
            PackageDao packageDao = (PackageDao) cacheDao;
            packageDao.database.b();
            packageDao.database.c();

            try {
                packageDao.insertionAdapter.a(appItem);
                packageDao.database.k();
            } finally {
                packageDao.database.e();
            }
        }
    }


    public final CacheDao getDao() {
        j.c dao = this.dao;
        h_2 property = delegates[0];

        return (CacheDao) ((j.g_2) dao).a();
    }

    // Types 2/3 select user apps, 4/5 system apps; 1, 3 and 5 leave out this app's own package.
    public List<PackageRecord> queryByType(int type) {
        List list;


        // Any other type, e.g. 0, 6 or a negative value, returns every row including this app's
        // own package.
        if (type != 2 && type != 3) {


            if (type != 4 && type != 5) {

                if (type == 1) {
                    CacheDao cacheDao = getDao();
                    String packageName = appContext.getPackageName();
                    j.q.c.g_2.a(packageName, "appContext.packageName");
                    list = ((PackageDao) cacheDao).findAllExcept(packageName);
                } else {

                    CacheDao cacheDao = getDao();
                    list = ((PackageDao) cacheDao).findAll();
                }
            } else if (type == 5) {
                CacheDao cacheDao = getDao();
                String packageName = appContext.getPackageName();
                j.q.c.g_2.a(packageName, "appContext.packageName");
                list = ((PackageDao) cacheDao).findBySystemFlagExcluding(true, packageName);
            } else {

                CacheDao cacheDao = getDao();
                list = ((PackageDao) cacheDao).findBySystemFlag(true);
            }
        } else if (type == 3) {
            CacheDao cacheDao = getDao();
            String packageName = appContext.getPackageName();
            j.q.c.g_2.a(packageName, "appContext.packageName");
            list = ((PackageDao) cacheDao).findBySystemFlagExcluding(false, packageName);
        } else {

            CacheDao cacheDao = getDao();
            list = ((PackageDao) cacheDao).findBySystemFlag(false);
        }


        return list;
    }
}
