/*
 * Maps rows of the PACKAGE_CACHE table to AppItem objects through Room. The constructor prepares
 * three reusable write statements: an INSERT OR REPLACE of all ten columns, a DELETE by package
 * name, and an UPDATE OR REPLACE that finds its row by package name. The read methods follow one
 * pattern. Each acquires a pooled query, binds its arguments, checks the transaction guard, maps
 * every row through the same ten column lookups, and closes the cursor and releases the query in
 * finally. They differ only in filtering: all rows, all but one package, one package, or the
 * system flag with or without one package excluded.
 */
package app.history;

import android.database.Cursor;

import app.packagecache.AppItem;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements CacheDao, which declares no methods, so its queries are reached through this concrete
 * class.
 */
public final class PackageDao implements CacheDao {

    /**
     * Shared database handle: the adapters receive it in the constructor, and every read method
     * checks and queries it.
     */
    public final RoomDatabase __db;

    /**
     * Writes an AppItem as a full ten-column row and replaces any row it clashes with on a unique
     * key.
     */
    public final EntityInsertionAdapter __insertionAdapterOfAppItem;

    /**
     * Removes the row matching an AppItem's packageName; no other field takes part in choosing it.
     */
    public final EntityDeletionOrUpdateAdapter __deletionAdapterOfAppItem;

    /**
     * Rewrites every column of the row located by packageName with the entity's current values.
     */
    public final EntityDeletionOrUpdateAdapter __updateAdapterOfAppItem;


    public PackageDao(RoomDatabase database) {
        this.__db = database;
        // The indexes 1 to 10 used below follow the column list in the INSERT string from createQuery().
        // Change both together when the table changes.
        this.__insertionAdapterOfAppItem = new EntityInsertionAdapter(database) {
            @Override
            public void bind(SupportSQLiteStatement stmt, Object entity) {
                // The cast assumes only AppItem entities reach this adapter; anything else fails
                // with ClassCastException before a value is bound.
                final AppItem value = (AppItem) entity;
                // Text fields are null-checked because bindString does not accept null; a null
                // field is stored as SQL NULL.
                if (value.packageName == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.packageName);
                }
                if (value.name == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.name);
                }
                // versionCode, both file numbers and the system flag are primitives bound with
                // bindLong, so rows written here never hold NULL in those columns.
                stmt.bindLong(3, value.versionCode);
                if (value.versionName == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.versionName);
                }
                if (value.packageFilePath == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.packageFilePath);
                }
                stmt.bindLong(6, value.packageFileLength);
                stmt.bindLong(7, value.packageFileLastModifiedTime);
                // The flag queries compare with 1 for true and 0 for false, so an item is found by
                // them only if the value stored here is exactly one of those two.
                stmt.bindLong(8, value.getSystemApp());
                if (value.signature == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.signature);
                }
                if (value.sortName == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, value.sortName);
                }
            }

            @Override
            public String createQuery() {
                // On a clash under a unique key, SQLite drops the existing row and writes this
                // one, so inserting the same item twice keeps the later values instead of raising
                // an error.
                return "INSERT OR REPLACE INTO `PACKAGE_CACHE`(`_package_name`,`_name`,`_version_code`,`_version_name`,`_package_file_path`,`_package_file_length`,`_package_file_last_modified_time`,`_system_app`,`_signature`,`_sort_name`) VALUES (?,?,?,?,?,?,?,?,?,?)";
            }
        };
        this.__deletionAdapterOfAppItem = new EntityDeletionOrUpdateAdapter(database) {
            @Override
            public void bind(SupportSQLiteStatement stmt, Object entity) {
                final AppItem value = (AppItem) entity;
                // A null packageName binds NULL, and `= NULL` is never true in SQL, so such a
                // delete removes nothing.
                if (value.packageName == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.packageName);
                }
            }

            @Override
            public String createQuery() {
                return "DELETE FROM `PACKAGE_CACHE` WHERE `_package_name` = ?";
            }
        };
        // This fills eleven indexes: 1 to 10 for the SET list in createQuery(), then index 11 again with
        // packageName for the WHERE clause.
        this.__updateAdapterOfAppItem = new EntityDeletionOrUpdateAdapter(database) {
            @Override
            public void bind(SupportSQLiteStatement stmt, Object entity) {
                final AppItem value = (AppItem) entity;
                if (value.packageName == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.packageName);
                }
                if (value.name == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.name);
                }
                stmt.bindLong(3, value.versionCode);
                if (value.versionName == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.versionName);
                }
                if (value.packageFilePath == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.packageFilePath);
                }
                stmt.bindLong(6, value.packageFileLength);
                stmt.bindLong(7, value.packageFileLastModifiedTime);
                stmt.bindLong(8, value.getSystemApp());
                if (value.signature == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.signature);
                }
                if (value.sortName == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, value.sortName);
                }
                // Index 11 repeats the packageName used at index 1, so the WHERE looks for the
                // name being written. An item whose name was changed would target a row under its
                // new name, and its old row would be left untouched.
                if (value.packageName == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, value.packageName);
                }
            }

            @Override
            public String createQuery() {
                // With OR REPLACE, if the new values clash with a different row under a unique
                // key, SQLite deletes that row so the update goes through. A null packageName
                // makes the WHERE match nothing.
                return "UPDATE OR REPLACE `PACKAGE_CACHE` SET `_package_name` = ?,`_name` = ?,`_version_code` = ?,`_version_name` = ?,`_package_file_path` = ?,`_package_file_length` = ?,`_package_file_last_modified_time` = ?,`_system_app` = ?,`_signature` = ?,`_sort_name` = ? WHERE `_package_name` = ?";
            }
        };
    }


    /**
     * Returns every cached item except the one named, in whatever order SQLite yields, since there
     * is no ORDER BY. A null argument gives an empty list because `!= NULL` is never true, and
     * rows whose own _package_name is NULL are left out for the same reason.
     */
    public List<AppItem> findAllExcept(String packageName) {
        // Borrows a pooled query object sized for one argument; the finally block returns it, so
        // it must not be kept past this call.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("select * from PACKAGE_CACHE where _package_name != ?", 1);
        if (packageName == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, packageName);
        }
        // Throws instead of running this blocking read while a suspending (coroutine) transaction
        // is in progress on this database.
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
            // These lookups throw if a named column is missing from the result; the same ten names
            // recur in every read method, so a renamed column must change in each copy and in the
            // adapters' SQL.
            final int _cursorIndexOfPackageName = CursorUtil.getColumnIndexOrThrow(_cursor, "_package_name");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "_name");
            final int _cursorIndexOfVersionCode = CursorUtil.getColumnIndexOrThrow(_cursor, "_version_code");
            final int _cursorIndexOfVersionName = CursorUtil.getColumnIndexOrThrow(_cursor, "_version_name");
            final int _cursorIndexOfPackageFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "_package_file_path");
            final int _cursorIndexOfPackageFileLength = CursorUtil.getColumnIndexOrThrow(_cursor, "_package_file_length");
            final int _cursorIndexOfPackageFileLastModifiedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "_package_file_last_modified_time");
            final int _cursorIndexOfSystemApp = CursorUtil.getColumnIndexOrThrow(_cursor, "_system_app");
            final int _cursorIndexOfSignature = CursorUtil.getColumnIndexOrThrow(_cursor, "_signature");
            final int _cursorIndexOfSortName = CursorUtil.getColumnIndexOrThrow(_cursor, "_sort_name");
            // Presized from getCount so the list does not grow while filling; no matching rows
            // gives an empty list, never null.
            final List<AppItem> _result = new ArrayList<AppItem>(_cursor.getCount());
            // The cursor starts before the first row, so moveToNext visits each row exactly once
            // and returns false after the last.
            while(_cursor.moveToNext()) {
                final AppItem _item;
                _item = new AppItem();
                _item.packageName = _cursor.getString(_cursorIndexOfPackageName);
                _item.name = _cursor.getString(_cursorIndexOfName);
                _item.versionCode = _cursor.getInt(_cursorIndexOfVersionCode);
                _item.versionName = _cursor.getString(_cursorIndexOfVersionName);
                _item.packageFilePath = _cursor.getString(_cursorIndexOfPackageFilePath);
                _item.packageFileLength = _cursor.getLong(_cursorIndexOfPackageFileLength);
                _item.packageFileLastModifiedTime = _cursor.getLong(_cursorIndexOfPackageFileLastModifiedTime);
                _item.systemApp = _cursor.getInt(_cursorIndexOfSystemApp);
                _item.signature = _cursor.getString(_cursorIndexOfSignature);
                _item.sortName = _cursor.getString(_cursorIndexOfSortName);
                _result.add(_item);
            }
            return _result;
        } finally {
            // Closing and releasing here covers every exit, including a throw from a column lookup
            // or from building an item.
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Counts rows whose flag matches the argument, leaving out the named package. For example,
     * with rows A(1), B(1) and C(0), the call (true, "A") counts only B and returns 1. A null
     * packageName gives 0, as in findAllExcept.
     */
    public int countBySystemFlagExcluding(boolean systemApp, String packageName) {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("select count(*) from PACKAGE_CACHE where _system_app=? and _package_name != ?", 2);
        // _argIndex moves from 1 to 2 to follow the two placeholders in the order they appear in
        // the SQL.
        int _argIndex = 1;
        // true binds 1 and false binds 0, so rows storing any other flag value are never counted.
        _statement.bindLong(_argIndex, systemApp ? 1 : 0);
        _argIndex = 2;
        if (packageName == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, packageName);
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
            final int _result;
            // count(*) without GROUP BY yields one row, so the 0 fallback only applies if the
            // cursor comes back empty; column 0 holds the count.
            if (_cursor.moveToFirst()) {
                _result = _cursor.getInt(0);
            } else {
                _result = 0;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
    /**
     * Returns every row with no filter and no ORDER BY; the query has no placeholders, so nothing
     * is bound, and an empty table gives an empty list.
     */
    public List<AppItem> findAll() {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("select * from PACKAGE_CACHE", 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
            // Column indexes are resolved once before the loop and reused for every row.
            final int _cursorIndexOfPackageName = CursorUtil.getColumnIndexOrThrow(_cursor, "_package_name");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "_name");
            final int _cursorIndexOfVersionCode = CursorUtil.getColumnIndexOrThrow(_cursor, "_version_code");
            final int _cursorIndexOfVersionName = CursorUtil.getColumnIndexOrThrow(_cursor, "_version_name");
            final int _cursorIndexOfPackageFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "_package_file_path");
            final int _cursorIndexOfPackageFileLength = CursorUtil.getColumnIndexOrThrow(_cursor, "_package_file_length");
            final int _cursorIndexOfPackageFileLastModifiedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "_package_file_last_modified_time");
            final int _cursorIndexOfSystemApp = CursorUtil.getColumnIndexOrThrow(_cursor, "_system_app");
            final int _cursorIndexOfSignature = CursorUtil.getColumnIndexOrThrow(_cursor, "_signature");
            final int _cursorIndexOfSortName = CursorUtil.getColumnIndexOrThrow(_cursor, "_sort_name");
            final List<AppItem> _result = new ArrayList<AppItem>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final AppItem _item;
                _item = new AppItem();
                _item.packageName = _cursor.getString(_cursorIndexOfPackageName);
                _item.name = _cursor.getString(_cursorIndexOfName);
                _item.versionCode = _cursor.getInt(_cursorIndexOfVersionCode);
                _item.versionName = _cursor.getString(_cursorIndexOfVersionName);
                _item.packageFilePath = _cursor.getString(_cursorIndexOfPackageFilePath);
                _item.packageFileLength = _cursor.getLong(_cursorIndexOfPackageFileLength);
                _item.packageFileLastModifiedTime = _cursor.getLong(_cursorIndexOfPackageFileLastModifiedTime);
                _item.systemApp = _cursor.getInt(_cursorIndexOfSystemApp);
                _item.signature = _cursor.getString(_cursorIndexOfSignature);
                _item.sortName = _cursor.getString(_cursorIndexOfSortName);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns the row whose _package_name equals the argument, or null when none does; a null
     * argument always yields null, since `= NULL` is never true.
     */
    public AppItem findByPackageName(String packageName) {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("select * from PACKAGE_CACHE where _package_name=?", 1);
        if (packageName == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, packageName);
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
            final int _cursorIndexOfPackageName = CursorUtil.getColumnIndexOrThrow(_cursor, "_package_name");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "_name");
            final int _cursorIndexOfVersionCode = CursorUtil.getColumnIndexOrThrow(_cursor, "_version_code");
            final int _cursorIndexOfVersionName = CursorUtil.getColumnIndexOrThrow(_cursor, "_version_name");
            final int _cursorIndexOfPackageFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "_package_file_path");
            final int _cursorIndexOfPackageFileLength = CursorUtil.getColumnIndexOrThrow(_cursor, "_package_file_length");
            final int _cursorIndexOfPackageFileLastModifiedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "_package_file_last_modified_time");
            final int _cursorIndexOfSystemApp = CursorUtil.getColumnIndexOrThrow(_cursor, "_system_app");
            final int _cursorIndexOfSignature = CursorUtil.getColumnIndexOrThrow(_cursor, "_signature");
            final int _cursorIndexOfSortName = CursorUtil.getColumnIndexOrThrow(_cursor, "_sort_name");
            final AppItem _result;
            // moveToFirst is false on an empty result, which turns no match into null; only the
            // first matching row is read, and any others are ignored.
            if(_cursor.moveToFirst()) {
                _result = new AppItem();
                _result.packageName = _cursor.getString(_cursorIndexOfPackageName);
                _result.name = _cursor.getString(_cursorIndexOfName);
                _result.versionCode = _cursor.getInt(_cursorIndexOfVersionCode);
                _result.versionName = _cursor.getString(_cursorIndexOfVersionName);
                _result.packageFilePath = _cursor.getString(_cursorIndexOfPackageFilePath);
                _result.packageFileLength = _cursor.getLong(_cursorIndexOfPackageFileLength);
                _result.packageFileLastModifiedTime = _cursor.getLong(_cursorIndexOfPackageFileLastModifiedTime);
                _result.systemApp = _cursor.getInt(_cursorIndexOfSystemApp);
                _result.signature = _cursor.getString(_cursorIndexOfSignature);
                _result.sortName = _cursor.getString(_cursorIndexOfSortName);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            // Runs on every path, so the pooled query goes back and the cursor is closed even if a
            // lookup throws.
            _cursor.close();
            _statement.release();
        }
    }


    /**
     * Same filter as countBySystemFlagExcluding, but returns the rows themselves, so the sizes
     * agree for the same arguments when nothing is written in between. For example, with rows
     * A(1), B(1) and C(0), the call (false, "A") returns [C].
     */
    public List<AppItem> findBySystemFlagExcluding(boolean systemApp, String packageName) {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("select * from PACKAGE_CACHE where _system_app=? and _package_name != ?", 2);
        int _argIndex = 1;
        // The flag is bound as 1 or 0, and the package name then goes to the second placeholder; a
        // null name makes the result empty.
        _statement.bindLong(_argIndex, systemApp ? 1 : 0);
        _argIndex = 2;
        if (packageName == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, packageName);
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
            final int _cursorIndexOfPackageName = CursorUtil.getColumnIndexOrThrow(_cursor, "_package_name");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "_name");
            final int _cursorIndexOfVersionCode = CursorUtil.getColumnIndexOrThrow(_cursor, "_version_code");
            final int _cursorIndexOfVersionName = CursorUtil.getColumnIndexOrThrow(_cursor, "_version_name");
            final int _cursorIndexOfPackageFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "_package_file_path");
            final int _cursorIndexOfPackageFileLength = CursorUtil.getColumnIndexOrThrow(_cursor, "_package_file_length");
            final int _cursorIndexOfPackageFileLastModifiedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "_package_file_last_modified_time");
            final int _cursorIndexOfSystemApp = CursorUtil.getColumnIndexOrThrow(_cursor, "_system_app");
            final int _cursorIndexOfSignature = CursorUtil.getColumnIndexOrThrow(_cursor, "_signature");
            final int _cursorIndexOfSortName = CursorUtil.getColumnIndexOrThrow(_cursor, "_sort_name");
            // Sized from getCount, so an empty match yields an empty list rather than null.
            final List<AppItem> _result = new ArrayList<AppItem>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final AppItem _item;
                _item = new AppItem();
                _item.packageName = _cursor.getString(_cursorIndexOfPackageName);
                _item.name = _cursor.getString(_cursorIndexOfName);
                _item.versionCode = _cursor.getInt(_cursorIndexOfVersionCode);
                _item.versionName = _cursor.getString(_cursorIndexOfVersionName);
                _item.packageFilePath = _cursor.getString(_cursorIndexOfPackageFilePath);
                _item.packageFileLength = _cursor.getLong(_cursorIndexOfPackageFileLength);
                _item.packageFileLastModifiedTime = _cursor.getLong(_cursorIndexOfPackageFileLastModifiedTime);
                _item.systemApp = _cursor.getInt(_cursorIndexOfSystemApp);
                _item.signature = _cursor.getString(_cursorIndexOfSignature);
                _item.sortName = _cursor.getString(_cursorIndexOfSortName);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns all rows whose flag equals 1 for true or 0 for false, with no package excluded.
     * Calls with true and with false together cover only rows storing exactly 1 or 0.
     */
    public List<AppItem> findBySystemFlag(boolean systemApp) {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("select * from PACKAGE_CACHE where _system_app=?", 1);
        int _argIndex = 1;
        // A single placeholder, so the flag is the only bound value.
        _statement.bindLong(_argIndex, systemApp ? 1 : 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
            final int _cursorIndexOfPackageName = CursorUtil.getColumnIndexOrThrow(_cursor, "_package_name");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "_name");
            final int _cursorIndexOfVersionCode = CursorUtil.getColumnIndexOrThrow(_cursor, "_version_code");
            final int _cursorIndexOfVersionName = CursorUtil.getColumnIndexOrThrow(_cursor, "_version_name");
            final int _cursorIndexOfPackageFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "_package_file_path");
            final int _cursorIndexOfPackageFileLength = CursorUtil.getColumnIndexOrThrow(_cursor, "_package_file_length");
            final int _cursorIndexOfPackageFileLastModifiedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "_package_file_last_modified_time");
            final int _cursorIndexOfSystemApp = CursorUtil.getColumnIndexOrThrow(_cursor, "_system_app");
            final int _cursorIndexOfSignature = CursorUtil.getColumnIndexOrThrow(_cursor, "_signature");
            final int _cursorIndexOfSortName = CursorUtil.getColumnIndexOrThrow(_cursor, "_sort_name");
            // Capacity comes from getCount; the list may be empty but is never null.
            final List<AppItem> _result = new ArrayList<AppItem>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final AppItem _item;
                _item = new AppItem();
                _item.packageName = _cursor.getString(_cursorIndexOfPackageName);
                _item.name = _cursor.getString(_cursorIndexOfName);
                _item.versionCode = _cursor.getInt(_cursorIndexOfVersionCode);
                _item.versionName = _cursor.getString(_cursorIndexOfVersionName);
                _item.packageFilePath = _cursor.getString(_cursorIndexOfPackageFilePath);
                _item.packageFileLength = _cursor.getLong(_cursorIndexOfPackageFileLength);
                _item.packageFileLastModifiedTime = _cursor.getLong(_cursorIndexOfPackageFileLastModifiedTime);
                _item.systemApp = _cursor.getInt(_cursorIndexOfSystemApp);
                _item.signature = _cursor.getString(_cursorIndexOfSignature);
                _item.sortName = _cursor.getString(_cursorIndexOfSortName);
                _result.add(_item);
            }
            return _result;
        } finally {
            // Closing and releasing in finally keeps the pool intact on every exit, including one
            // caused by a missing column.
            _cursor.close();
            _statement.release();
        }
    }
}
