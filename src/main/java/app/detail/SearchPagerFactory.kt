/*
 * Builds a SearchPager view model from the owning fragment's application context and its
 * getSearchWord() value.
 */
package app.detail

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.paging.SearchPager

class SearchPagerFactory(owner: SearchResultFragment) : ViewModelProvider.Factory {
    private val owner: SearchResultFragment
    init {
        this.owner = owner
    }
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // modelClass is not consulted, so every request yields a SearchPager.
        return SearchPager(this.owner.requireContext().applicationContext as Application, this.owner.getSearchWord()) as T
    }
}
