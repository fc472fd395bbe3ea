/*
 * Backs a Room database with the one PACKAGE_CACHE table, one row per package name, describing a
 * package's version, file, signature and sort name. Opening goes through createOpenHelper: its
 * RoomOpenHelper delegate creates or drops the table, validates its ten columns after a migration
 * and relays create and open events to registered callbacks. getPackageCacheDao hands out a single
 * shared PackageDao, and clearAllTables empties the table, checkpoints the WAL and vacuums when no
 * outer transaction remains.
 */
package com.renrivo.db;

import app.history.CacheDao;
import app.history.PackageDao;

import android.content.Context;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public final class MyPackageCacheDatabase_Impl extends MyPackageCacheDatabase {
  /**
   * Holds the PackageDao once built; declared volatile for the unlocked read in
   * getPackageCacheDao.
   */
  public volatile CacheDao _packageCacheDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
    // Schema version 1; of the two hash strings after the delegate, the first is the identity hash
    // checked against room_master_table on open and the second a legacy one.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // _package_name is the only key, so one row per package; every NOT NULL here matches a
        // true not-null flag in validateMigration.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `PACKAGE_CACHE` (`_package_name` TEXT NOT NULL, `_name` TEXT, `_version_code` INTEGER NOT NULL, `_version_name` TEXT, `_package_file_path` TEXT, `_package_file_length` INTEGER NOT NULL, `_package_file_last_modified_time` INTEGER NOT NULL, `_system_app` INTEGER NOT NULL, `_signature` TEXT, `_sort_name` TEXT, PRIMARY KEY(`_package_name`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Stores the identity hash RoomOpenHelper compares on later opens; INSERT OR REPLACE on
        // the fixed id overwrites instead of adding rows.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"e748fefb2245040762dabd24d44633b2\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // room_master_table is not dropped here.
        _db.execSQL("DROP TABLE IF EXISTS `PACKAGE_CACHE`");
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        // Fires when a new file is created; skipped entirely when mCallbacks is null.
        if (MyPackageCacheDatabase_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = MyPackageCacheDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            MyPackageCacheDatabase_Impl.this.mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        MyPackageCacheDatabase_Impl.this.mDatabase = _db;
        MyPackageCacheDatabase_Impl.this.internalInitInvalidationTracker(_db);
        if (MyPackageCacheDatabase_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = MyPackageCacheDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            MyPackageCacheDatabase_Impl.this.mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
       // Runs ahead of migrations and of validateMigration.
       DBUtil.dropFtsSyncTriggers(_db);
      }

      // Compares the on-disk PACKAGE_CACHE with the expected ten columns and throws
      // IllegalStateException on any mismatch, stopping the open.
      @Override
      public void validateMigration(SupportSQLiteDatabase _db) {
        // Verify that the table on disk matches the expected schema
        final HashMap<String, TableInfo.Column> _columnsPACKAGECACHE = new HashMap<String, TableInfo.Column>(10);
        // Only _package_name has a non-zero key position; _version_code, a NOT NULL INTEGER, is
        // not part of the key.
        _columnsPACKAGECACHE.put("_package_name", new TableInfo.Column("_package_name", "TEXT", true, 1));
        _columnsPACKAGECACHE.put("_name", new TableInfo.Column("_name", "TEXT", false, 0));
        _columnsPACKAGECACHE.put("_version_code", new TableInfo.Column("_version_code", "INTEGER", true, 0));
        _columnsPACKAGECACHE.put("_version_name", new TableInfo.Column("_version_name", "TEXT", false, 0));
        _columnsPACKAGECACHE.put("_package_file_path", new TableInfo.Column("_package_file_path", "TEXT", false, 0));
        _columnsPACKAGECACHE.put("_package_file_length", new TableInfo.Column("_package_file_length", "INTEGER", true, 0));
        _columnsPACKAGECACHE.put("_package_file_last_modified_time", new TableInfo.Column("_package_file_last_modified_time", "INTEGER", true, 0));
        _columnsPACKAGECACHE.put("_system_app", new TableInfo.Column("_system_app", "INTEGER", true, 0));
        _columnsPACKAGECACHE.put("_signature", new TableInfo.Column("_signature", "TEXT", false, 0));
        _columnsPACKAGECACHE.put("_sort_name", new TableInfo.Column("_sort_name", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPACKAGECACHE = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPACKAGECACHE = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPACKAGECACHE = new TableInfo("PACKAGE_CACHE", _columnsPACKAGECACHE, _foreignKeysPACKAGECACHE, _indicesPACKAGECACHE);
        // Reads the live table so equals can compare columns, foreign keys and indices.
        final TableInfo _existingPACKAGECACHE = TableInfo.read(_db, "PACKAGE_CACHE");
        if (! _infoPACKAGECACHE.equals(_existingPACKAGECACHE)) {
          throw new IllegalStateException("Migration didn't properly handle PACKAGE_CACHE(com.renrivo.app.packages.MyPackageCache).\n"
                  + " Expected:\n" + _infoPACKAGECACHE + "\n"
                  + " Found:\n" + _existingPACKAGECACHE);
        }
      }
    }, "e748fefb2245040762dabd24d44633b2", "93d391aaa9063f3d6fee68d00b401e07");
    final Context _context = config.context;
    final String _name = config.name;
    // A null context fails fast with IllegalArgumentException before the SQLite configuration is
    // built.
    if (_context == null) {
      throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
    }
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(_context).name(_name).callback(_openCallback).build();
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Only PACKAGE_CACHE is tracked.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "PACKAGE_CACHE");
  }

  @Override
  public CacheDao getPackageCacheDao() {
    if (_packageCacheDao != null) {
      return _packageCacheDao;
    } else {
      synchronized(this) {
        // Checked again inside the lock so concurrent first callers share one PackageDao.
        if(_packageCacheDao == null) {
          _packageCacheDao = new PackageDao(this);
        }
        return _packageCacheDao;
      }
    }
  }

  @Override
  public void clearAllTables() {
    // Throws when invoked on the main thread unless main-thread queries are allowed.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `PACKAGE_CACHE`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Executed in finally, so the WAL checkpoint happens whether or not the delete committed.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // Skipped while an outer transaction is still active, since SQLite cannot VACUUM within one.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }
}
