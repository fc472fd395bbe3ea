package app.history;

import app.download2.DownloadTask;

import java.util.List;

/**
 * DAO of the DOWNLOAD table; AppDownloadDaoImpl is the implementation in this package.
 */
public interface AppDownloadDao {

    List<DownloadTask> getAllDownloads();

    /**
     * Varargs, so one call can insert, update or delete several tasks.
     */
    void insert(DownloadTask... tasks);

    void update(DownloadTask... tasks);

    void delete(DownloadTask... tasks);
}
