/*
 * Reloads the list from the start when the user swipes to refresh, by invalidating the pager's
 * current data source.
 */
package app.paging;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public final class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {

	public final PagedViewModel pager;

	public RefreshListener(PagedViewModel pager) {
		this.pager = pager;
	}

	@Override
    public void onRefresh() {
		pager.invalidate();
	}
}
