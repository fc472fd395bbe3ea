/*
 * Backs a Room database with the single DOWNLOAD table, keyed by package name plus version code.
 * createOpenHelper wraps a RoomOpenHelper, whose delegate creates, drops and validates that table
 * and relays create and open events to callbacks, and hands it to the configured factory. The hash
 * written to room_master_table, the hash given to RoomOpenHelper and the columns in
 * validateMigration are kept in step, as a mismatch makes opening throw. getAppDownloadDao builds
 * one AppDownloadDaoImpl lazily, and clearAllTables empties the table before checkpointing and
 * vacuuming.
 */
package com.renrivo.db;

import android.content.Context;

import app.history.AppDownloadDao;
import app.history.AppDownloadDaoImpl;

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

public final class AppDownloadDatabase_Impl extends AppDownloadDatabase {
  /**
   * Cached DAO, null until first requested; volatile so a thread that sees it non-null outside the
   * lock also sees the finished object.
   */
  public volatile AppDownloadDao _appDownloadDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
    // The 1 here is the schema version; raising it without migration code leaves validateMigration
    // to reject the old table.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
      // Runs for a new file, and also after dropAllTables when destructive fallback is configured;
      // IF NOT EXISTS lets a repeat call pass without error.
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Each of the 33 columns has a twin in validateMigration with the same type and NOT NULL
        // flag. The composite key gives a package one row per version: version codes 10 and 11
        // make two rows, while a second insert at 10 collides with the first.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `DOWNLOAD` (`_file_url` TEXT NOT NULL, `_file_url_host` TEXT, `_file_md5` TEXT, `_file_length` INTEGER NOT NULL, `_content_type` TEXT, `_content_length` INTEGER NOT NULL, `_etag` TEXT, `_remote_last_modified` TEXT, `_network_type` INTEGER NOT NULL, `_hidden` INTEGER NOT NULL, `_downloader_version` INTEGER NOT NULL, `_create_time` INTEGER NOT NULL, `_finished_time` INTEGER NOT NULL, `_status` INTEGER NOT NULL, `_error_Code` INTEGER NOT NULL, `_control` INTEGER NOT NULL, `_file_path` TEXT, `_total_time` INTEGER NOT NULL, `_retry_count` INTEGER NOT NULL, `_error_count` INTEGER NOT NULL, `_completed_length` INTEGER NOT NULL, `_last_request_url` TEXT, `_last_request_url_host` TEXT, `_requests` TEXT, `_app_id` INTEGER NOT NULL, `_app_name` TEXT NOT NULL, `_app_icon_url` TEXT NOT NULL, `_app_package_name` TEXT NOT NULL, `_app_version_name` TEXT NOT NULL, `_app_version_code` INTEGER NOT NULL, `_app_signature` TEXT NOT NULL, `_type` INTEGER NOT NULL, `_start_page` TEXT, PRIMARY KEY(`_app_package_name`, `_app_version_code`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // This hash equals the first one passed to RoomOpenHelper below, which compares them on
        // each open; the fixed id with OR REPLACE keeps a single row.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"1a4487dc8e5baed9ca37529bddd1da3b\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `DOWNLOAD`");
      }

      // Fires when the file is first created; mCallbacks may be null, hence the guard, and
      // callbacks run in list order.
      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        if (AppDownloadDatabase_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = AppDownloadDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            AppDownloadDatabase_Impl.this.mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      // mDatabase gets the handle before the tracker and callbacks run, so anything they trigger
      // already sees the open database.
      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        AppDownloadDatabase_Impl.this.mDatabase = _db;
        AppDownloadDatabase_Impl.this.internalInitInvalidationTracker(_db);
        if (AppDownloadDatabase_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = AppDownloadDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            AppDownloadDatabase_Impl.this.mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
       // Runs before validateMigration, so it checks the table after this step has acted on it.
       DBUtil.dropFtsSyncTriggers(_db);
      }

      // Runs after migrations; any difference in columns, keys, foreign keys or indices triggers
      // the IllegalStateException below, which stops the open.
      @Override
      public void validateMigration(SupportSQLiteDatabase _db) {
        // Verify that the table on disk matches the expected schema
        final HashMap<String, TableInfo.Column> _columnsDOWNLOAD = new HashMap<String, TableInfo.Column>(33);
        // Column arguments are name, declared type, not-null flag and 1-based primary-key
        // position, with 0 meaning not in the key.
        _columnsDOWNLOAD.put("_file_url", new TableInfo.Column("_file_url", "TEXT", true, 0));
        _columnsDOWNLOAD.put("_file_url_host", new TableInfo.Column("_file_url_host", "TEXT", false, 0));
        _columnsDOWNLOAD.put("_file_md5", new TableInfo.Column("_file_md5", "TEXT", false, 0));
        _columnsDOWNLOAD.put("_file_length", new TableInfo.Column("_file_length", "INTEGER", true, 0));
        _columnsDOWNLOAD.put("_content_type", new TableInfo.Column("_content_type", "TEXT", false, 0));
        _columnsDOWNLOAD.put("_content_length", new TableInfo.Column("_content_length", "INTEGER", true, 0));
        _columnsDOWNLOAD.put("_etag", new TableInfo.Column("_etag", "TEXT", false, 0));
        _columnsDOWNLOAD.put("_remote_last_modified", new TableInfo.Column("_remote_last_modified", "TEXT", false, 0));
        _columnsDOWNLOAD.put("_network_type", new TableInfo.Column("_network_type", "INTEGER", true, 0));
        _columnsDOWNLOAD.put("_hidden", new TableInfo.Column("_hidden", "INTEGER", true, 0));
        _columnsDOWNLOAD.put("_downloader_version", new TableInfo.Column("_downloader_version", "INTEGER", true, 0));
        _columnsDOWNLOAD.put("_create_time", new TableInfo.Column("_create_time", "INTEGER", true, 0));
        _columnsDOWNLOAD.put("_finished_time", new TableInfo.Column("_finished_time", "INTEGER", true, 0));
        _columnsDOWNLOAD.put("_status", new TableInfo.Column("_status", "INTEGER", true, 0));
        _columnsDOWNLOAD.put("_error_Code", new TableInfo.Column("_error_Code", "INTEGER", true, 0));
        _columnsDOWNLOAD.put("_control", new TableInfo.Column("_control", "INTEGER", true, 0));
        _columnsDOWNLOAD.put("_file_path", new TableInfo.Column("_file_path", "TEXT", false, 0));
        _columnsDOWNLOAD.put("_total_time", new TableInfo.Column("_total_time", "INTEGER", true, 0));
        _columnsDOWNLOAD.put("_retry_count", new TableInfo.Column("_retry_count", "INTEGER", true, 0));
        _columnsDOWNLOAD.put("_error_count", new TableInfo.Column("_error_count", "INTEGER", true, 0));
        _columnsDOWNLOAD.put("_completed_length", new TableInfo.Column("_completed_length", "INTEGER", true, 0));
        _columnsDOWNLOAD.put("_last_request_url", new TableInfo.Column("_last_request_url", "TEXT", false, 0));
        _columnsDOWNLOAD.put("_last_request_url_host", new TableInfo.Column("_last_request_url_host", "TEXT", false, 0));
        _columnsDOWNLOAD.put("_requests", new TableInfo.Column("_requests", "TEXT", false, 0));
        _columnsDOWNLOAD.put("_app_id", new TableInfo.Column("_app_id", "INTEGER", true, 0));
        _columnsDOWNLOAD.put("_app_name", new TableInfo.Column("_app_name", "TEXT", true, 0));
        _columnsDOWNLOAD.put("_app_icon_url", new TableInfo.Column("_app_icon_url", "TEXT", true, 0));
        // Key positions 1 here and 2 on _app_version_code follow the order inside PRIMARY KEY;
        // swapping them would fail the comparison against a table built by createAllTables.
        _columnsDOWNLOAD.put("_app_package_name", new TableInfo.Column("_app_package_name", "TEXT", true, 1));
        _columnsDOWNLOAD.put("_app_version_name", new TableInfo.Column("_app_version_name", "TEXT", true, 0));
        _columnsDOWNLOAD.put("_app_version_code", new TableInfo.Column("_app_version_code", "INTEGER", true, 2));
        _columnsDOWNLOAD.put("_app_signature", new TableInfo.Column("_app_signature", "TEXT", true, 0));
        _columnsDOWNLOAD.put("_type", new TableInfo.Column("_type", "INTEGER", true, 0));
        _columnsDOWNLOAD.put("_start_page", new TableInfo.Column("_start_page", "TEXT", false, 0));
        // Both sets are empty: the expected table declares no foreign keys and no indices.
        final HashSet<TableInfo.ForeignKey> _foreignKeysDOWNLOAD = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDOWNLOAD = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDOWNLOAD = new TableInfo("DOWNLOAD", _columnsDOWNLOAD, _foreignKeysDOWNLOAD, _indicesDOWNLOAD);
        final TableInfo _existingDOWNLOAD = TableInfo.read(_db, "DOWNLOAD");
        if (! _infoDOWNLOAD.equals(_existingDOWNLOAD)) {
          throw new IllegalStateException("Migration didn't properly handle DOWNLOAD(com.renrivo.app.download.AppDownload).\n"
                  + " Expected:\n" + _infoDOWNLOAD + "\n"
                  + " Found:\n" + _existingDOWNLOAD);
        }
      }
    }, "1a4487dc8e5baed9ca37529bddd1da3b", "0a6517a504779ca4ffe63b822501d7be");
    // Only the context is checked; config.name passes through unchanged, and a null name gives an
    // in-memory database.
    final Context _context = config.context;
    final String _name = config.name;
    if (_context == null) {
      throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
    }
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(_context).name(_name).callback(_openCallback).build();
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // No shadow tables and no views, so the tracker watches DOWNLOAD alone and observers
    // registered on that name hear of writes to it.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "DOWNLOAD");
  }

  @Override
  public AppDownloadDao getAppDownloadDao() {
    if (_appDownloadDao != null) {
      return _appDownloadDao;
    } else {
      synchronized(this) {
        // Re-checked under the lock so two threads that both saw null build a single
        // AppDownloadDaoImpl, the later one returning the earlier one's.
        if(_appDownloadDao == null) {
          _appDownloadDao = new AppDownloadDaoImpl(this);
        }
        return _appDownloadDao;
      }
    }
  }

  /**
   * Deletes rows rather than dropping the table, so the schema and room_master_table stay intact.
   */
  @Override
  public void clearAllTables() {
    // Throws on the main thread unless main-thread queries were allowed, because the delete,
    // checkpoint and VACUUM block the caller.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // If the DELETE throws, setTransactionSuccessful is skipped and endTransaction in the
      // finally block rolls it back.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `DOWNLOAD`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Runs even when the delete failed; in WAL mode a full checkpoint copies committed pages
      // into the main file, and the returned cursor is closed at once.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite rejects VACUUM inside a transaction; if the caller already held an outer one,
      // endTransaction left it open and VACUUM is skipped.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }
}
