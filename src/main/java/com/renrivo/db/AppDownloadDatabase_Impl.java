package com.renrivo.db;

import android.content.Context;

import app.history.AppDownloadDao;
import app.history.AppDownloadDaoImpl;

import g.r.f_2;
import g.r.i_2;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * Concrete database for the DOWNLOAD table; schema creation, validation and DAO construction all
 * live here.
 */
public final class AppDownloadDatabase_Impl extends AppDownloadDatabase {
  /**
   * Volatile so the unsynchronized read in getAppDownloadDao sees a fully built DAO published by
   * another thread.
   */
  public volatile AppDownloadDao _appDownloadDao;

  @Override
  public g.t.a.c a(g.r.a_2 config) {
    // The 1 passed here is the schema version; raising it without matching migration code leaves g
    // to reject the old table.
    final i_2 _openCallback = new i_2(config, new i_2.a_2(1) {
      // Creates the table and stamps room_master_table row 42 with the identity hash; that hash
      // must equal the first string passed after this callback or opening the file is refused.
      @Override
      public void a(g.t.a.b _db) {
        ((g.t.a.h.a_2) _db).a.execSQL("CREATE TABLE IF NOT EXISTS `DOWNLOAD` (`_file_url` TEXT NOT NULL, `_file_url_host` TEXT, `_file_md5` TEXT, `_file_length` INTEGER NOT NULL, `_content_type` TEXT, `_content_length` INTEGER NOT NULL, `_etag` TEXT, `_remote_last_modified` TEXT, `_network_type` INTEGER NOT NULL, `_hidden` INTEGER NOT NULL, `_downloader_version` INTEGER NOT NULL, `_create_time` INTEGER NOT NULL, `_finished_time` INTEGER NOT NULL, `_status` INTEGER NOT NULL, `_error_Code` INTEGER NOT NULL, `_control` INTEGER NOT NULL, `_file_path` TEXT, `_total_time` INTEGER NOT NULL, `_retry_count` INTEGER NOT NULL, `_error_count` INTEGER NOT NULL, `_completed_length` INTEGER NOT NULL, `_last_request_url` TEXT, `_last_request_url_host` TEXT, `_requests` TEXT, `_app_id` INTEGER NOT NULL, `_app_name` TEXT NOT NULL, `_app_icon_url` TEXT NOT NULL, `_app_package_name` TEXT NOT NULL, `_app_version_name` TEXT NOT NULL, `_app_version_code` INTEGER NOT NULL, `_app_signature` TEXT NOT NULL, `_type` INTEGER NOT NULL, `_start_page` TEXT, PRIMARY KEY(`_app_package_name`, `_app_version_code`))");
        ((g.t.a.h.a_2) _db).a.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        ((g.t.a.h.a_2) _db).a.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"1a4487dc8e5baed9ca37529bddd1da3b\")");
      }

      // Drops only DOWNLOAD, so any data in it is lost when this runs.
      @Override
      public void b(g.t.a.b _db) {
        ((g.t.a.h.a_2) _db).a.execSQL("DROP TABLE IF EXISTS `DOWNLOAD`");
      }

      // Notifies every registered callback with no argument; a null list is skipped rather than
      // treated as an error.
      @Override
      public void c(g.t.a.b _db) {
        if (AppDownloadDatabase_Impl.this.g_4 != null) {
          for (int _i = 0, _size = AppDownloadDatabase_Impl.this.g_4.size(); _i < _size; _i++) {
            AppDownloadDatabase_Impl.this.g_4.get(_i).a();
          }
        }
      }

      // The handle is stored in a_5 before a(_db) and the callbacks run, so anything they trigger
      // already sees the open database.
      @Override
      public void d(g.t.a.b _db) {
        AppDownloadDatabase_Impl.this.a_5 = _db;
        AppDownloadDatabase_Impl.this.a(_db);
        if (AppDownloadDatabase_Impl.this.g_4 != null) {
          for (int _i = 0, _size = AppDownloadDatabase_Impl.this.g_4.size(); _i < _size; _i++) {
            AppDownloadDatabase_Impl.this.g_4.get(_i).a(_db);
          }
        }
      }

      @Override
      public void e(g.t.a.b _db) {
      }

      @Override
      public void f(g.t.a.b _db) {
       // Runs before g, so g checks the table after this step has acted on it.
       g.r.n.a_2.a(_db);
      }

      // Compares the live DOWNLOAD table with the expected 33 columns, no foreign keys and no
      // indices; any difference in name, type, NOT NULL flag or key position throws.
      @Override
      public void g(g.t.a.b _db) {
        // Verify that the table on disk matches the expected schema
        final HashMap<String, g.r.n.b.a_2> _columnsDOWNLOAD = new HashMap<String, g.r.n.b.a_2>(33);
        _columnsDOWNLOAD.put("_file_url", new g.r.n.b.a_2("_file_url", "TEXT", true, 0));
        _columnsDOWNLOAD.put("_file_url_host", new g.r.n.b.a_2("_file_url_host", "TEXT", false, 0));
        _columnsDOWNLOAD.put("_file_md5", new g.r.n.b.a_2("_file_md5", "TEXT", false, 0));
        _columnsDOWNLOAD.put("_file_length", new g.r.n.b.a_2("_file_length", "INTEGER", true, 0));
        _columnsDOWNLOAD.put("_content_type", new g.r.n.b.a_2("_content_type", "TEXT", false, 0));
        _columnsDOWNLOAD.put("_content_length", new g.r.n.b.a_2("_content_length", "INTEGER", true, 0));
        _columnsDOWNLOAD.put("_etag", new g.r.n.b.a_2("_etag", "TEXT", false, 0));
        _columnsDOWNLOAD.put("_remote_last_modified", new g.r.n.b.a_2("_remote_last_modified", "TEXT", false, 0));
        _columnsDOWNLOAD.put("_network_type", new g.r.n.b.a_2("_network_type", "INTEGER", true, 0));
        _columnsDOWNLOAD.put("_hidden", new g.r.n.b.a_2("_hidden", "INTEGER", true, 0));
        _columnsDOWNLOAD.put("_downloader_version", new g.r.n.b.a_2("_downloader_version", "INTEGER", true, 0));
        _columnsDOWNLOAD.put("_create_time", new g.r.n.b.a_2("_create_time", "INTEGER", true, 0));
        _columnsDOWNLOAD.put("_finished_time", new g.r.n.b.a_2("_finished_time", "INTEGER", true, 0));
        _columnsDOWNLOAD.put("_status", new g.r.n.b.a_2("_status", "INTEGER", true, 0));
        _columnsDOWNLOAD.put("_error_Code", new g.r.n.b.a_2("_error_Code", "INTEGER", true, 0));
        _columnsDOWNLOAD.put("_control", new g.r.n.b.a_2("_control", "INTEGER", true, 0));
        _columnsDOWNLOAD.put("_file_path", new g.r.n.b.a_2("_file_path", "TEXT", false, 0));
        _columnsDOWNLOAD.put("_total_time", new g.r.n.b.a_2("_total_time", "INTEGER", true, 0));
        _columnsDOWNLOAD.put("_retry_count", new g.r.n.b.a_2("_retry_count", "INTEGER", true, 0));
        _columnsDOWNLOAD.put("_error_count", new g.r.n.b.a_2("_error_count", "INTEGER", true, 0));
        _columnsDOWNLOAD.put("_completed_length", new g.r.n.b.a_2("_completed_length", "INTEGER", true, 0));
        _columnsDOWNLOAD.put("_last_request_url", new g.r.n.b.a_2("_last_request_url", "TEXT", false, 0));
        _columnsDOWNLOAD.put("_last_request_url_host", new g.r.n.b.a_2("_last_request_url_host", "TEXT", false, 0));
        _columnsDOWNLOAD.put("_requests", new g.r.n.b.a_2("_requests", "TEXT", false, 0));
        _columnsDOWNLOAD.put("_app_id", new g.r.n.b.a_2("_app_id", "INTEGER", true, 0));
        _columnsDOWNLOAD.put("_app_name", new g.r.n.b.a_2("_app_name", "TEXT", true, 0));
        _columnsDOWNLOAD.put("_app_icon_url", new g.r.n.b.a_2("_app_icon_url", "TEXT", true, 0));
        // The last argument is the primary key position: package name is 1 and version code is 2,
        // matching PRIMARY KEY(_app_package_name, _app_version_code). The same package at two
        // version codes is two rows.
        _columnsDOWNLOAD.put("_app_package_name", new g.r.n.b.a_2("_app_package_name", "TEXT", true, 1));
        _columnsDOWNLOAD.put("_app_version_name", new g.r.n.b.a_2("_app_version_name", "TEXT", true, 0));
        _columnsDOWNLOAD.put("_app_version_code", new g.r.n.b.a_2("_app_version_code", "INTEGER", true, 2));
        _columnsDOWNLOAD.put("_app_signature", new g.r.n.b.a_2("_app_signature", "TEXT", true, 0));
        _columnsDOWNLOAD.put("_type", new g.r.n.b.a_2("_type", "INTEGER", true, 0));
        _columnsDOWNLOAD.put("_start_page", new g.r.n.b.a_2("_start_page", "TEXT", false, 0));
        final HashSet<g.r.n.b.b_2> _foreignKeysDOWNLOAD = new HashSet<g.r.n.b.b_2>(0);
        final HashSet<g.r.n.b.d> _indicesDOWNLOAD = new HashSet<g.r.n.b.d>(0);
        final g.r.n.b _infoDOWNLOAD = new g.r.n.b("DOWNLOAD", _columnsDOWNLOAD, _foreignKeysDOWNLOAD, _indicesDOWNLOAD);
        final g.r.n.b _existingDOWNLOAD = g.r.n.b.a(_db, "DOWNLOAD");
        // A mismatch throws, so the database is never handed out with a table that differs from
        // the one declared above.
        if (! _infoDOWNLOAD.equals(_existingDOWNLOAD)) {
          throw new IllegalStateException("Migration didn't properly handle DOWNLOAD(com.renrivo.app.download.AppDownload).\n"
                  + " Expected:\n" + _infoDOWNLOAD + "\n"
                  + " Found:\n" + _existingDOWNLOAD);
        }
      }
    }, "1a4487dc8e5baed9ca37529bddd1da3b", "0a6517a504779ca4ffe63b822501d7be");
    // Context and name come from the config; the name is passed on unchecked, and only a null
    // context is rejected.
    final Context _context = config.b;
    final String _name = config.c;
    if (_context == null) {
      throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
    }
    final g.t.a.c.b _sqliteConfig = new g.t.a.c.b(_context, _name, _openCallback);
    // config.a is cast to g.t.a.h.c; a factory of another type fails here with ClassCastException.
    final g.t.a.c _helper = ((g.t.a.h.c) config.a).a(_sqliteConfig);
    return _helper;
  }

  /**
   * Only DOWNLOAD is tracked, with no shadow tables or views.
   */
  @Override
  public f_2 d() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new f_2(this, _shadowTablesMap, _viewTables, "DOWNLOAD");
  }

  /**
   * Double-checked lazy creation: the fast path skips locking once the DAO exists, and the
   * re-check under the lock stops two threads from each building one.
   */
  @Override
  public AppDownloadDao getAppDownloadDao() {
    if (_appDownloadDao != null) {
      return _appDownloadDao;
    } else {
      synchronized(this) {
        if(_appDownloadDao == null) {
          _appDownloadDao = new AppDownloadDaoImpl(this);
        }
        return _appDownloadDao;
      }
    }
  }
}
