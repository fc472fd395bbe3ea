/*
 * Keeps observable counts of installed apps, unfinished download tasks and updatable apps, plus a
 * short list of update items, for badges in the UI. On construction each value is computed once,
 * and then a listener is registered with the package monitor, the downloader messenger or the
 * updater dispatcher so that the value is recomputed whenever that source signals a change. Every
 * recomputation runs in a GlobalScope coroutine and publishes with postValue, so observers get the
 * value on the main thread, and a newer post can replace an older one that has not yet been
 * delivered.
 */
package app.badge

import android.app.Application
import androidx.lifecycle.MutableLiveData
import app.download.update.AppUpdateCache
import app.history.PackageDao
import app.packagecache.AppListRepository
import app.download3.ErrorListener
import app.packagemonitor.Refreshable
import app.updater.RefreshListener
import app.util.Utils
import app.util.ViewUtils
import app.util.function.Predicate
import download.task.DownloadTask
import download.task.NotCompletedFilter
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class BadgeCountTracker(
    val application: Application
) {

    /**
     * 已安装APP数量
     */
    val installedCount = MutableLiveData<Int>()

    /**
     * 下载任务数量
     */
    val downloadCount = MutableLiveData<Int>()

    /**
     * 已安装可更新APP数量
     */
    val updateCount = MutableLiveData<Int>()

    /**
     * Pairs of package name and cached version code, filled by refreshUpdateCount; the value is
     * null when both update queries return null.
     */
    val updateItems = MutableLiveData<List<Pair<String, Int>>>()

    /**
     * Each refresh runs before its listener is added, so every LiveData gets a first value even if
     * its source never fires.
     */
    init {
        refreshInstalledCount()
        ViewUtils.getPackageMonitor(application)
            .dispatcher
            .addRefreshListener(object : Refreshable {
                override fun onRefresh() {
                    refreshInstalledCount()
                }
            })

        refreshDownloadCount()
        ViewUtils.getAppDownloader(application)
            .messenger
            .addStatusListener("KEY_WATCH_ALL_APP", object : ErrorListener {
                override fun onStatusChanged(taskId: String, errorCode: Int) {
                    refreshDownloadCount()
                }
            })

        refreshUpdateCount()
        ViewUtils.getAppUpdater(application)
            .dispatcher
            .addRefreshListener(object : RefreshListener {
                override fun onRefresh() {
                    refreshUpdateCount()
                }
            })
    }

    /**
     * 刷新下载任务数
     */
    fun refreshDownloadCount() {
        GlobalScope.launch {
            val repository = ViewUtils.getAppDownloader(application).taskManager.taskRepository
            @Suppress("UNCHECKED_CAST")
            val result = repository.count(NotCompletedFilter(repository) as Predicate<DownloadTask>)
            downloadCount.postValue(result)
        }
    }

    /**
     * 刷新已安装APP数量
     */
    fun refreshInstalledCount() {
        GlobalScope.launch {
            val result = ViewUtils.getPackageMonitor(application).let {
                val cacheManager = it.cacheManager
                // While the cache is not ready the badge shows 0 instead of querying the store.
                if (cacheManager.isNotReady()) {
                    return@let 0
                }
                // The store is cast to AppListRepository and its DAO to PackageDao, and the query
                // gets false and this app's own package name.
                val repository = cacheManager.store as AppListRepository
                (repository.getDao() as PackageDao).countBySystemFlagExcluding(
                    false, repository.appContext.packageName
                )
            }
            installedCount.postValue(result)
        }
    }

    /**
     * 刷新可更新APP数量
     */
    fun refreshUpdateCount() {
        GlobalScope.launch {
            ViewUtils.getAppUpdater(application).let {
                val ignoredKeys = it.ignoreStore.ignoredKeys.toTypedArray()
                val repository = it.repository
                // The count is posted before the item queries run, so the badge number does not
                // wait for the list.
                repository.countUpdatable(1, ignoredKeys, null).also { result ->
                    updateCount.postValue(result)
                }

                // 优先取模式 3 的数据，没有内容时退回模式 5
                val items = (repository.queryUpdateData(3, ignoredKeys, null, 4)?.takeIf { value ->
                    Utils.hasItems(value)
                } ?: repository.queryUpdateData(5, ignoredKeys, null, 4))?.map { item ->
                    (item as AppUpdateCache).packageName to item.versionCodeCache
                }

                // Posts either the mapped list or null.
                updateItems.postValue(items)
            }
        }
    }
}
