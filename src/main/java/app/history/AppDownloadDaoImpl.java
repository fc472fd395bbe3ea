/*
 * Room data access for the DOWNLOAD table, mapping DownloadTask objects to 33 columns. Three
 * statement adapters built once in the constructor copy a task's fields into numbered parameters:
 * insert-or-replace for new rows, and delete and update keyed on app package name plus version
 * code. getAllDownloads reads every row back into fresh tasks by column name. insert, update and
 * delete each run their adapter over all given tasks inside one transaction, so a batch is saved
 * wholly or not at all.
 */
package app.history;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.download2.DownloadTask;

import androidx.room.util.CursorUtil;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDownloadDaoImpl implements AppDownloadDao {
    // Database the adapters compile against; it also supplies the thread checks and transactions
    // used below.
    public final RoomDatabase database;

    // INSERT OR REPLACE adapter: when a new row clashes with an existing unique key, SQLite
    // deletes the old row and inserts the new one.
    public final EntityInsertionAdapter insertionAdapter;

    // Delete adapter keyed on package name plus version code; every other field of the given task
    // is ignored.
    public final EntityDeletionOrUpdateAdapter deleteAdapter;

    // Update adapter that rewrites all 33 columns of the row found by the task's package name and
    // version code.
    public final EntityDeletionOrUpdateAdapter updateAdapter;

    // Builds all three adapters once per DAO; each supplies its SQL through createQuery and copies
    // a task's fields into the statement's numbered parameters through bind.
    public AppDownloadDaoImpl(RoomDatabase database) {
        this.database = database;
        // Typed on DownloadTask so bind receives the task directly, while the field holding it is
        // raw, hence the unchecked suppression.
        this.insertionAdapter = new EntityInsertionAdapter<DownloadTask>(database) {
            @Override
            public String createQuery() {
                // The column order in this list fixes each parameter position, which bind follows
                // from fileUrl at 1 to startPage at 33; adding, removing or reordering a column
                // means changing both together.
                return "INSERT OR REPLACE INTO `DOWNLOAD`(`_file_url`,`_file_url_host`,`_file_md5`,`_file_length`,`_content_type`,`_content_length`,`_etag`,`_remote_last_modified`,`_network_type`,`_hidden`,`_downloader_version`,`_create_time`,`_finished_time`,`_status`,`_error_Code`,`_control`,`_file_path`,`_total_time`,`_retry_count`,`_error_count`,`_completed_length`,`_last_request_url`,`_last_request_url_host`,`_requests`,`_app_id`,`_app_name`,`_app_icon_url`,`_app_package_name`,`_app_version_name`,`_app_version_code`,`_app_signature`,`_type`,`_start_page`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, DownloadTask value) {
                // Each String field gets an explicit bindNull branch because bindString does not
                // accept null; a null field is stored as SQL NULL, not as text.
                if (value.fileUrl == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.fileUrl);
                }
                if (value.fileUrlHost == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.fileUrlHost);
                }
                if (value.fileMd5 == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.fileMd5);
                }
                // Primitive fields cannot be null, so they bind directly as longs with no null
                // branch.
                stmt.bindLong(4, value.fileLength);
                // mimeType is written to the _content_type column; getAllDownloads reads it back
                // into the same field.
                if (value.mimeType == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.mimeType);
                }
                // contentLength at 6 is stored apart from fileLength at 4; both bind as longs.
                stmt.bindLong(6, value.contentLength);
                if (value.etag == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.etag);
                }
                // remoteLastModified is stored as text at 8, exactly as the field holds it.
                if (value.remoteLastModified == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.remoteLastModified);
                }
                // networkType through control fill positions 9 to 16 in column order, all bound as
                // longs.
                stmt.bindLong(9, value.networkType);
                stmt.bindLong(10, value.hidden);
                stmt.bindLong(11, value.downloaderVersion);
                // startTime is stored in the _create_time column; field and column names differ,
                // so trace this value by column.
                stmt.bindLong(12, value.startTime);
                stmt.bindLong(13, value.finishedTime);
                stmt.bindLong(14, value.status);
                stmt.bindLong(15, value.errorCode);
                stmt.bindLong(16, value.control);
                // filePath at 17 is the only nullable value inside the numeric run from 9 to 21.
                if (value.filePath == null) {
                    stmt.bindNull(17);
                } else {
                    stmt.bindString(17, value.filePath);
                }
                // totalTime, retryCount, errorCount and completedLength fill positions 18 to 21.
                stmt.bindLong(18, value.totalTime);
                stmt.bindLong(19, value.retryCount);
                stmt.bindLong(20, value.errorCount);
                stmt.bindLong(21, value.completedLength);
                // finalUrl and finalHost go to the _last_request_url and _last_request_url_host
                // columns at 22 and 23.
                if (value.finalUrl == null) {
                    stmt.bindNull(22);
                } else {
                    stmt.bindString(22, value.finalUrl);
                }
                if (value.finalHost == null) {
                    stmt.bindNull(23);
                } else {
                    stmt.bindString(23, value.finalHost);
                }
                // requests is kept as a single text column, or NULL when absent.
                if(value.requests == null) {
                    stmt.bindNull(24);
                } else {
                    stmt.bindString(24, value.requests);
                }
                // appId binds at 25, starting the block of app fields.
                stmt.bindLong(25, value.appId);
                if (value.appName == null) {
                    stmt.bindNull(26);
                } else {
                    stmt.bindString(26, value.appName);
                }
                // appName, appIconUrl, appPackageName and appVersionName, positions 26 to 29, may
                // each be NULL.
                if (value.appIconUrl == null) {
                    stmt.bindNull(27);
                } else {
                    stmt.bindString(27, value.appIconUrl);
                }
                if (value.appPackageName == null) {
                    stmt.bindNull(28);
                } else {
                    stmt.bindString(28, value.appPackageName);
                }
                if (value.appVersionName == null) {
                    stmt.bindNull(29);
                } else {
                    stmt.bindString(29, value.appVersionName);
                }
                // appVersionCode at 30 is one half of the key the delete and update statements
                // match on.
                stmt.bindLong(30, value.appVersionCode);
                if (value.appSignature == null) {
                    stmt.bindNull(31);
                } else {
                    stmt.bindString(31, value.appSignature);
                }
                // type at 32, then startPage at 33 closes the parameter list.
                stmt.bindLong(32, value.type);
                if (value.startPage == null) {
                    stmt.bindNull(33);
                } else {
                    stmt.bindString(33, value.startPage);
                }
            }
        };
        // Removes a row by the same two-part key that update uses; only the two values bound below
        // matter.
        this.deleteAdapter = new EntityDeletionOrUpdateAdapter<DownloadTask>(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM `DOWNLOAD` WHERE `_app_package_name` = ? AND `_app_version_code` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, DownloadTask value) {
                // A null package name binds NULL, and in SQL a comparison with NULL is never true,
                // so such a task matches and deletes no row.
                if (value.appPackageName == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.appPackageName);
                }
                // Only the row with this exact version code is matched.
                stmt.bindLong(2, value.appVersionCode);
            }
        };
        // UPDATE OR REPLACE sets every column, key columns included, on the matched row; if the
        // new values clash with another row's unique key, SQLite removes that other row instead of
        // failing the update.
        this.updateAdapter = new EntityDeletionOrUpdateAdapter<DownloadTask>(database) {
            @Override
            public String createQuery() {
                return "UPDATE OR REPLACE `DOWNLOAD` SET `_file_url` = ?,`_file_url_host` = ?,`_file_md5` = ?,`_file_length` = ?,`_content_type` = ?,`_content_length` = ?,`_etag` = ?,`_remote_last_modified` = ?,`_network_type` = ?,`_hidden` = ?,`_downloader_version` = ?,`_create_time` = ?,`_finished_time` = ?,`_status` = ?,`_error_Code` = ?,`_control` = ?,`_file_path` = ?,`_total_time` = ?,`_retry_count` = ?,`_error_count` = ?,`_completed_length` = ?,`_last_request_url` = ?,`_last_request_url_host` = ?,`_requests` = ?,`_app_id` = ?,`_app_name` = ?,`_app_icon_url` = ?,`_app_package_name` = ?,`_app_version_name` = ?,`_app_version_code` = ?,`_app_signature` = ?,`_type` = ?,`_start_page` = ? WHERE `_app_package_name` = ? AND `_app_version_code` = ?";
            }

            // Positions 1 to 33 repeat the insert binding; 34 and 35 bind the WHERE key from the
            // same task, so the row matched carries the task's current package name and version
            // code, and a task whose key fields were changed targets the new key rather than its
            // old row.
            @Override
            public void bind(SupportSQLiteStatement stmt, DownloadTask value) {
                if (value.fileUrl == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.fileUrl);
                }
                if (value.fileUrlHost == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.fileUrlHost);
                }
                if (value.fileMd5 == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.fileMd5);
                }
                stmt.bindLong(4, value.fileLength);
                if (value.mimeType == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.mimeType);
                }
                stmt.bindLong(6, value.contentLength);
                if (value.etag == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.etag);
                }
                if (value.remoteLastModified == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.remoteLastModified);
                }
                stmt.bindLong(9, value.networkType);
                stmt.bindLong(10, value.hidden);
                stmt.bindLong(11, value.downloaderVersion);
                stmt.bindLong(12, value.startTime);
                stmt.bindLong(13, value.finishedTime);
                stmt.bindLong(14, value.status);
                stmt.bindLong(15, value.errorCode);
                stmt.bindLong(16, value.control);
                if (value.filePath == null) {
                    stmt.bindNull(17);
                } else {
                    stmt.bindString(17, value.filePath);
                }
                stmt.bindLong(18, value.totalTime);
                stmt.bindLong(19, value.retryCount);
                stmt.bindLong(20, value.errorCount);
                stmt.bindLong(21, value.completedLength);
                if (value.finalUrl == null) {
                    stmt.bindNull(22);
                } else {
                    stmt.bindString(22, value.finalUrl);
                }
                if (value.finalHost == null) {
                    stmt.bindNull(23);
                } else {
                    stmt.bindString(23, value.finalHost);
                }
                if (value.requests == null) {
                    stmt.bindNull(24);
                } else {
                    stmt.bindString(24, value.requests);
                }
                stmt.bindLong(25, value.appId);
                if (value.appName == null) {
                    stmt.bindNull(26);
                } else {
                    stmt.bindString(26, value.appName);
                }
                if (value.appIconUrl == null) {
                    stmt.bindNull(27);
                } else {
                    stmt.bindString(27, value.appIconUrl);
                }
                if (value.appPackageName == null) {
                    stmt.bindNull(28);
                } else {
                    stmt.bindString(28, value.appPackageName);
                }
                if (value.appVersionName == null) {
                    stmt.bindNull(29);
                } else {
                    stmt.bindString(29, value.appVersionName);
                }
                stmt.bindLong(30, value.appVersionCode);
                if (value.appSignature == null) {
                    stmt.bindNull(31);
                } else {
                    stmt.bindString(31, value.appSignature);
                }
                stmt.bindLong(32, value.type);
                if (value.startPage == null) {
                    stmt.bindNull(33);
                } else {
                    stmt.bindString(33, value.startPage);
                }
                // Same NULL rule as delete: a null package name here makes the WHERE match
                // nothing, so no row changes.
                if (value.appPackageName == null) {
                    stmt.bindNull(34);
                } else {
                    stmt.bindString(34, value.appPackageName);
                }
                stmt.bindLong(35, value.appVersionCode);
            }
        };
    }

    // Reads the whole table into new DownloadTask objects; an empty table gives an empty list
    // rather than null.
    @Override
    public List<DownloadTask> getAllDownloads() {
        final RoomSQLiteQuery _statement;
        // The query takes 0 arguments; acquire draws the statement from Room's pool, so the
        // finally block must release it.
        _statement = RoomSQLiteQuery.acquire("select * from DOWNLOAD", 0);
        // Room throws here when called on the main thread unless the database builder allowed
        // main-thread queries.
        database.assertNotMainThread();
        // false leaves the cursor uncopied, so rows are read straight from the database and the
        // cursor must be closed in finally.
        final Cursor _cursor = DBUtil.query(database, _statement, false);
        try {
            // Indexes are resolved by column name once before the loop, so table column order does
            // not matter; a missing column throws instead of misreading.
            final int _cursorIndexOfFileUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "_file_url");
            final int _cursorIndexOfFileUrlHost = CursorUtil.getColumnIndexOrThrow(_cursor, "_file_url_host");
            final int _cursorIndexOfFileMd5 = CursorUtil.getColumnIndexOrThrow(_cursor, "_file_md5");
            final int _cursorIndexOfFileLength = CursorUtil.getColumnIndexOrThrow(_cursor, "_file_length");
            final int _cursorIndexOfContentType = CursorUtil.getColumnIndexOrThrow(_cursor, "_content_type");
            final int _cursorIndexOfContentLength = CursorUtil.getColumnIndexOrThrow(_cursor, "_content_length");
            final int _cursorIndexOfEtag = CursorUtil.getColumnIndexOrThrow(_cursor, "_etag");
            final int _cursorIndexOfRemoteLastModified = CursorUtil.getColumnIndexOrThrow(_cursor, "_remote_last_modified");
            final int _cursorIndexOfNetworkType = CursorUtil.getColumnIndexOrThrow(_cursor, "_network_type");
            final int _cursorIndexOfHidden = CursorUtil.getColumnIndexOrThrow(_cursor, "_hidden");
            final int _cursorIndexOfDownloaderVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "_downloader_version");
            // Index of _create_time, which is read below into startTime.
            final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "_create_time");
            final int _cursorIndexOfFinishedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "_finished_time");
            final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "_status");
            final int _cursorIndexOfErrorCode = CursorUtil.getColumnIndexOrThrow(_cursor, "_error_Code");
            final int _cursorIndexOfControl = CursorUtil.getColumnIndexOrThrow(_cursor, "_control");
            final int _cursorIndexOfFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "_file_path");
            final int _cursorIndexOfTotalTime = CursorUtil.getColumnIndexOrThrow(_cursor, "_total_time");
            final int _cursorIndexOfRetryCount = CursorUtil.getColumnIndexOrThrow(_cursor, "_retry_count");
            final int _cursorIndexOfErrorCount = CursorUtil.getColumnIndexOrThrow(_cursor, "_error_count");
            final int _cursorIndexOfCompletedLength = CursorUtil.getColumnIndexOrThrow(_cursor, "_completed_length");
            // The _last_request_url columns fill finalUrl and finalHost, mirroring the write side.
            final int _cursorIndexOfFinalUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "_last_request_url");
            final int _cursorIndexOfFinalHost = CursorUtil.getColumnIndexOrThrow(_cursor, "_last_request_url_host");
            final int _cursorIndexOfRequests = CursorUtil.getColumnIndexOrThrow(_cursor, "_requests");
            final int _cursorIndexOfAppId = CursorUtil.getColumnIndexOrThrow(_cursor, "_app_id");
            final int _cursorIndexOfAppName = CursorUtil.getColumnIndexOrThrow(_cursor, "_app_name");
            final int _cursorIndexOfAppIconUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "_app_icon_url");
            final int _cursorIndexOfAppPackageName = CursorUtil.getColumnIndexOrThrow(_cursor, "_app_package_name");
            final int _cursorIndexOfAppVersionName = CursorUtil.getColumnIndexOrThrow(_cursor, "_app_version_name");
            final int _cursorIndexOfAppVersionCode = CursorUtil.getColumnIndexOrThrow(_cursor, "_app_version_code");
            final int _cursorIndexOfAppSignature = CursorUtil.getColumnIndexOrThrow(_cursor, "_app_signature");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "_type");
            final int _cursorIndexOfStartPage = CursorUtil.getColumnIndexOrThrow(_cursor, "_start_page");
            // Presized to the row count, so adding rows does not regrow the list.
            final List<DownloadTask> _result = new ArrayList<DownloadTask>(_cursor.getCount());
            // The cursor starts before the first row, so the first moveToNext lands on row one;
            // each row yields one task.
            while (_cursor.moveToNext()) {
                final DownloadTask _item;
                _item = new DownloadTask();
                final String _tmpFileUrl;
                // getString returns null for a NULL cell, so nulls written by bind come back
                // unchanged.
                _tmpFileUrl = _cursor.getString(_cursorIndexOfFileUrl);
                _item.fileUrl = _tmpFileUrl;
                final String _tmpFileUrlHost;
                _tmpFileUrlHost = _cursor.getString(_cursorIndexOfFileUrlHost);
                _item.fileUrlHost = _tmpFileUrlHost;
                final String _tmpFileMd5;
                _tmpFileMd5 = _cursor.getString(_cursorIndexOfFileMd5);
                _item.fileMd5 = _tmpFileMd5;
                final long _tmpFileLength;
                // For numeric columns a NULL cell reads as 0, so a row with missing numbers yields
                // zeros rather than failing.
                _tmpFileLength = _cursor.getLong(_cursorIndexOfFileLength);
                _item.fileLength = _tmpFileLength;
                final String _tmpContent_type;
                _tmpContent_type = _cursor.getString(_cursorIndexOfContentType);
                _item.mimeType = _tmpContent_type;
                final long _tmpContent_length;
                _tmpContent_length = _cursor.getLong(_cursorIndexOfContentLength);
                _item.contentLength = _tmpContent_length;
                final String _tmpETag;
                _tmpETag = _cursor.getString(_cursorIndexOfEtag);
                _item.etag = _tmpETag;
                final String _tmpLast_modified;
                _tmpLast_modified = _cursor.getString(_cursorIndexOfRemoteLastModified);
                _item.remoteLastModified = _tmpLast_modified;
                final int _tmpNetworkType;
                _tmpNetworkType = _cursor.getInt(_cursorIndexOfNetworkType);
                _item.networkType = _tmpNetworkType;
                final int _tmpHidden;
                _tmpHidden = _cursor.getInt(_cursorIndexOfHidden);
                _item.hidden = _tmpHidden;
                final int _tmpDownloaderVersion;
                _tmpDownloaderVersion = _cursor.getInt(_cursorIndexOfDownloaderVersion);
                _item.downloaderVersion = _tmpDownloaderVersion;
                final long _tmpCreate_time;
                _tmpCreate_time = _cursor.getLong(_cursorIndexOfCreateTime);
                // _create_time fills startTime, and startTimeText, which has no column, is set to
                // null so every loaded task starts without it.
                _item.startTime = _tmpCreate_time;
                _item.startTimeText = null;
                final long _tmpFinished_time;
                _tmpFinished_time = _cursor.getLong(_cursorIndexOfFinishedTime);
                // finishedTime is assigned through setFinishedTime rather than directly, so
                // whatever that setter does also runs for every loaded row.
                _item.setFinishedTime(_tmpFinished_time);
                final int _tmpStatus;
                _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
                _item.status = _tmpStatus;
                final int _tmpError_Code;
                _tmpError_Code = _cursor.getInt(_cursorIndexOfErrorCode);
                _item.errorCode = _tmpError_Code;
                final int _tmpControl;
                _tmpControl = _cursor.getInt(_cursorIndexOfControl);
                _item.control = _tmpControl;
                final String _tmpFilePath;
                _tmpFilePath = _cursor.getString(_cursorIndexOfFilePath);
                _item.filePath = _tmpFilePath;
                final long _tmpTotal_time;
                _tmpTotal_time = _cursor.getLong(_cursorIndexOfTotalTime);
                _item.totalTime = _tmpTotal_time;
                final int _tmpRetry_count;
                _tmpRetry_count = _cursor.getInt(_cursorIndexOfRetryCount);
                _item.retryCount = _tmpRetry_count;
                final int _tmpError_count;
                _tmpError_count = _cursor.getInt(_cursorIndexOfErrorCount);
                _item.errorCount = _tmpError_count;
                final long _tmpCompleted_length;
                _tmpCompleted_length = _cursor.getLong(_cursorIndexOfCompletedLength);
                _item.completedLength = _tmpCompleted_length;
                final String _tmpLast_request_url;
                _tmpLast_request_url = _cursor.getString(_cursorIndexOfFinalUrl);
                _item.finalUrl = _tmpLast_request_url;
                final String _tmpLast_request_url_host;
                _tmpLast_request_url_host = _cursor.getString(_cursorIndexOfFinalHost);
                _item.finalHost = _tmpLast_request_url_host;
                final String _tmpRequests;
                _tmpRequests = _cursor.getString(_cursorIndexOfRequests);
                _item.requests = _tmpRequests;
                final int _tmpApp_id;
                _tmpApp_id = _cursor.getInt(_cursorIndexOfAppId);
                _item.appId = _tmpApp_id;
                final String _tmpApp_name;
                _tmpApp_name = _cursor.getString(_cursorIndexOfAppName);
                _item.appName = _tmpApp_name;
                final String _tmpApp_icon_url;
                _tmpApp_icon_url = _cursor.getString(_cursorIndexOfAppIconUrl);
                _item.appIconUrl = _tmpApp_icon_url;
                final String _tmpApp_package_name;
                _tmpApp_package_name = _cursor.getString(_cursorIndexOfAppPackageName);
                _item.appPackageName = _tmpApp_package_name;
                // taskKey has no column and is left null on every loaded task.
                _item.taskKey = null;
                final String _tmpApp_version_name;
                _tmpApp_version_name = _cursor.getString(_cursorIndexOfAppVersionName);
                _item.appVersionName = _tmpApp_version_name;
                final int _tmpApp_version_code;
                _tmpApp_version_code = _cursor.getInt(_cursorIndexOfAppVersionCode);
                _item.appVersionCode = _tmpApp_version_code;
                _item.taskKey = null;
                final String _tmpApp_signature;
                _tmpApp_signature = _cursor.getString(_cursorIndexOfAppSignature);
                _item.appSignature = _tmpApp_signature;
                final int _tmpType;
                _tmpType = _cursor.getInt(_cursorIndexOfType);
                _item.type = _tmpType;
                final String _tmpStart_page;
                _tmpStart_page = _cursor.getString(_cursorIndexOfStartPage);
                _item.startPage = _tmpStart_page;
                // Rows are appended in cursor order; the query has no ORDER BY, so callers cannot
                // rely on any particular order.
                _result.add(_item);
            }
            return _result;
        } finally {
            // Runs even if mapping throws, closing the cursor and then returning the statement to
            // the pool.
            _cursor.close();
            _statement.release();
        }
    }

    // Writes every task with INSERT OR REPLACE in one transaction; an empty call commits an empty
    // transaction and writes nothing.
    @Override
    public void insert(DownloadTask... tasks) {
        // Room rejects this blocking call when it is made from inside a suspending transaction.
        database.assertNotSuspendingTransaction();
        // setTransactionSuccessful is reached only if every row executes; any exception skips it,
        // and endTransaction in finally then rolls the whole batch back, so no partial batch is
        // saved.
        database.beginTransaction();
        try {
            insertionAdapter.insert(tasks);
            database.setTransactionSuccessful();
        } finally {
            // Runs in every case, so the transaction is closed whether the insert committed or
            // failed.
            database.endTransaction();
        }
    }

    @Override
    public void update(DownloadTask... tasks) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // handleMultiple runs the UPDATE once per task; a task matching no row changes nothing
            // and raises no error.
            updateAdapter.handleMultiple(tasks);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void delete(DownloadTask... tasks) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // Each task deletes by its own key; keys with no row are skipped silently, and one
            // failure rolls back all.
            deleteAdapter.handleMultiple(tasks);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }
}
