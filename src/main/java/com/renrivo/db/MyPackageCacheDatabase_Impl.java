package com.renrivo.db;

import app.history.CacheDao;
import app.history.PackageDao;

import android.content.Context;

import g.r.i_2;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * Concrete database for PACKAGE_CACHE, following the same pattern as the other database classes.
 */
public final class MyPackageCacheDatabase_Impl extends MyPackageCacheDatabase {
  /**
   * Volatile for the unsynchronized first read in getPackageCacheDao.
   */
  public volatile CacheDao _packageCacheDao;

  @Override
  public g.t.a.c a(g.r.a_2 config) {
    // The 1 is the schema version, and the hash stamped in row 42 must match the first string
    // after this callback.
    final i_2 _openCallback = new i_2(config, new i_2.a_2(1) {
      @Override
      public void a(g.t.a.b _db) {
        ((g.t.a.h.a_2) _db).a.execSQL("CREATE TABLE IF NOT EXISTS `PACKAGE_CACHE` (`_package_name` TEXT NOT NULL, `_name` TEXT, `_version_code` INTEGER NOT NULL, `_version_name` TEXT, `_package_file_path` TEXT, `_package_file_length` INTEGER NOT NULL, `_package_file_last_modified_time` INTEGER NOT NULL, `_system_app` INTEGER NOT NULL, `_signature` TEXT, `_sort_name` TEXT, PRIMARY KEY(`_package_name`))");
        ((g.t.a.h.a_2) _db).a.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        ((g.t.a.h.a_2) _db).a.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"e748fefb2245040762dabd24d44633b2\")");
      }

      @Override
      public void b(g.t.a.b _db) {
        ((g.t.a.h.a_2) _db).a.execSQL("DROP TABLE IF EXISTS `PACKAGE_CACHE`");
      }

      @Override
      public void c(g.t.a.b _db) {
        if (MyPackageCacheDatabase_Impl.this.g_4 != null) {
          for (int _i = 0, _size = MyPackageCacheDatabase_Impl.this.g_4.size(); _i < _size; _i++) {
            MyPackageCacheDatabase_Impl.this.g_4.get(_i).a();
          }
        }
      }

      @Override
      public void d(g.t.a.b _db) {
        // Stores the handle before the callbacks run.
        MyPackageCacheDatabase_Impl.this.a_5 = _db;
        MyPackageCacheDatabase_Impl.this.a(_db);
        if (MyPackageCacheDatabase_Impl.this.g_4 != null) {
          for (int _i = 0, _size = MyPackageCacheDatabase_Impl.this.g_4.size(); _i < _size; _i++) {
            MyPackageCacheDatabase_Impl.this.g_4.get(_i).a(_db);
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

      // Expects 10 columns keyed only on _package_name, so a package name appears at most once.
      @Override
      public void g(g.t.a.b _db) {
        // Verify that the table on disk matches the expected schema
        final HashMap<String, g.r.n.b.a_2> _columnsPACKAGECACHE = new HashMap<String, g.r.n.b.a_2>(10);
        _columnsPACKAGECACHE.put("_package_name", new g.r.n.b.a_2("_package_name", "TEXT", true, 1));
        _columnsPACKAGECACHE.put("_name", new g.r.n.b.a_2("_name", "TEXT", false, 0));
        _columnsPACKAGECACHE.put("_version_code", new g.r.n.b.a_2("_version_code", "INTEGER", true, 0));
        _columnsPACKAGECACHE.put("_version_name", new g.r.n.b.a_2("_version_name", "TEXT", false, 0));
        _columnsPACKAGECACHE.put("_package_file_path", new g.r.n.b.a_2("_package_file_path", "TEXT", false, 0));
        _columnsPACKAGECACHE.put("_package_file_length", new g.r.n.b.a_2("_package_file_length", "INTEGER", true, 0));
        _columnsPACKAGECACHE.put("_package_file_last_modified_time", new g.r.n.b.a_2("_package_file_last_modified_time", "INTEGER", true, 0));
        _columnsPACKAGECACHE.put("_system_app", new g.r.n.b.a_2("_system_app", "INTEGER", true, 0));
        _columnsPACKAGECACHE.put("_signature", new g.r.n.b.a_2("_signature", "TEXT", false, 0));
        _columnsPACKAGECACHE.put("_sort_name", new g.r.n.b.a_2("_sort_name", "TEXT", false, 0));
        final HashSet<g.r.n.b.b_2> _foreignKeysPACKAGECACHE = new HashSet<g.r.n.b.b_2>(0);
        final HashSet<g.r.n.b.d> _indicesPACKAGECACHE = new HashSet<g.r.n.b.d>(0);
        final g.r.n.b _infoPACKAGECACHE = new g.r.n.b("PACKAGE_CACHE", _columnsPACKAGECACHE, _foreignKeysPACKAGECACHE, _indicesPACKAGECACHE);
        final g.r.n.b _existingPACKAGECACHE = g.r.n.b.a(_db, "PACKAGE_CACHE");
        // Throws on any schema difference before the database is used.
        if (! _infoPACKAGECACHE.equals(_existingPACKAGECACHE)) {
          throw new IllegalStateException("Migration didn't properly handle PACKAGE_CACHE(com.renrivo.app.packages.MyPackageCache).\n"
                  + " Expected:\n" + _infoPACKAGECACHE + "\n"
                  + " Found:\n" + _existingPACKAGECACHE);
        }
      }
    }, "e748fefb2245040762dabd24d44633b2", "93d391aaa9063f3d6fee68d00b401e07");
    final Context _context = config.b;
    final String _name = config.c;
    if (_context == null) {
      throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
    }
    final g.t.a.c.b _sqliteConfig = new g.t.a.c.b(_context, _name, _openCallback);
    final g.t.a.c _helper = ((g.t.a.h.c) config.a).a(_sqliteConfig);
    return _helper;
  }

  @Override
  public g.r.f_2 d() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new g.r.f_2(this, _shadowTablesMap, _viewTables, "PACKAGE_CACHE");
  }

  /**
   * Lazily creates one PackageDao per database; the second null check under the lock prevents
   * duplicates.
   */
  @Override
  public CacheDao getPackageCacheDao() {
    if (_packageCacheDao != null) {
      return _packageCacheDao;
    } else {
      synchronized(this) {
        if(_packageCacheDao == null) {
          _packageCacheDao = new PackageDao(this);
        }
        return _packageCacheDao;
      }
    }
  }
}
