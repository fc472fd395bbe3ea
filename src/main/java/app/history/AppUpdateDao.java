package app.history;

import android.database.Cursor;

import app.download.update.AppUpdateCache;

import g.b.k.w;

/**
 * Maps AppUpdateCache objects to rows of APP_UPDATE_CACHE and back, keyed by `_package_name`.
 * Field names and column names differ in places: versionCodeCache is `_local_version_code`, id is
 * `_update_app_id`, publicKey is `_update_package_signature` and createTime is `_update_time`.
 */
public final class AppUpdateDao implements UpdateDao {

    public final g.r.h_2 __db;

    public final g.r.c __insertionAdapterOfAppUpdateCache;

    public final g.r.b __deletionAdapterOfAppUpdateCache;

    public AppUpdateDao(g.r.h_2 database) {
        this.__db = database;
        // The indexes 1 to 20 used below follow the order of the column list in the INSERT string
        // from c(). Adding, removing or reordering a column means changing both in step, or values
        // land under the wrong column.
        this.__insertionAdapterOfAppUpdateCache = new g.r.c(database) {
            @Override
            public void a(g.t.a.g_2 stmt, Object entity) {
                // The entity must be an AppUpdateCache; any other type fails here with a
                // ClassCastException.
                final AppUpdateCache value = (AppUpdateCache) entity;
                // Each reference field is null-checked so that a null takes the one-argument form.
                // Fields written without a check are read back with getInt or getLong.
                if (value.packageName == null) {
                    stmt.a(1);
                } else {
                    stmt.a(1, value.packageName);
                }
                if (value.appName == null) {
                    stmt.a(2);
                } else {
                    stmt.a(2, value.appName);
                }
                stmt.a(3, value.systemApp);
                // versionCodeCache is stored under `_local_version_code`, not under
                // `_update_version_code`, which holds getVersionCode() at index 13.
                stmt.a(4, value.versionCodeCache);
                if (value.localVersionName == null) {
                    stmt.a(5);
                } else {
                    stmt.a(5, value.localVersionName);
                }
                if (value.getSignature() == null) {
                    stmt.a(6);
                } else {
                    stmt.a(6, value.getSignature());
                }
                stmt.a(7, value.localPackageSize);
                stmt.a(8, value.localLastModifiedTime);
                if (value.localSignature == null) {
                    stmt.a(9);
                } else {
                    stmt.a(9, value.localSignature);
                }
                // getId() goes to `_update_app_id` and is read back into the id field.
                stmt.a(10, value.getId());
                if (value.getIconUrl() == null) {
                    stmt.a(11);
                } else {
                    stmt.a(11, value.getIconUrl());
                }
                if (value.versionName == null) {
                    stmt.a(12);
                } else {
                    stmt.a(12, value.versionName);
                }
                stmt.a(13, value.getVersionCode());
                stmt.a(14, value.getFileSize());
                if (value.getFileMD5() == null) {
                    stmt.a(15);
                } else {
                    stmt.a(15, value.getFileMD5());
                }
                // publicKey is stored under `_update_package_signature` and is read back from that
                // column into publicKey.
                if (value.publicKey == null) {
                    stmt.a(16);
                } else {
                    stmt.a(16, value.publicKey);
                }
                if (value.getFileUrl() == null) {
                    stmt.a(17);
                } else {
                    stmt.a(17, value.getFileUrl());
                }
                if (value.getFileUrlHost() == null) {
                    stmt.a(18);
                } else {
                    stmt.a(18, value.getFileUrlHost());
                }
                // createTime is stored under `_update_time`.
                stmt.a(19, value.getCreateTime());
                if (value.updateInfo == null) {
                    stmt.a(20);
                } else {
                    stmt.a(20, value.updateInfo);
                }
            }

            @Override
            public String c() {
                // INSERT OR REPLACE deletes any row that clashes on a unique constraint and writes
                // the new one whole. An insert for an existing package therefore overwrites all 20
                // columns rather than merging with them.
                return "INSERT OR REPLACE INTO `APP_UPDATE_CACHE`(`_package_name`,`_name`,`_system_app`,`_local_version_code`,`_local_version_name`,`_local_package_file_path`,`_local_package_size`,`_local_package_last_modified_time`,`_local_package_signature`,`_update_app_id`,`_update_icon_url`,`_update_version_name`,`_update_version_code`,`_update_file_size`,`_update_file_md5`,`_update_package_signature`,`_update_file_url`,`_update_file_url_host`,`_update_time`,`_update_info`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }
        };
        // Deletion uses only packageName, so an entity with just that field set is enough to
        // remove its row. No other field is consulted.
        this.__deletionAdapterOfAppUpdateCache = new g.r.b(database) {
            @Override
            public void a(g.t.a.g_2 stmt, Object entity) {
                final AppUpdateCache value = (AppUpdateCache) entity;
                if (value.packageName == null) {
                    stmt.a(1);
                } else {
                    stmt.a(1, value.packageName);
                }
            }

            @Override
            public String c() {
                // In SQL a comparison with NULL is never true, so a null package name deletes
                // nothing.
                return "DELETE FROM `APP_UPDATE_CACHE` WHERE `_package_name` = ?";
            }
        };
    }

    /**
     * Returns the row for one package, or null when there is none. Because `= NULL` never matches
     * in SQL, a null packageName also yields null.
     */
    public AppUpdateCache findByPackageName(String packageName) {
        final g.r.j_2 _statement = g.r.j_2.a("select * from APP_UPDATE_CACHE where _package_name=?", 1);
        if (packageName == null) {
            _statement.a(1);
        } else {
            _statement.a(1, packageName);
        }
        __db.b();
        final Cursor _cursor = g.r.n.a_2.a(__db, _statement, false);
        try {
            // Columns are looked up by name, so the order of columns in the table does not affect
            // this mapping.
            final int _cursorIndexOfPackageName = w.a(_cursor, "_package_name");
            final int _cursorIndexOfAppName = w.a(_cursor, "_name");
            final int _cursorIndexOfSystemApp = w.a(_cursor, "_system_app");
            final int _cursorIndexOfVersionCodeCache = w.a(_cursor, "_local_version_code");
            final int _cursorIndexOfLocalVersionName = w.a(_cursor, "_local_version_name");
            final int _cursorIndexOfLocalFilePath = w.a(_cursor, "_local_package_file_path");
            final int _cursorIndexOfLocalPackageSize = w.a(_cursor, "_local_package_size");
            final int _cursorIndexOfLocalLastModifiedTime = w.a(_cursor, "_local_package_last_modified_time");
            final int _cursorIndexOfLocalSignature = w.a(_cursor, "_local_package_signature");
            final int _cursorIndexOfId = w.a(_cursor, "_update_app_id");
            final int _cursorIndexOfIconUrl = w.a(_cursor, "_update_icon_url");
            final int _cursorIndexOfVersionName = w.a(_cursor, "_update_version_name");
            final int _cursorIndexOfVersionCode = w.a(_cursor, "_update_version_code");
            final int _cursorIndexOfFileSize = w.a(_cursor, "_update_file_size");
            final int _cursorIndexOfFileMD5 = w.a(_cursor, "_update_file_md5");
            final int _cursorIndexOfPublicKey = w.a(_cursor, "_update_package_signature");
            final int _cursorIndexOfFileUrl = w.a(_cursor, "_update_file_url");
            final int _cursorIndexOfFileUrlHost = w.a(_cursor, "_update_file_url_host");
            final int _cursorIndexOfCreateTime = w.a(_cursor, "_update_time");
            final int _cursorIndexOfUpdateInfo = w.a(_cursor, "_update_info");
            final AppUpdateCache _result;
            // An empty result makes moveToFirst() return false, which gives null. If several rows
            // match, only the first one is read.
            if(_cursor.moveToFirst()) {
                _result = new AppUpdateCache();
                _result.packageName = _cursor.getString(_cursorIndexOfPackageName);
                _result.appName = _cursor.getString(_cursorIndexOfAppName);
                // The system flag is stored and read as an int, not as a boolean.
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
            // Closing in finally releases the cursor even when reading a column throws.
            _cursor.close();
            _statement.b();
        }
    }

    // Columns missing from the cursor leave the matching field at its default.
    public final AppUpdateCache fromCursor(Cursor cursor) {
        // Reads only the row the cursor is already on and never moves it. The caller must position
        // the cursor first. getColumnIndex matches exact column names, so a projection that
        // renames a column leaves the matching field unset.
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
        final AppUpdateCache _entity = new AppUpdateCache();
        if (_cursorIndexOfPackageName != -1) {
            _entity.packageName = cursor.getString(_cursorIndexOfPackageName);
        }
        if (_cursorIndexOfAppName != -1) {
            _entity.appName = cursor.getString(_cursorIndexOfAppName);
        }
        if (_cursorIndexOfSystemApp != -1) {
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
