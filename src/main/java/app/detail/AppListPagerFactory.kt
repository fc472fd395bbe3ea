/*
 * Builds an AppListPager view model from the owning fragment's application context and its
 * getType() value.
 */
package app.detail

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.paging.AppListPager

class AppListPagerFactory(owner: NewArrivalAppListFragment) : ViewModelProvider.Factory {
    private val owner: NewArrivalAppListFragment
    init {
        this.owner = owner
    }
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // modelClass is not consulted, so every request yields an AppListPager.
        return AppListPager(this.owner.requireContext().applicationContext as Application, this.owner.getType()) as T
    }
}
