package app.detail

import android.content.Context
import app.badge.ServiceLocator
import app.util.ViewUtils
import com.renrivo.db.SearchHistory
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Deletes one search history entry off the main thread, then posts the history update time so
 * the history list reloads.
 */
class DeleteHistoryItemJob(private val context: Context, private val item: SearchHistory) {

    /**
     * GlobalScope ties the delete to no lifecycle, so it carries on even if the page closes.
     */
    fun launch(): Job = GlobalScope.launch {
        ViewUtils.getDatabaseHolder(context).searchHistoryDao().delete(item)
        // Uses postValue because this runs off the main thread.
        ServiceLocator.INSTANCE.liveDataHolder.searchHistoryUpdateTime.postValue(System.currentTimeMillis())
    }
}
