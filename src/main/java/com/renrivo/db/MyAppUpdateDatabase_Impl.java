package com.renrivo.db;

import app.history.AppUpdateDao;
import app.history.UpdateDao;

import android.content.Context;

import g.r.f_2;
import g.r.i_2;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * Concrete database for APP_UPDATE_CACHE; it follows the same open, validate and DAO pattern as
 * the download database.
 */
public final class MyAppUpdateDatabase_Impl extends MyAppUpdateDatabase {
  /**
   * Volatile for the lock-free first read in getMyAppUpdateDao.
   */
  public volatile UpdateDao _myAppUpdateDao;

  @Override
  public g.t.a.c a(g.r.a_2 config) {
    // The 1 is the schema version, and the hash stamped in row 42 must match the first string
    // after this callback.
    final i_2 _openCallback = new i_2(config, new i_2.a_2(1) {
      @Override
      public void a(g.t.a.b _db) {
        ((g.t.a.h.a_2) _db).a.execSQL("CREATE TABLE IF NOT EXISTS `APP_UPDATE_CACHE` (`_package_name` TEXT NOT NULL, `_name` TEXT, `_system_app` INTEGER NOT NULL, `_local_version_code` INTEGER NOT NULL, `_local_version_name` TEXT, `_local_package_file_path` TEXT, `_local_package_size` INTEGER NOT NULL, `_local_package_last_modified_time` INTEGER NOT NULL, `_local_package_signature` TEXT, `_update_app_id` INTEGER NOT NULL, `_update_icon_url` TEXT, `_update_version_name` TEXT, `_update_version_code` INTEGER NOT NULL, `_update_file_size` INTEGER NOT NULL, `_update_file_md5` TEXT, `_update_package_signature` TEXT, `_update_file_url` TEXT, `_update_file_url_host` TEXT, `_update_time` INTEGER NOT NULL, `_update_info` TEXT, PRIMARY KEY(`_package_name`))");
        ((g.t.a.h.a_2) _db).a.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        ((g.t.a.h.a_2) _db).a.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"cdbb31419d10bb918cb0b3e9ea0fb9fb\")");
      }

      // Dropping the table loses all cached update rows.
      @Override
      public void b(g.t.a.b _db) {
        ((g.t.a.h.a_2) _db).a.execSQL("DROP TABLE IF EXISTS `APP_UPDATE_CACHE`");
      }

      @Override
      public void c(g.t.a.b _db) {
        if (MyAppUpdateDatabase_Impl.this.g_4 != null) {
          for (int _i = 0, _size = MyAppUpdateDatabase_Impl.this.g_4.size(); _i < _size; _i++) {
            MyAppUpdateDatabase_Impl.this.g_4.get(_i).a();
          }
        }
      }

      @Override
      public void d(g.t.a.b _db) {
        // Stores the handle before the callbacks so they can use it.
        MyAppUpdateDatabase_Impl.this.a_5 = _db;
        MyAppUpdateDatabase_Impl.this.a(_db);
        if (MyAppUpdateDatabase_Impl.this.g_4 != null) {
          for (int _i = 0, _size = MyAppUpdateDatabase_Impl.this.g_4.size(); _i < _size; _i++) {
            MyAppUpdateDatabase_Impl.this.g_4.get(_i).a(_db);
          }
        }
      }

      @Override
      public void e(g.t.a.b _db) {
      }

      @Override
      public void f(g.t.a.b _db) {
       g.r.n.a_2.a(_db);
      }

      // Expects 20 columns with _package_name as the only key column (position 1), so each package
      // has at most one row.
      @Override
      public void g(g.t.a.b _db) {
        // Verify that the table on disk matches the expected schema
        final HashMap<String, g.r.n.b.a_2> _columnsAPPUPDATECACHE = new HashMap<String, g.r.n.b.a_2>(20);
        _columnsAPPUPDATECACHE.put("_package_name", new g.r.n.b.a_2("_package_name", "TEXT", true, 1));
        _columnsAPPUPDATECACHE.put("_name", new g.r.n.b.a_2("_name", "TEXT", false, 0));
        _columnsAPPUPDATECACHE.put("_system_app", new g.r.n.b.a_2("_system_app", "INTEGER", true, 0));
        _columnsAPPUPDATECACHE.put("_local_version_code", new g.r.n.b.a_2("_local_version_code", "INTEGER", true, 0));
        _columnsAPPUPDATECACHE.put("_local_version_name", new g.r.n.b.a_2("_local_version_name", "TEXT", false, 0));
        _columnsAPPUPDATECACHE.put("_local_package_file_path", new g.r.n.b.a_2("_local_package_file_path", "TEXT", false, 0));
        _columnsAPPUPDATECACHE.put("_local_package_size", new g.r.n.b.a_2("_local_package_size", "INTEGER", true, 0));
        _columnsAPPUPDATECACHE.put("_local_package_last_modified_time", new g.r.n.b.a_2("_local_package_last_modified_time", "INTEGER", true, 0));
        _columnsAPPUPDATECACHE.put("_local_package_signature", new g.r.n.b.a_2("_local_package_signature", "TEXT", false, 0));
        _columnsAPPUPDATECACHE.put("_update_app_id", new g.r.n.b.a_2("_update_app_id", "INTEGER", true, 0));
        _columnsAPPUPDATECACHE.put("_update_icon_url", new g.r.n.b.a_2("_update_icon_url", "TEXT", false, 0));
        _columnsAPPUPDATECACHE.put("_update_version_name", new g.r.n.b.a_2("_update_version_name", "TEXT", false, 0));
        _columnsAPPUPDATECACHE.put("_update_version_code", new g.r.n.b.a_2("_update_version_code", "INTEGER", true, 0));
        _columnsAPPUPDATECACHE.put("_update_file_size", new g.r.n.b.a_2("_update_file_size", "INTEGER", true, 0));
        _columnsAPPUPDATECACHE.put("_update_file_md5", new g.r.n.b.a_2("_update_file_md5", "TEXT", false, 0));
        _columnsAPPUPDATECACHE.put("_update_package_signature", new g.r.n.b.a_2("_update_package_signature", "TEXT", false, 0));
        _columnsAPPUPDATECACHE.put("_update_file_url", new g.r.n.b.a_2("_update_file_url", "TEXT", false, 0));
        _columnsAPPUPDATECACHE.put("_update_file_url_host", new g.r.n.b.a_2("_update_file_url_host", "TEXT", false, 0));
        _columnsAPPUPDATECACHE.put("_update_time", new g.r.n.b.a_2("_update_time", "INTEGER", true, 0));
        _columnsAPPUPDATECACHE.put("_update_info", new g.r.n.b.a_2("_update_info", "TEXT", false, 0));
        final HashSet<g.r.n.b.b_2> _foreignKeysAPPUPDATECACHE = new HashSet<g.r.n.b.b_2>(0);
        final HashSet<g.r.n.b.d> _indicesAPPUPDATECACHE = new HashSet<g.r.n.b.d>(0);
        final g.r.n.b _infoAPPUPDATECACHE = new g.r.n.b("APP_UPDATE_CACHE", _columnsAPPUPDATECACHE, _foreignKeysAPPUPDATECACHE, _indicesAPPUPDATECACHE);
        final g.r.n.b _existingAPPUPDATECACHE = g.r.n.b.a(_db, "APP_UPDATE_CACHE");
        // Throws on any schema difference rather than opening with a mismatched table.
        if (! _infoAPPUPDATECACHE.equals(_existingAPPUPDATECACHE)) {
          throw new IllegalStateException("Migration didn't properly handle APP_UPDATE_CACHE(com.renrivo.app.update.MyAppUpdate).\n"
                  + " Expected:\n" + _infoAPPUPDATECACHE + "\n"
                  + " Found:\n" + _existingAPPUPDATECACHE);
        }
      }
    }, "cdbb31419d10bb918cb0b3e9ea0fb9fb", "6c7634f38214a2975c50c3a3768befcd");
    final Context _context = config.b;
    final String _name = config.c;
    // Only a null context is rejected here.
    if (_context == null) {
      throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
    }
    final g.t.a.c.b _sqliteConfig = new g.t.a.c.b(_context, _name, _openCallback);
    final g.t.a.c _helper = ((g.t.a.h.c) config.a).a(_sqliteConfig);
    return _helper;
  }

  @Override
  public f_2 d() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new f_2(this, _shadowTablesMap, _viewTables, "APP_UPDATE_CACHE");
  }

  /**
   * Lazily builds one AppUpdateDao; the lock and re-check keep it to a single instance under
   * concurrent calls.
   */
  @Override
  public UpdateDao getMyAppUpdateDao() {
    if (_myAppUpdateDao != null) {
      return _myAppUpdateDao;
    } else {
      synchronized(this) {
        if(_myAppUpdateDao == null) {
          _myAppUpdateDao = new AppUpdateDao(this);
        }
        return _myAppUpdateDao;
      }
    }
  }
}
