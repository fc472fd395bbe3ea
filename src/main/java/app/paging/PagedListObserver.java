/*
 * Forwards each PagedList emitted by a paging LiveData straight to the DiffAdapter, with no
 * filtering; a null value is passed on as is.
 */
package app.paging;

import androidx.lifecycle.Observer;
import androidx.paging.PagedList;

import lib.kit.adapter.paged.DiffAdapter;

public final class PagedListObserver<T> implements Observer {

    public final DiffAdapter adapter;

    public PagedListObserver(DiffAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onChanged(Object value) {
        final PagedList newList = (PagedList) value;
        // Submits the new list to the adapter's AsyncPagedListDiffer
        adapter.submitList(newList);
    }
}
