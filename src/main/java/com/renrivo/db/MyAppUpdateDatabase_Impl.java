/*
 * Backs a Room database with one APP_UPDATE_CACHE table holding one row per package name, its
 * columns split into _local_ and _update_ groups. Opening goes through createOpenHelper, whose
 * RoomOpenHelper delegate creates or drops the table, checks after any migration that the on-disk
 * schema equals the 20 expected columns, and passes create and open events to registered
 * callbacks. getMyAppUpdateDao builds one AppUpdateDao and shares it, and clearAllTables deletes
 * every row, checkpoints the WAL and vacuums.
 */
package com.renrivo.db;

import app.history.AppUpdateDao;
import app.history.UpdateDao;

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

public final class MyAppUpdateDatabase_Impl extends MyAppUpdateDatabase {
  /**
   * Shared DAO instance; volatile pairs with the synchronized block in getMyAppUpdateDao so an
   * unlocked read sees it whole.
   */
  public volatile UpdateDao _myAppUpdateDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
    // Version 1 is the schema version; upgrading an existing file from a lower one runs migrations
    // and then validateMigration.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // One row per _package_name, so a second row for the same package hits the primary key;
        // these columns must stay matched by the 20 entries in validateMigration.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `APP_UPDATE_CACHE` (`_package_name` TEXT NOT NULL, `_name` TEXT, `_system_app` INTEGER NOT NULL, `_local_version_code` INTEGER NOT NULL, `_local_version_name` TEXT, `_local_package_file_path` TEXT, `_local_package_size` INTEGER NOT NULL, `_local_package_last_modified_time` INTEGER NOT NULL, `_local_package_signature` TEXT, `_update_app_id` INTEGER NOT NULL, `_update_icon_url` TEXT, `_update_version_name` TEXT, `_update_version_code` INTEGER NOT NULL, `_update_file_size` INTEGER NOT NULL, `_update_file_md5` TEXT, `_update_package_signature` TEXT, `_update_file_url` TEXT, `_update_file_url_host` TEXT, `_update_time` INTEGER NOT NULL, `_update_info` TEXT, PRIMARY KEY(`_package_name`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Keeps room_master_table's single row holding the hash that RoomOpenHelper receives as
        // its first hash argument below.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"cdbb31419d10bb918cb0b3e9ea0fb9fb\")");
      }

      // Only APP_UPDATE_CACHE is dropped; room_master_table survives and is rewritten on
      // re-creation.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `APP_UPDATE_CACHE`");
      }

      // Called for a freshly created file; the null check covers a configuration with no
      // callbacks.
      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        if (MyAppUpdateDatabase_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = MyAppUpdateDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            MyAppUpdateDatabase_Impl.this.mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        MyAppUpdateDatabase_Impl.this.mDatabase = _db;
        MyAppUpdateDatabase_Impl.this.internalInitInvalidationTracker(_db);
        if (MyAppUpdateDatabase_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = MyAppUpdateDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            MyAppUpdateDatabase_Impl.this.mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      // Happens before migrations are applied, and so before validateMigration inspects the table.
      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
       DBUtil.dropFtsSyncTriggers(_db);
      }

      // Throws IllegalStateException listing expected and found schemas when the table on disk
      // differs after migration, which aborts the open.
      @Override
      public void validateMigration(SupportSQLiteDatabase _db) {
        // Verify that the table on disk matches the expected schema
        final HashMap<String, TableInfo.Column> _columnsAPPUPDATECACHE = new HashMap<String, TableInfo.Column>(20);
        // Last argument is the primary-key position: 1 for _package_name, the table's only key
        // column, and 0 for every other column.
        _columnsAPPUPDATECACHE.put("_package_name", new TableInfo.Column("_package_name", "TEXT", true, 1));
        _columnsAPPUPDATECACHE.put("_name", new TableInfo.Column("_name", "TEXT", false, 0));
        _columnsAPPUPDATECACHE.put("_system_app", new TableInfo.Column("_system_app", "INTEGER", true, 0));
        _columnsAPPUPDATECACHE.put("_local_version_code", new TableInfo.Column("_local_version_code", "INTEGER", true, 0));
        _columnsAPPUPDATECACHE.put("_local_version_name", new TableInfo.Column("_local_version_name", "TEXT", false, 0));
        _columnsAPPUPDATECACHE.put("_local_package_file_path", new TableInfo.Column("_local_package_file_path", "TEXT", false, 0));
        _columnsAPPUPDATECACHE.put("_local_package_size", new TableInfo.Column("_local_package_size", "INTEGER", true, 0));
        _columnsAPPUPDATECACHE.put("_local_package_last_modified_time", new TableInfo.Column("_local_package_last_modified_time", "INTEGER", true, 0));
        _columnsAPPUPDATECACHE.put("_local_package_signature", new TableInfo.Column("_local_package_signature", "TEXT", false, 0));
        _columnsAPPUPDATECACHE.put("_update_app_id", new TableInfo.Column("_update_app_id", "INTEGER", true, 0));
        _columnsAPPUPDATECACHE.put("_update_icon_url", new TableInfo.Column("_update_icon_url", "TEXT", false, 0));
        _columnsAPPUPDATECACHE.put("_update_version_name", new TableInfo.Column("_update_version_name", "TEXT", false, 0));
        _columnsAPPUPDATECACHE.put("_update_version_code", new TableInfo.Column("_update_version_code", "INTEGER", true, 0));
        _columnsAPPUPDATECACHE.put("_update_file_size", new TableInfo.Column("_update_file_size", "INTEGER", true, 0));
        _columnsAPPUPDATECACHE.put("_update_file_md5", new TableInfo.Column("_update_file_md5", "TEXT", false, 0));
        _columnsAPPUPDATECACHE.put("_update_package_signature", new TableInfo.Column("_update_package_signature", "TEXT", false, 0));
        _columnsAPPUPDATECACHE.put("_update_file_url", new TableInfo.Column("_update_file_url", "TEXT", false, 0));
        _columnsAPPUPDATECACHE.put("_update_file_url_host", new TableInfo.Column("_update_file_url_host", "TEXT", false, 0));
        _columnsAPPUPDATECACHE.put("_update_time", new TableInfo.Column("_update_time", "INTEGER", true, 0));
        _columnsAPPUPDATECACHE.put("_update_info", new TableInfo.Column("_update_info", "TEXT", false, 0));
        // Empty sets mean the expected table has no foreign keys or indices.
        final HashSet<TableInfo.ForeignKey> _foreignKeysAPPUPDATECACHE = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAPPUPDATECACHE = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAPPUPDATECACHE = new TableInfo("APP_UPDATE_CACHE", _columnsAPPUPDATECACHE, _foreignKeysAPPUPDATECACHE, _indicesAPPUPDATECACHE);
        final TableInfo _existingAPPUPDATECACHE = TableInfo.read(_db, "APP_UPDATE_CACHE");
        if (! _infoAPPUPDATECACHE.equals(_existingAPPUPDATECACHE)) {
          throw new IllegalStateException("Migration didn't properly handle APP_UPDATE_CACHE(com.renrivo.app.update.MyAppUpdate).\n"
                  + " Expected:\n" + _infoAPPUPDATECACHE + "\n"
                  + " Found:\n" + _existingAPPUPDATECACHE);
        }
      }
    }, "cdbb31419d10bb918cb0b3e9ea0fb9fb", "6c7634f38214a2975c50c3a3768befcd");
    // The configuration must carry a context; without one an IllegalArgumentException is thrown
    // before any helper is built.
    final Context _context = config.context;
    final String _name = config.name;
    if (_context == null) {
      throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
    }
    // Names the file from config.name and installs the RoomOpenHelper as callback, then the
    // configured factory creates the helper.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(_context).name(_name).callback(_openCallback).build();
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // With no shadow tables or views, APP_UPDATE_CACHE is the only name the tracker reports
    // changes for.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "APP_UPDATE_CACHE");
  }

  @Override
  public UpdateDao getMyAppUpdateDao() {
    // Returns the cached DAO without locking once set.
    if (_myAppUpdateDao != null) {
      return _myAppUpdateDao;
    } else {
      synchronized(this) {
        if(_myAppUpdateDao == null) {
          // Built once under the lock; the declared type is UpdateDao, while the object is an
          // AppUpdateDao bound to this database.
          _myAppUpdateDao = new AppUpdateDao(this);
        }
        return _myAppUpdateDao;
      }
    }
  }

  @Override
  public void clearAllTables() {
    // Refuses to run on the main thread unless the builder allowed main-thread queries.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The delete is committed only if setTransactionSuccessful is reached; a throw rolls it back
      // in endTransaction.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `APP_UPDATE_CACHE`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Always runs, success or not: forces a full WAL checkpoint and closes the result cursor
      // immediately.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM is illegal inside a transaction, so it is skipped when an enclosing transaction is
      // still open.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }
}
