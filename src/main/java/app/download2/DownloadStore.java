/*
 * Persists this package's DownloadTask records through AppDownloadDao. The DAO is resolved lazily
 * through DaoProvider on the first getDao call. Each operation acts only on this package's
 * DownloadTask and ignores other implementations. The DAO is cast to AppDownloadDaoImpl, so the
 * database holder must return that class.
 */
package app.download2;

import android.content.Context;
import android.text.TextUtils;

import app.history.AppDownloadDao;
import app.history.AppDownloadDaoImpl;
import kotlin.Lazy;
import kotlin.LazyKt;

import java.io.File;

public final class DownloadStore implements download.task.DownloadStore {
    /**
     * Set once in the constructor, so no database access happens until a store method first runs.
     */
    public final Lazy daoLazy;
    public final AppDownloadDao getDao() {
        return (AppDownloadDao)this.daoLazy.getValue();
    }

    // Removes the record; when deleteFile is set, the downloaded file is deleted as well
    public int delete(download.task.DownloadTask download, boolean deleteFile) {
        if (download instanceof DownloadTask) {
            DownloadTask task = (DownloadTask)download;
            AppDownloadDao dao = this.getDao();
            ((app.history.AppDownloadDaoImpl)dao).delete(new DownloadTask[]{task});
            // The file is removed only after the record has been deleted. A null or empty path
            // skips deletion, and the boolean result of File.delete is ignored.
            if (deleteFile && !TextUtils.isEmpty(task.filePath)) {
                String filePath = task.filePath;
                new File(filePath).delete();
            }
            // Returns 1 for any task of this package's type, whatever the DAO actually removed,
            // and 0 for any other type.
            return 1;
        } else {
            return 0;
        }
    }

    public int update(download.task.DownloadTask download) {
        if (download instanceof DownloadTask) {
            DownloadTask task = (DownloadTask)download;
            AppDownloadDao dao = this.getDao();
            ((app.history.AppDownloadDaoImpl)dao).update(new DownloadTask[]{task});
        }
        // Returns 1 even for a foreign task type, which is not written at all.
        return 1;
    }

    // Writes the record
    public void insert(download.task.DownloadTask download) {
        if (download instanceof DownloadTask) {
            DownloadTask task = (DownloadTask)download;
            AppDownloadDao dao = this.getDao();
            ((app.history.AppDownloadDaoImpl)dao).insert(new DownloadTask[]{task});
        }

    }

    public DownloadStore(final Context context) {
        this.daoLazy = LazyKt.lazy(new DaoProvider(context));
    }
}
