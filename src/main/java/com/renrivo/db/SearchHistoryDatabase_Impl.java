package com.renrivo.db;

import app.history.EntityDao;
import app.common.history.EntityDao_Impl;

import android.content.Context;

import g.r.f_2;
import g.r.h_2;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

/**
 * Database with a single SEARCH_HISTORY table keyed by `_name`; the schema here has to match the
 * identity hash given to the open helper.
 */
public final class SearchHistoryDatabase_Impl extends SearchHistoryDatabase {

    @Override
    public g.t.a.c a(g.r.a_2 configuration) {
        // Schema version 1; the two hash strings are the identity hashes checked against
        // room_master_table when the database opens.
        g.r.i_2 openHelper = new g.r.i_2(configuration, new g.r.i_2.a_2(1) {
            @Override
            public void a(g.t.a.b db) {
                ((g.t.a.h.a_2) db).a.execSQL("CREATE TABLE IF NOT EXISTS `SEARCH_HISTORY` (`_name` TEXT NOT NULL, `_create_time` INTEGER NOT NULL, PRIMARY KEY(`_name`))");
                g.t.a.h.a_2 frameworkDb = (g.t.a.h.a_2) db;
                frameworkDb.a.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // Row id 42 holds the identity hash, and the value must match the hash passed to
                // the helper below, or opening fails the identity check.
                frameworkDb.a.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"8952716e9d6a8c5790edbd4c8d580e93\")");
            }

            @Override
            public void b(g.t.a.b db) {
                ((g.t.a.h.a_2) db).a.execSQL("DROP TABLE IF EXISTS `SEARCH_HISTORY`");
            }

            // Runs each registered callback's hook; a null callback list simply skips the loop.
            @Override
            public void c(g.t.a.b db) {
                List<h_2.b> list = SearchHistoryDatabase_Impl.this.g_4;
                if (list != null) {
                    int size = list.size();
                    for (int i = 0; i < size; i++) {
                        SearchHistoryDatabase_Impl.this.g_4.get(i).a();
                    }
                }
            }

            @Override
            public void d(g.t.a.b db) {
                // The opened database is stored before the callbacks run, so a callback that
                // reaches back into this instance sees it already set.
                h_2 database = SearchHistoryDatabase_Impl.this;
                database.a_5 = db;
                database.a(db);
                List<h_2.b> list = SearchHistoryDatabase_Impl.this.g_4;
                if (list != null) {
                    int size = list.size();
                    for (int i = 0; i < size; i++) {
                        SearchHistoryDatabase_Impl.this.g_4.get(i).a(db);
                    }
                }
            }

            @Override
            public void e(g.t.a.b db) {
            }

            @Override
            public void f(g.t.a.b db) {
                g.r.n.a_2.a(db);
            }

            // Checks that the table on disk matches the expected schema after create or migration:
            // `_name` is TEXT NOT NULL and primary key position 1, `_create_time` is INTEGER NOT
            // NULL and not part of the key, with no foreign keys and no indices.
            @Override
            public void g(g.t.a.b db) {
                HashMap hashMap = new HashMap(2);
                hashMap.put("_name", new g.r.n.b.a_2("_name", "TEXT", true, 1));
                hashMap.put("_create_time", new g.r.n.b.a_2("_create_time", "INTEGER", true, 0));
                HashSet hashSet = new HashSet(0);
                HashSet hashSet2 = new HashSet(0);
                g.r.n.b expected = new g.r.n.b("SEARCH_HISTORY", hashMap, hashSet, hashSet2);
                g.r.n.b found = g.r.n.b.a(db, "SEARCH_HISTORY");
                // Any difference in columns, types, nullability or key order fails the open rather
                // than running on an unexpected schema.
                if (!expected.equals(found)) {
                    throw new IllegalStateException("Migration didn't properly handle SEARCH_HISTORY(com.renrivo.db.SearchHistory).\n Expected:\n" + expected + "\n Found:\n" + found);
                }
            }
        }, "8952716e9d6a8c5790edbd4c8d580e93", "dc2cf00f77343dd496b50d50446fe607");
        Context context = configuration.b;
        String str = configuration.c;
        // A null context is rejected here because the helper configuration cannot be built without
        // one.
        if (context != null) {
            g.t.a.c.b helperConfig = new g.t.a.c.b(context, str, openHelper);
            return ((g.t.a.h.c) configuration.a).a(helperConfig);
        }
        throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
    }

    /**
     * Invalidation tracking covers only SEARCH_HISTORY, with no shadow tables and no views.
     */
    @Override
    public f_2 d() {
        HashMap hashMap = new HashMap(0);
        HashMap hashMap2 = new HashMap(0);
        return new f_2(this, hashMap, hashMap2, "SEARCH_HISTORY");
    }

    public volatile EntityDao searchHistoryDao;

    /**
     * Double-checked lazy creation: the volatile field lets the fast path skip the lock, and the
     * second check under the lock keeps concurrent callers on one DAO instance.
     */
    @Override
    public EntityDao getSearchHistoryDao() {
        if (this.searchHistoryDao != null) {
            return this.searchHistoryDao;
        }
        synchronized (this) {
            if (this.searchHistoryDao == null) {
                this.searchHistoryDao = new EntityDao_Impl(this);
            }
            return this.searchHistoryDao;
        }
    }
}
