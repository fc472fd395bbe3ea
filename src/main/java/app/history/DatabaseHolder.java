/*
 * Holds four DAOs behind Kotlin lazy values, each built on first read by its init function from
 * the Application; the default Kotlin lazy is synchronized, so concurrent first reads still build
 * one database.
 */
package app.history;

import android.app.Application;

import kotlin.Lazy;
import kotlin.LazyKt;

public final class DatabaseHolder {

    public final Lazy searchHistoryDao;

    public final Lazy appDownloadDao;

    public final Lazy appUpdateDao;

    public final Lazy packageCacheDao;

    public final SearchHistoryDao searchHistoryDao() {
        return (SearchHistoryDao) this.searchHistoryDao.getValue();
    }

    public final AppDownloadDao getAppDownloadDao() {
        return (AppDownloadDao) this.appDownloadDao.getValue();
    }

    /**
     * Only wraps the builders; no database is opened until a getter reads its lazy value.
     */
    public DatabaseHolder(Application application) {
        searchHistoryDao = LazyKt.lazy(new SearchHistoryDbInit(application));
        appDownloadDao = LazyKt.lazy(new DownloadDbInit(application));
        appUpdateDao = LazyKt.lazy(new UpdateDbInit(application));
        packageCacheDao = LazyKt.lazy(new PackageCacheDbInit(application));
    }
}
