package app.history;

import android.app.Application;

import g.v.y;

import kotlin.Lazy;

/**
 * Holds one Lazy per database; the DAO comes from the matching DbInit's invoke.
 */
public final class DatabaseHolder {

    public final Lazy searchHistoryDao;

    public final Lazy appDownloadDao;

    public final Lazy appUpdateDao;

    public final Lazy packageCacheDao;

    public final SearchHistoryDao getSearchHistoryDao() {
        // The cast assumes SearchHistoryDbInit returns a SearchHistoryDao.
        return (SearchHistoryDao) this.searchHistoryDao.getValue();
    }

    public DatabaseHolder(Application application) {
        super();
        // Each field has its own initializer and its own database name.
        searchHistoryDao = y.a(new SearchHistoryDbInit(application));
        appDownloadDao = y.a(new DownloadDbInit(application));
        appUpdateDao = y.a(new UpdateDbInit(application));
        packageCacheDao = y.a(new PackageCacheDbInit(application));
    }
}
