/*
 * Implements a Room database whose only table, SEARCH_HISTORY, stores a text name as the primary
 * key and an integer creation time. createOpenHelper wires a delegate that creates, drops and
 * validates that table and forwards create and open events to the registered callbacks. The
 * resulting helper is built through the configuration's open-helper factory. The invalidation
 * tracker watches only SEARCH_HISTORY, and the DAO is created lazily once per instance.
 * clearAllTables empties the table in a transaction, then checkpoints the write-ahead log and
 * vacuums.
 */
package com.renrivo.db;

import app.history.EntityDao;
import app.history.SearchHistoryDao_Impl;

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
import java.util.List;

public final class SearchHistoryDatabase_Impl extends SearchHistoryDatabase {

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // The delegate's argument is schema version 1, and the hash strings passed after it
        // identify this schema to Room.
        RoomOpenHelper openHelper = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(SupportSQLiteDatabase db) {
                // _name is the primary key, so a second row with the same name conflicts with the
                // existing one instead of being added beside it.
                db.execSQL("CREATE TABLE IF NOT EXISTS `SEARCH_HISTORY` (`_name` TEXT NOT NULL, `_create_time` INTEGER NOT NULL, PRIMARY KEY(`_name`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // Room reads this row with id 42 on open and compares its stored hash with the
                // expected identity hash to detect a schema change.
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"8952716e9d6a8c5790edbd4c8d580e93\")");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase db) {
                db.execSQL("DROP TABLE IF EXISTS `SEARCH_HISTORY`");
            }

            @Override
            public void onCreate(SupportSQLiteDatabase db) {
                // mCallbacks is null when no callbacks were registered; the size is read once
                // before the loop.
                List<RoomDatabase.Callback> list = SearchHistoryDatabase_Impl.this.mCallbacks;
                if (list != null) {
                    int size = list.size();
                    for (int i = 0; i < size; i++) {
                        SearchHistoryDatabase_Impl.this.mCallbacks.get(i).onCreate(db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase db) {
                // The connection is stored and the invalidation tracker is initialised before any
                // registered onOpen callback runs.
                SearchHistoryDatabase_Impl.this.mDatabase = db;
                SearchHistoryDatabase_Impl.this.internalInitInvalidationTracker(db);
                List<RoomDatabase.Callback> list = SearchHistoryDatabase_Impl.this.mCallbacks;
                if (list != null) {
                    int size = list.size();
                    for (int i = 0; i < size; i++) {
                        SearchHistoryDatabase_Impl.this.mCallbacks.get(i).onOpen(db);
                    }
                }
            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase db) {
            }

            @Override
            public void onPreMigrate(SupportSQLiteDatabase db) {
                // This is Room's generic pre-migration step; the schema here declares no FTS
                // tables.
                DBUtil.dropFtsSyncTriggers(db);
            }

            @Override
            public void validateMigration(SupportSQLiteDatabase db) {
                HashMap columns = new HashMap(2);
                // The last Column argument is the column's position in the primary key: 1 for
                // _name, the only key column, and 0 for a column outside the key.
                columns.put("_name", new TableInfo.Column("_name", "TEXT", true, 1));
                columns.put("_create_time", new TableInfo.Column("_create_time", "INTEGER", true, 0));
                HashSet foreignKeys = new HashSet(0);
                HashSet indices = new HashSet(0);
                TableInfo expected = new TableInfo("SEARCH_HISTORY", columns, foreignKeys, indices);
                TableInfo found = TableInfo.read(db, "SEARCH_HISTORY");
                // Any migration that leaves a different column type, nullability or key fails
                // here, and the message carries both table descriptions.
                if (!expected.equals(found)) {
                    throw new IllegalStateException("Migration didn't properly handle SEARCH_HISTORY(com.renrivo.db.SearchHistory).\n Expected:\n" + expected + "\n Found:\n" + found);
                }
            }
        }, "8952716e9d6a8c5790edbd4c8d580e93", "dc2cf00f77343dd496b50d50446fe607");
        Context context = configuration.context;
        String name = configuration.name;
        // Without a context no helper can be built, so the method throws instead of returning.
        if (context != null) {
            SupportSQLiteOpenHelper.Configuration helperConfig = SupportSQLiteOpenHelper.Configuration.builder(context).name(name).callback(openHelper).build();
            return configuration.sqliteOpenHelperFactory.create(helperConfig);
        }
        throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        HashMap shadowTablesMap = new HashMap(0);
        HashMap viewTables = new HashMap(0);
        // There are no shadow or view tables, so only changes to SEARCH_HISTORY notify observers.
        return new InvalidationTracker(this, shadowTablesMap, viewTables, "SEARCH_HISTORY");
    }

    public volatile EntityDao searchHistoryDao;

    @Override
    public EntityDao getSearchHistoryDao() {
        // Double-checked locking on a volatile field skips the lock once the DAO exists, and the
        // second check inside the lock makes sure only one DAO is created.
        if (this.searchHistoryDao != null) {
            return this.searchHistoryDao;
        }
        synchronized (this) {
            if (this.searchHistoryDao == null) {
                this.searchHistoryDao = new SearchHistoryDao_Impl(this);
            }
            return this.searchHistoryDao;
        }
    }

    @Override
    public void clearAllTables() {
        // The call is rejected on the main thread because it does blocking disk work.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            _db.execSQL("DELETE FROM `SEARCH_HISTORY`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // The checkpoint and VACUUM run in finally, even if the delete throws; VACUUM is
            // skipped while a transaction is still open, because SQLite cannot vacuum inside one.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }
}
