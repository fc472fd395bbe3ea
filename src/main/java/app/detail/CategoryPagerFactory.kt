/*
 * Builds a CategoryPager for the owning fragment's category whenever a ViewModelProvider asks this
 * factory for a view model.
 */
package app.detail

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.paging.CategoryPager

class CategoryPagerFactory(private val owner: CategoryAppListFragment)
	: ViewModelProvider.Factory {

	@Suppress("UNCHECKED_CAST")
	override fun <T : ViewModel> create(modelClass: Class<T>): T {
		val appCtx = owner.requireContext().applicationContext as Application
		// The category id is read at creation time and passed into the pager's constructor.
		return CategoryPager(appCtx, owner.getCategoryId()) as T
	}

}
