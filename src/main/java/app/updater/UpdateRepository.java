/*
 * Reads and writes cached update entries through the data source, which is cast to
 * UpdateCacheRepository and its Room DAO. While the updater is disabled, queries return null,
 * counts return zero and per-package deletes do nothing. replaceUpdateData, called after each
 * successful check, runs regardless of that flag.
 */
package app.updater;

import android.database.Cursor;
import android.os.Handler;

import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteQuery;

import app.download.update.AppUpdateCache;
import app.download.update.UpdateCacheRepository;
import app.history.AppUpdateDao;
import app.history.UpdateDao;
import app.packagemonitor.PackageMonitor;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class UpdateRepository {
    public AppUpdater updater;
    public UpdateDataSource dataSource;

    public UpdateRepository(AppUpdater updater, Handler handler, PackageMonitor monitor, UpdateDataSource dataSource) {
        this.updater = updater;
        this.dataSource = dataSource;
        // Constructing the repository schedules a one-time trim of entries for uninstalled
        // packages on the worker handler.
        handler.post(new TrimUpdateDataTask(monitor, dataSource));
    }

    /**
     * Returns null rather than an empty list when updates are disabled, so callers must handle
     * null.
     */
    public List<UpdateItem> queryUpdateData(int type, String[] disallows, String[] allows, int limit) {
        if (!this.updater.isDisabled()) {
            UpdateDataSource source = this.dataSource;
            return ((UpdateCacheRepository) source).queryUpdates(type, disallows, allows, limit);
        } else {
            return null;
        }
    }

    public int countUpdatable(int type, String[] disallows, String[] allows) {
        int count = 0;
        if (!this.updater.isDisabled()) {
            UpdateDataSource source = this.dataSource;
            UpdateDao dao = ((UpdateCacheRepository) source).getDao();
            SupportSQLiteQuery query = ((UpdateCacheRepository) source).buildQuery(false, type, disallows, allows, -1);
            AppUpdateDao daoImpl = (AppUpdateDao) dao;
            daoImpl.database.assertNotSuspendingTransaction();
            Cursor cursor = DBUtil.query(daoImpl.database, query, false);
            try {
                // Reads the first column of the first result row as the count; an empty cursor
                // leaves zero, and the cursor is closed even if reading throws.
                if (cursor.moveToFirst()) {
                    count = cursor.getInt(0);
                }
            } finally {
                cursor.close();
            }
        }
        return count;
    }

    public synchronized void removeUpdateData(String packageName) {
        if (!updater.isDisabled()) {
            UpdateDataSource source = dataSource;
            ((UpdateCacheRepository) source).deleteByPackageName(packageName);
        }
    }

    /**
     * Replaces the whole cache: every old row is deleted first, then the new items are inserted,
     * so a null or empty list leaves the cache empty.
     */
    public void replaceUpdateData(List<UpdateItem> updateItemList) {
        UpdateCacheRepository source = (UpdateCacheRepository) this.dataSource;
        List<UpdateItem> oldList = source.queryAll();
        if (oldList != null) {
            source.deleteUpdates(oldList);
        }

        if (updateItemList != null && !updateItemList.isEmpty()) {
            UpdateDao dao = ((UpdateCacheRepository) this.dataSource).getDao();
            Collection<AppUpdateCache> values = new ArrayList();

            for (UpdateItem item : updateItemList) {
                AppUpdateCache it;

                // Items that are not AppUpdateCache are skipped silently instead of failing the
                // insert.
                if (item instanceof AppUpdateCache) {
                    it = (AppUpdateCache) item;
                } else {
                    it = null;
                }

                if (it != null) {
                    values.add(it);
                }
            }

            AppUpdateDao daoImpl = (AppUpdateDao) dao;
            daoImpl.database.assertNotSuspendingTransaction();
            // The transaction commits only if the insert returns; an exception ends it without
            // setTransactionSuccessful, which rolls back every insert.
            daoImpl.database.beginTransaction();
            try {
                daoImpl.__insertionAdapterOfAppUpdateCache.insert(values);
                daoImpl.database.setTransactionSuccessful();
            } finally {
                daoImpl.database.endTransaction();
            }
        }

    }
}
