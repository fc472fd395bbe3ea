package app.download.update;

import android.app.Application;
import android.database.Cursor;

import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteQueryBuilder;

import com.renrivo.db.MyAppUpdateDao;
import com.renrivo.db.MyAppUpdateDao_Impl;

import g.v.y;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import app.updater.UpdateDataSource;
import app.updater.UpdateItem;

import kotlin.Lazy;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Stores update entries in the APP_UPDATE_CACHE table, through a DAO created lazily on first use.
 */
public final class UpdateCacheRepository implements UpdateDataSource {

  public final Lazy daoLazy;

  public final Application application;

  public final MyAppUpdateDao getDao() {
    return (MyAppUpdateDao) this.daoLazy.getValue();
  }

  public void deleteByPackageName(String packageName) {
    if (packageName == null) {
      Intrinsics.throwParameterIsNullException("packageName");
      throw null;
    }
    // A lookup comes first, so deleting a package with no stored row does nothing.
    AppUpdateCache findByPackageName = ((MyAppUpdateDao_Impl) getDao()).findByPackageName(packageName);
    if (findByPackageName != null) {
      MyAppUpdateDao_Impl dao = (MyAppUpdateDao_Impl) getDao();
      dao.database.assertNotSuspendingTransaction();
      dao.database.beginTransaction();
      try {
        dao.entityAdapter.a(findByPackageName);
        dao.database.setTransactionSuccessful();
      } finally {
        dao.database.endTransaction();
      }
    }
  }

  public void saveUpdates(List<? extends UpdateItem> appUpdates) {
    if (appUpdates == null) {
      Intrinsics.throwParameterIsNullException("appUpdates");
      throw null;
    }
    MyAppUpdateDao updateDao = getDao();
    Collection arrayList = new ArrayList();
    Iterator<? extends UpdateItem> it = appUpdates.iterator();
    while (it.hasNext()) {
      UpdateItem next = it.next();
      // Only AppUpdateCache items are saved; any other UpdateItem is skipped without notice.
      AppUpdateCache cache = next instanceof AppUpdateCache ? (AppUpdateCache) next : null;
      if (cache != null) {
        arrayList.add(cache);
      }
    }
    MyAppUpdateDao_Impl appUpdateDao = (MyAppUpdateDao_Impl) updateDao;
    appUpdateDao.database.assertNotSuspendingTransaction();
    appUpdateDao.database.beginTransaction();
    try {
      appUpdateDao.entityAdapter.a(arrayList);
      appUpdateDao.database.setTransactionSuccessful();
    } finally {
      appUpdateDao.database.endTransaction();
    }
  }

  /**
   * Wraps a package name in single quotes for use in an SQL list.
   */
  public static final class QuoteFunction extends Lambda implements Function1 {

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
        String str = (String) obj;
        if (str != null) {
          // Doubles embedded quotes, so "it's" becomes "'it''s'", and the name stays inside one
          // SQL string literal.
          return "'" + str.replace("'", "''") + '\'';
        }
        Intrinsics.throwParameterIsNullException("it");
        throw null;
      } else if (i == 1) {
        String str2 = (String) obj;
        if (str2 != null) {
          return "'" + str2.replace("'", "''") + '\'';
        }
        Intrinsics.throwParameterIsNullException("it");
        throw null;
      } else {
        throw null;
      }
    }
  }

  /**
   * Builds the WHERE clause as text, joining each condition with " and ". Values are quoted into
   * the clause, not bound as arguments.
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
    // appType 2 and 3 keep non-system apps, 4 and 5 keep system apps, and any other value keeps
    // both.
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
    // appType 1, 3 and 5 also leave out this app's own package.
    if (appType == 5 || appType == 3 || appType == 1) {
      if (builder.length() > 0) {
        builder.append(" and ");
      }
      // The app's own package name is inserted without escaping quotes.
      builder.append("_package_name != '" + this.application.getPackageName() + '\'');
    }
    if (excludePackageNames != null && excludePackageNames.length != 0) {
      if (builder.length() > 0) {
        builder.append(" and ");
      }
      builder.append("_package_name not in "
          + j.m.d.a(excludePackageNames, ",", "(", ")", 0, null, QuoteFunction.quoteFirst, 24));
    }
    if (includePackageNames != null && includePackageNames.length != 0) {
      if (builder.length() > 0) {
        builder.append(" and ");
      }
      builder.append("_package_name in "
          + j.m.d.a(includePackageNames, ",", "(", ")", 0, null, QuoteFunction.quoteSecond, 24));
    }
    String selection = builder.toString();
    Intrinsics.checkExpressionValueIsNotNull(selection, "StringBuilder().apply(builderAction).toString()");
    queryBuilder.selection(selection, null);
    // A limit of zero or less means no LIMIT clause.
    if (limit > 0) {
      queryBuilder.limit(String.valueOf(limit));
    }
    return queryBuilder.create();
  }

  /**
   * Uses the same rules as buildQuery. Each row read from the cursor is cast to AppUpdateCache.
   */
  public List<UpdateItem> queryUpdates(int appType, String[] excludePackageNames, String[] includePackageNames, int limit) {
    MyAppUpdateDao dao = getDao();
    SupportSQLiteQuery query = buildQuery(true, appType, excludePackageNames, includePackageNames, limit);
    Intrinsics.checkExpressionValueIsNotNull(query, "buildQuery(true, appType\u2026cludePackageNames, limit)");
    MyAppUpdateDao_Impl daoImpl = (MyAppUpdateDao_Impl) dao;
    daoImpl.database.assertNotSuspendingTransaction();
    Cursor cursor = DBUtil.query(daoImpl.database, query, false);
    ArrayList list;
    try {
      list = new ArrayList<>(cursor.getCount());
      while (cursor.moveToNext()) {
        list.add(daoImpl.entityFromCursor(cursor));
      }
    } finally {
      cursor.close();
    }
    ArrayList<UpdateItem> updates = new ArrayList<>(y.a(list, 10));
    Iterator iterator = list.iterator();
    while (iterator.hasNext()) {
      updates.add((AppUpdateCache) iterator.next());
    }
    return updates;
  }

  public List<UpdateItem> queryAll() {
    // appType 0 and a limit of 0 apply no filter, so every row is returned.
    return queryUpdates(0, null, null, 0);
  }

  public UpdateCacheRepository(Application application) {
    if (application == null) {
      Intrinsics.throwParameterIsNullException("application");
      throw null;
    }

    this.application = application;
    {
      final class DaoInitializer extends Lambda implements Function0 {
        @Override
        public Object invoke() {
          // The DAO is fetched only on first use, so building the repository does not touch the
          // database.
          return (MyAppUpdateDao) y.j(UpdateCacheRepository.this.application).appUpdateDaoLazy.getValue();
        }

        public DaoInitializer() {
          super(0);
        }
      }

      this.daoLazy = y.a(new DaoInitializer());
    }
  }
}
