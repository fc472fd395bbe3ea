/*
 * Maps rows of the APP_UPDATE_CACHE table to and from AppUpdateCache objects on top of Room. The
 * constructor builds two reusable write statements: an INSERT OR REPLACE that binds twenty columns
 * from an entity, and a DELETE keyed only by package name. findByPackageName runs a blocking
 * single-row lookup that insists every named column exists. fromCursor turns whatever row a
 * caller's cursor sits on into an entity and tolerates absent columns. The adapters and the lookup
 * go through the one RoomDatabase passed in, and each member repeats the column names as literal
 * strings, so a schema change must touch every copy.
 */
package app.history;

import android.database.Cursor;

import app.download.update.AppUpdateCache;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

/**
 * Implements UpdateDao, which declares no methods, so callers reach the lookup and fromCursor
 * through this concrete class.
 */
public final class AppUpdateDao implements UpdateDao {

    /**
     * Handle that findByPackageName queries directly; the two adapters receive the same instance
     * in the constructor.
     */
    public final RoomDatabase database;

    /**
     * Room compiles the SQL from createQuery and reuses that statement where it can, calling bind
     * once per entity to fill its placeholders.
     */
    public final EntityInsertionAdapter __insertionAdapterOfAppUpdateCache;

    /**
     * Deletes by package name alone; no other field of the entity passed in affects which row
     * goes.
     */
    public final EntityDeletionOrUpdateAdapter __deletionAdapterOfAppUpdateCache;

    public AppUpdateDao(RoomDatabase database) {
        this.database = database;
        // The indexes 1 to 20 used below follow the order of the column list in the INSERT string
        // from createQuery(). Adding, removing or reordering a column means changing both in step, or values
        // land under the wrong column.
        this.__insertionAdapterOfAppUpdateCache = new EntityInsertionAdapter(database) {
            @Override
            public void bind(SupportSQLiteStatement stmt, Object entity) {
                // The cast assumes only AppUpdateCache objects are handed to this adapter; any
                // other type fails with ClassCastException before a value is bound.
                final AppUpdateCache value = (AppUpdateCache) entity;
                // Each nullable text field gets this null check because bindString does not accept
                // null; a null field is written as SQL NULL in its column instead.
                if (value.packageName == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.packageName);
                }
                if (value.appName == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.appName);
                }
                // Primitive numbers go straight to bindLong, so these columns never receive NULL
                // from this adapter; an int field holding 3 is simply widened to the long 3.
                stmt.bindLong(3, value.systemApp);
                stmt.bindLong(4, value.versionCodeCache);
                if (value.localVersionName == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.localVersionName);
                }
                if (value.getSignature() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getSignature());
                }
                stmt.bindLong(7, value.localPackageSize);
                stmt.bindLong(8, value.localLastModifiedTime);
                if (value.localSignature == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.localSignature);
                }
                stmt.bindLong(10, value.getId());
                if (value.getIconUrl() == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, value.getIconUrl());
                }
                if (value.versionName == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindString(12, value.versionName);
                }
                stmt.bindLong(13, value.getVersionCode());
                stmt.bindLong(14, value.getFileSize());
                if (value.getFileMD5() == null) {
                    stmt.bindNull(15);
                } else {
                    stmt.bindString(15, value.getFileMD5());
                }
                if (value.publicKey == null) {
                    stmt.bindNull(16);
                } else {
                    stmt.bindString(16, value.publicKey);
                }
                if (value.getFileUrl() == null) {
                    stmt.bindNull(17);
                } else {
                    stmt.bindString(17, value.getFileUrl());
                }
                if (value.getFileUrlHost() == null) {
                    stmt.bindNull(18);
                } else {
                    stmt.bindString(18, value.getFileUrlHost());
                }
                // createTime is stored under _update_time, the same column findByPackageName and
                // fromCursor read back into createTime.
                stmt.bindLong(19, value.getCreateTime());
                if (value.updateInfo == null) {
                    stmt.bindNull(20);
                } else {
                    stmt.bindString(20, value.updateInfo);
                }
            }

            @Override
            public String createQuery() {
                // If the new row clashes with an existing one on a unique key, SQLite deletes the
                // old row and writes this one, so inserting the same entry twice leaves the later
                // values rather than failing.
                return "INSERT OR REPLACE INTO `APP_UPDATE_CACHE`(`_package_name`,`_name`,`_system_app`,`_local_version_code`,`_local_version_name`,`_local_package_file_path`,`_local_package_size`,`_local_package_last_modified_time`,`_local_package_signature`,`_update_app_id`,`_update_icon_url`,`_update_version_name`,`_update_version_code`,`_update_file_size`,`_update_file_md5`,`_update_package_signature`,`_update_file_url`,`_update_file_url_host`,`_update_time`,`_update_info`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }
        };
        this.__deletionAdapterOfAppUpdateCache = new EntityDeletionOrUpdateAdapter(database) {
            @Override
            public void bind(SupportSQLiteStatement stmt, Object entity) {
                final AppUpdateCache value = (AppUpdateCache) entity;
                // A null package name binds NULL, and because NULL = NULL is never true in SQL,
                // such a delete removes no rows.
                if (value.packageName == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.packageName);
                }
            }

            @Override
            public String createQuery() {
                return "DELETE FROM `APP_UPDATE_CACHE` WHERE `_package_name` = ?";
            }
        };
    }

    /**
     * Returns the row whose _package_name equals the argument, or null when none matches; a null
     * argument always yields null, since comparing with NULL is never true.
     */
    public AppUpdateCache findByPackageName(String packageName) {
        // acquire takes a pooled query object sized for one argument; the finally block hands it
        // back, and it must not be touched after release.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("select * from APP_UPDATE_CACHE where _package_name=?", 1);
        if (packageName == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, packageName);
        }
        // Room guard that throws rather than run this blocking query while a suspending
        // (coroutine) transaction is in progress on this database.
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false);
        try {
            // Each lookup fails the whole call if the result lacks that column; indexes are found
            // by name, so the table's physical column order does not matter.
            final int _cursorIndexOfPackageName = CursorUtil.getColumnIndexOrThrow(_cursor, "_package_name");
            final int _cursorIndexOfAppName = CursorUtil.getColumnIndexOrThrow(_cursor, "_name");
            final int _cursorIndexOfSystemApp = CursorUtil.getColumnIndexOrThrow(_cursor, "_system_app");
            final int _cursorIndexOfVersionCodeCache = CursorUtil.getColumnIndexOrThrow(_cursor, "_local_version_code");
            final int _cursorIndexOfLocalVersionName = CursorUtil.getColumnIndexOrThrow(_cursor, "_local_version_name");
            final int _cursorIndexOfLocalFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "_local_package_file_path");
            final int _cursorIndexOfLocalPackageSize = CursorUtil.getColumnIndexOrThrow(_cursor, "_local_package_size");
            final int _cursorIndexOfLocalLastModifiedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "_local_package_last_modified_time");
            final int _cursorIndexOfLocalSignature = CursorUtil.getColumnIndexOrThrow(_cursor, "_local_package_signature");
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_update_app_id");
            final int _cursorIndexOfIconUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "_update_icon_url");
            final int _cursorIndexOfVersionName = CursorUtil.getColumnIndexOrThrow(_cursor, "_update_version_name");
            final int _cursorIndexOfVersionCode = CursorUtil.getColumnIndexOrThrow(_cursor, "_update_version_code");
            final int _cursorIndexOfFileSize = CursorUtil.getColumnIndexOrThrow(_cursor, "_update_file_size");
            final int _cursorIndexOfFileMD5 = CursorUtil.getColumnIndexOrThrow(_cursor, "_update_file_md5");
            final int _cursorIndexOfPublicKey = CursorUtil.getColumnIndexOrThrow(_cursor, "_update_package_signature");
            final int _cursorIndexOfFileUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "_update_file_url");
            final int _cursorIndexOfFileUrlHost = CursorUtil.getColumnIndexOrThrow(_cursor, "_update_file_url_host");
            final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "_update_time");
            final int _cursorIndexOfUpdateInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "_update_info");
            final AppUpdateCache _result;
            // Only the first row is read, and any further rows with the same package name are
            // ignored; an empty result gives null.
            if(_cursor.moveToFirst()) {
                _result = new AppUpdateCache();
                _result.packageName = _cursor.getString(_cursorIndexOfPackageName);
                _result.appName = _cursor.getString(_cursorIndexOfAppName);
                _result.systemApp = _cursor.getInt(_cursorIndexOfSystemApp);
                _result.versionCodeCache = _cursor.getInt(_cursorIndexOfVersionCodeCache);
                _result.localVersionName = _cursor.getString(_cursorIndexOfLocalVersionName);
                _result.localFilePath = _cursor.getString(_cursorIndexOfLocalFilePath);
                _result.localPackageSize = _cursor.getLong(_cursorIndexOfLocalPackageSize);
                _result.localLastModifiedTime = _cursor.getLong(_cursorIndexOfLocalLastModifiedTime);
                _result.localSignature = _cursor.getString(_cursorIndexOfLocalSignature);
                _result.id = _cursor.getInt(_cursorIndexOfId);
                _result.iconUrl = _cursor.getString(_cursorIndexOfIconUrl);
                _result.versionName = _cursor.getString(_cursorIndexOfVersionName);
                _result.versionCode = _cursor.getInt(_cursorIndexOfVersionCode);
                _result.fileSize = _cursor.getLong(_cursorIndexOfFileSize);
                _result.fileMD5 = _cursor.getString(_cursorIndexOfFileMD5);
                _result.publicKey = _cursor.getString(_cursorIndexOfPublicKey);
                _result.fileUrl = _cursor.getString(_cursorIndexOfFileUrl);
                _result.fileUrlHost = _cursor.getString(_cursorIndexOfFileUrlHost);
                _result.createTime = _cursor.getLong(_cursorIndexOfCreateTime);
                _result.updateInfo = _cursor.getString(_cursorIndexOfUpdateInfo);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    // Columns missing from the cursor leave the matching field at its default.
    public final AppUpdateCache fromCursor(Cursor cursor) {
        // Reads the row the cursor is currently on without moving, checking or closing it, so the
        // caller must position the cursor first and remains its owner.
        final int _cursorIndexOfPackageName = cursor.getColumnIndex("_package_name");
        final int _cursorIndexOfAppName = cursor.getColumnIndex("_name");
        final int _cursorIndexOfSystemApp = cursor.getColumnIndex("_system_app");
        final int _cursorIndexOfVersionCodeCache = cursor.getColumnIndex("_local_version_code");
        final int _cursorIndexOfLocalVersionName = cursor.getColumnIndex("_local_version_name");
        final int _cursorIndexOfLocalFilePath = cursor.getColumnIndex("_local_package_file_path");
        final int _cursorIndexOfLocalPackageSize = cursor.getColumnIndex("_local_package_size");
        final int _cursorIndexOfLocalLastModifiedTime = cursor.getColumnIndex("_local_package_last_modified_time");
        final int _cursorIndexOfLocalSignature = cursor.getColumnIndex("_local_package_signature");
        final int _cursorIndexOfId = cursor.getColumnIndex("_update_app_id");
        final int _cursorIndexOfIconUrl = cursor.getColumnIndex("_update_icon_url");
        final int _cursorIndexOfVersionName = cursor.getColumnIndex("_update_version_name");
        final int _cursorIndexOfVersionCode = cursor.getColumnIndex("_update_version_code");
        final int _cursorIndexOfFileSize = cursor.getColumnIndex("_update_file_size");
        final int _cursorIndexOfFileMD5 = cursor.getColumnIndex("_update_file_md5");
        final int _cursorIndexOfPublicKey = cursor.getColumnIndex("_update_package_signature");
        final int _cursorIndexOfFileUrl = cursor.getColumnIndex("_update_file_url");
        final int _cursorIndexOfFileUrlHost = cursor.getColumnIndex("_update_file_url_host");
        final int _cursorIndexOfCreateTime = cursor.getColumnIndex("_update_time");
        final int _cursorIndexOfUpdateInfo = cursor.getColumnIndex("_update_info");
        // An entity is built even when none of the listed columns is present; every field then
        // keeps AppUpdateCache's defaults, and the method still returns it rather than null.
        final AppUpdateCache _entity = new AppUpdateCache();
        // getColumnIndex gives -1 for an absent column, and each field is guarded on its own, so a
        // projection of only _package_name and _name fills exactly those two fields.
        if (_cursorIndexOfPackageName != -1) {
            _entity.packageName = cursor.getString(_cursorIndexOfPackageName);
        }
        if (_cursorIndexOfAppName != -1) {
            _entity.appName = cursor.getString(_cursorIndexOfAppName);
        }
        if (_cursorIndexOfSystemApp != -1) {
            // _system_app is read back as an int here and in findByPackageName, while the adapter
            // writes it with bindLong.
            _entity.systemApp = cursor.getInt(_cursorIndexOfSystemApp);
        }
        if (_cursorIndexOfVersionCodeCache != -1) {
            _entity.versionCodeCache = cursor.getInt(_cursorIndexOfVersionCodeCache);
        }
        if (_cursorIndexOfLocalVersionName != -1) {
            _entity.localVersionName = cursor.getString(_cursorIndexOfLocalVersionName);
        }
        if (_cursorIndexOfLocalFilePath != -1) {
            _entity.localFilePath = cursor.getString(_cursorIndexOfLocalFilePath);
        }
        if (_cursorIndexOfLocalPackageSize != -1) {
            _entity.localPackageSize = cursor.getLong(_cursorIndexOfLocalPackageSize);
        }
        if (_cursorIndexOfLocalLastModifiedTime != -1) {
            _entity.localLastModifiedTime = cursor.getLong(_cursorIndexOfLocalLastModifiedTime);
        }
        if (_cursorIndexOfLocalSignature != -1) {
            _entity.localSignature = cursor.getString(_cursorIndexOfLocalSignature);
        }
        if (_cursorIndexOfId != -1) {
            _entity.id = cursor.getInt(_cursorIndexOfId);
        }
        if (_cursorIndexOfIconUrl != -1) {
            _entity.iconUrl = cursor.getString(_cursorIndexOfIconUrl);
        }
        if (_cursorIndexOfVersionName != -1) {
            _entity.versionName = cursor.getString(_cursorIndexOfVersionName);
        }
        if (_cursorIndexOfVersionCode != -1) {
            _entity.versionCode = cursor.getInt(_cursorIndexOfVersionCode);
        }
        if (_cursorIndexOfFileSize != -1) {
            _entity.fileSize = cursor.getLong(_cursorIndexOfFileSize);
        }
        if (_cursorIndexOfFileMD5 != -1) {
            _entity.fileMD5 = cursor.getString(_cursorIndexOfFileMD5);
        }
        if (_cursorIndexOfPublicKey != -1) {
            _entity.publicKey = cursor.getString(_cursorIndexOfPublicKey);
        }
        if (_cursorIndexOfFileUrl != -1) {
            _entity.fileUrl = cursor.getString(_cursorIndexOfFileUrl);
        }
        if (_cursorIndexOfFileUrlHost != -1) {
            _entity.fileUrlHost = cursor.getString(_cursorIndexOfFileUrlHost);
        }
        if (_cursorIndexOfCreateTime != -1) {
            _entity.createTime = cursor.getLong(_cursorIndexOfCreateTime);
        }
        if (_cursorIndexOfUpdateInfo != -1) {
            _entity.updateInfo = cursor.getString(_cursorIndexOfUpdateInfo);
        }
        return _entity;
    }
}
