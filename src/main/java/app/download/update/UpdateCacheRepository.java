/*
 * Keeps the update entries in the APP_UPDATE_CACHE table through AppUpdateDao, which is fetched
 * lazily from the database holder on the first getDao call. saveUpdates and deleteByPackageName
 * each wrap their write in a transaction that commits only when setTransactionSuccessful runs
 * before endTransaction in finally. Reads go through buildQuery, which turns an appType code plus
 * include and exclude package lists into a WHERE clause. The resulting rows are mapped back to
 * AppUpdateCache items. Only AppUpdateCache items are saved, and deleteUpdates expects nothing
 * else.
 */
package app.download.update;

import android.app.Application;
import android.database.Cursor;

import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteQueryBuilder;

import app.history.AppUpdateDao;
import app.history.UpdateDao;
import app.util.ViewUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import app.updater.UpdateDataSource;
import app.updater.UpdateItem;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class UpdateCacheRepository implements UpdateDataSource {

  /**
   * Set in the constructor and resolved on the first getDao call, so creating the repository does
   * not touch the database.
   */
  public final Lazy daoLazy;

  public final Application application;

  public final UpdateDao getDao() {
    return (UpdateDao) this.daoLazy.getValue();
  }

  public void deleteByPackageName(String packageName) {
    if (packageName == null) {
      throw null;
    }
    // The row is looked up first, so an unknown package name does nothing, and deletion uses the
    // found entity.
    AppUpdateCache cache = ((AppUpdateDao) getDao()).findByPackageName(packageName);
    if (cache != null) {
      AppUpdateDao dao = (AppUpdateDao) getDao();
      dao.database.assertNotSuspendingTransaction();
      dao.database.beginTransaction();
      try {
        dao.__deletionAdapterOfAppUpdateCache.handle(cache);
        dao.database.setTransactionSuccessful();
      } finally {
        dao.database.endTransaction();
      }
    }
  }

  // Each item is removed by its package name, as deleteByPackageName does.
  public void deleteUpdates(List<? extends UpdateItem> appUpdates) {
    // Each item gets its own lookup and transaction, so if one item fails, the items before it are
    // already deleted. A non-AppUpdateCache item raises ClassCastException.
    for (UpdateItem item : appUpdates) {
      deleteByPackageName(((AppUpdateCache) item).packageName);
    }
  }

  public void saveUpdates(List<? extends UpdateItem> appUpdates) {
    if (appUpdates == null) {
      throw null;
    }
    UpdateDao updateDao = getDao();
    Collection caches = new ArrayList();
    Iterator<? extends UpdateItem> it = appUpdates.iterator();
    while (it.hasNext()) {
      UpdateItem next = it.next();
      // Items of any other UpdateItem type are dropped without notice.
      AppUpdateCache cache = next instanceof AppUpdateCache ? (AppUpdateCache) next : null;
      if (cache != null) {
        caches.add(cache);
      }
    }
    AppUpdateDao appUpdateDao = (AppUpdateDao) updateDao;
    appUpdateDao.database.assertNotSuspendingTransaction();
    appUpdateDao.database.beginTransaction();
    try {
      // Every collected row is inserted in one transaction, so either all of them are written or
      // none are.
      appUpdateDao.__insertionAdapterOfAppUpdateCache.insert(caches);
      appUpdateDao.database.setTransactionSuccessful();
    } finally {
      appUpdateDao.database.endTransaction();
    }
  }

  /**
   * Wraps a package name in single quotes for use in an SQL list.
   */
  public static final class QuoteFunction extends Lambda implements Function1 {

    /**
     * Both instances behave the same: quoteFirst serves the exclude list and quoteSecond the
     * include list. Inner quotes are doubled, so o'k becomes 'o''k'; any other index raises
     * NullPointerException.
     */
    public static final UpdateCacheRepository.QuoteFunction quoteFirst = new UpdateCacheRepository.QuoteFunction(0);
    public static final UpdateCacheRepository.QuoteFunction quoteSecond = new UpdateCacheRepository.QuoteFunction(1);
    public final int index;

    public QuoteFunction(int index) {
      super(1);
      this.index = index;
    }

    @Override
    public final Object invoke(Object obj) {
      int i = this.index;
      if (i == 0) {
        String packageName = (String) obj;
        if (packageName != null) {
          return "'" + packageName.replace("'", "''") + '\'';
        }
        throw null;
      } else if (i == 1) {
        String packageName = (String) obj;
        if (packageName != null) {
          return "'" + packageName.replace("'", "''") + '\'';
        }
        throw null;
      } else {
        throw null;
      }
    }
  }

  /**
   * Builds SELECT * when selectAll is true, otherwise SELECT count(*), filtered by appType. Codes
   * 2 and 3 keep non-system apps, 4 and 5 keep system apps, and 1, 3 and 5 also drop this
   * application's own package. Example: appType 3 with exclude ["a"] gives "_system_app = 0 and
   * _package_name != '<own>' and _package_name not in ('a')". Code 0 with no lists leaves the
   * selection empty.
   */
  public final SupportSQLiteQuery buildQuery(boolean selectAll, int appType, String[] excludePackageNames, String[] includePackageNames, int limit) {
    SupportSQLiteQueryBuilder queryBuilder = SupportSQLiteQueryBuilder.builder("APP_UPDATE_CACHE");
    StringBuilder builder = new StringBuilder();
    String[] columns = new String[1];
    if (selectAll) {
      columns[0] = "*";
    } else {
      columns[0] = "count(*)";
    }
    queryBuilder.columns(columns);
    if (appType != 2 && appType != 3) {
      if (appType == 4 || appType == 5) {
        if (builder.length() > 0) {
          builder.append(" and ");
        }
        builder.append("_system_app = 1");
      }
    } else {
      if (builder.length() > 0) {
        builder.append(" and ");
      }
      builder.append("_system_app = 0");
    }
    if (appType == 5 || appType == 3 || appType == 1) {
      if (builder.length() > 0) {
        builder.append(" and ");
      }
      builder.append("_package_name != '" + this.application.getPackageName() + '\'');
    }
    if (excludePackageNames != null && excludePackageNames.length != 0) {
      if (builder.length() > 0) {
        builder.append(" and ");
      }
      builder.append("_package_name not in "
          + ArraysKt.joinToString(excludePackageNames, ",", "(", ")", -1, "...", QuoteFunction.quoteFirst));
    }
    if (includePackageNames != null && includePackageNames.length != 0) {
      if (builder.length() > 0) {
        builder.append(" and ");
      }
      builder.append("_package_name in "
          + ArraysKt.joinToString(includePackageNames, ",", "(", ")", -1, "...", QuoteFunction.quoteSecond));
    }
    String selection = builder.toString();
    Intrinsics.checkExpressionValueIsNotNull(selection, "StringBuilder().apply(builderAction).toString()");
    queryBuilder.selection(selection, null);
    // A limit of zero or less adds no LIMIT clause.
    if (limit > 0) {
      queryBuilder.limit(String.valueOf(limit));
    }
    return queryBuilder.create();
  }

  public List<UpdateItem> queryUpdates(int appType, String[] excludePackageNames, String[] includePackageNames, int limit) {
    UpdateDao dao = getDao();
    SupportSQLiteQuery query = buildQuery(true, appType, excludePackageNames, includePackageNames, limit);
    Intrinsics.checkExpressionValueIsNotNull(query, "buildQuery(true, appType\u2026cludePackageNames, limit)");
    AppUpdateDao daoImpl = (AppUpdateDao) dao;
    daoImpl.database.assertNotSuspendingTransaction();
    Cursor cursor = DBUtil.query(daoImpl.database, query, false);
    ArrayList list;
    try {
      list = new ArrayList<>(cursor.getCount());
      while (cursor.moveToNext()) {
        list.add(daoImpl.fromCursor(cursor));
      }
    } finally {
      // The cursor is closed in finally even if reading a row throws.
      cursor.close();
    }
    ArrayList<UpdateItem> updates = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(list, 10));
    Iterator iterator = list.iterator();
    while (iterator.hasNext()) {
      // Each row was built as an AppUpdateCache by fromCursor; the copy only retypes the list as
      // UpdateItem.
      updates.add((AppUpdateCache) iterator.next());
    }
    return updates;
  }

  public List<UpdateItem> queryAll() {
    // appType 0 adds no system-app or own-package clause, and with no lists and no limit every row
    // is returned.
    return queryUpdates(0, null, null, 0);
  }

  public UpdateCacheRepository(Application application) {
    if (application == null) {
      throw null;
    }

    this.application = application;
    {
      final class DaoInitializer extends Lambda implements Function0 {
        @Override
        public Object invoke() {
          return (UpdateDao) ViewUtils.getDatabaseHolder(UpdateCacheRepository.this.application).appUpdateDao.getValue();
        }

        public DaoInitializer() {
          super(0);
        }
      }

      // LazyKt.lazy defaults to synchronized initialisation, so concurrent first calls to getDao
      // still run DaoInitializer once.
      this.daoLazy = LazyKt.lazy(new DaoInitializer());
    }
  }
}
