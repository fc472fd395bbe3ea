/*
 * Room-style DAO built on three reusable statements that the constructor ties to the database.
 * Each write runs in its own transaction: begin, mark successful, then end in finally. Each read
 * acquires a RoomSQLiteQuery, runs it through DBUtil.query, then closes the cursor and releases
 * the query. Both reads and all three writes start with assertNotSuspendingTransaction.
 */
package app.history;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.renrivo.db.SearchHistory;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads and writes SEARCH_HISTORY; a word searched again replaces its old row, so it moves to the
 * top of the newest-first pages.
 */
public final class SearchHistoryDao_Impl implements SearchHistoryDao {

    /**
     * The database that every statement and transaction in this class runs against.
     */
    public final RoomDatabase __db;

    /**
     * Binds the name to the first placeholder and the timestamp to the second, matching the order
     * of the column list.
     */
    public final EntityInsertionAdapter<SearchHistory> __insertionAdapterOfSearchHistory;

    public final EntityDeletionOrUpdateAdapter<SearchHistory> __deletionAdapterOfSearchHistory;

    public final SharedSQLiteStatement __preparedStmtOfClear;

    public SearchHistoryDao_Impl(RoomDatabase database) {
        this.__db = database;
        this.__insertionAdapterOfSearchHistory = new EntityInsertionAdapter<SearchHistory>(database) {
            @Override
            public String createQuery() {
                // With OR REPLACE, a conflicting row is removed and the new row takes its place
                // with the new _create_time.
                return "INSERT OR REPLACE INTO `SEARCH_HISTORY`(`_name`,`_create_time`) VALUES (?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, SearchHistory value) {
                stmt.bindString(1, value.getName());
                stmt.bindLong(2, value.getTimestamp());
            }
        };
        this.__deletionAdapterOfSearchHistory = new EntityDeletionOrUpdateAdapter<SearchHistory>(database) {
            @Override
            public String createQuery() {
                // Matches on name alone, so the timestamp of the item passed in has no effect on
                // which row is deleted.
                return "DELETE FROM `SEARCH_HISTORY` WHERE `_name` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, SearchHistory value) {
                stmt.bindString(1, value.getName());
            }
        };
        // A statement shared across clear calls; it is acquired for each call and handed back
        // after.
        this.__preparedStmtOfClear = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM SEARCH_HISTORY";
            }
        };
    }

    @Override
    public void insert(SearchHistory history) {
        __db.assertNotSuspendingTransaction();
        // If insert throws, setTransactionSuccessful is skipped and endTransaction rolls back,
        // leaving the table unchanged.
        __db.beginTransaction();
        try {
            __insertionAdapterOfSearchHistory.insert(history);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void delete(SearchHistory history) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // The returned row count is ignored. Deleting a name that is not stored changes
            // nothing and raises no error.
            __deletionAdapterOfSearchHistory.handle(history);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void clear() {
        __db.assertNotSuspendingTransaction();
        // The statement is acquired before the transaction begins. It is released in finally after
        // the transaction ends, so it returns even when the delete fails.
        final SupportSQLiteStatement _stmt = __preparedStmtOfClear.acquire();
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfClear.release(_stmt);
        }
    }

    @Override
    public int count() {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("select count(*) from SEARCH_HISTORY", 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
            // An empty cursor gives 0. A count query normally returns exactly one row.
            return _cursor.moveToFirst() ? _cursor.getInt(0) : 0;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Newest first; offset and limit are bound as parameters.
     */
    @Override
    public List<SearchHistory> page(int offset, int limit) {
        // Limit is bound first and offset second, matching the order of the placeholders, which is
        // the reverse of the method's arguments. For example, page(20, 10) binds limit 10 and
        // offset 20 and returns rows 21 to 30, newest first.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("select * from SEARCH_HISTORY order by _create_time desc limit ? offset ?", 2);
        _statement.bindLong(1, limit);
        _statement.bindLong(2, offset);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
            // Column indexes are looked up once before the loop; a missing column throws.
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "_name");
            final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "_create_time");
            // The list is sized up front from the cursor's row count.
            final List<SearchHistory> _result = new ArrayList<SearchHistory>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                _result.add(new SearchHistory(_cursor.getString(_cursorIndexOfName), _cursor.getLong(_cursorIndexOfCreateTime)));
            }
            return _result;
        } finally {
            // The cursor is closed and the query released in finally, even when reading a row
            // throws.
            _cursor.close();
            _statement.release();
        }
    }
}
