/*
 * Builds a CardListPager for the owner's page type whenever a ViewModelProvider asks this factory
 * for a view model.
 */
package app.detail

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.paging.CardListPager

class CardListPagerFactory(private val owner: CardListFragment.CardListManager)
	: ViewModelProvider.Factory {

	@Suppress("UNCHECKED_CAST")
	override fun <T : ViewModel> create(modelClass: Class<T>): T {
		// The application context outlives the fragment, so the pager is never handed the
		// fragment's own context.
		val appCtx = owner.fragment.requireContext().applicationContext as Application
		return CardListPager(appCtx, owner.pageType) as T
	}

}
