/*
 * Drives a pull-to-refresh list screen from a PagedViewModel's load states. A StateView covers the
 * list while loading, empty or failed, and the SwipeRefreshLayout's refreshing flag decides how
 * problems are shown: during a refresh an empty result still shows the message, an error becomes a
 * toast instead of a full-screen error, and a successful load scrolls back to the top. Whenever
 * the spinner is running, empty, error and loaded states stop it.
 */
package app.paging;

import android.content.Context;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.renrivo.R;
import com.renrivo.widget.StateView;

import app.util.ViewUtils;

public final class ListStateObserver<T> implements Observer {
	public final boolean isInitialPage;
	public final SwipeRefreshLayout refreshLayout;
	public final StateView stateView;
	public final String emptyMessage;
	public final Fragment fragment;
	public final boolean useMessageOnly;
	public final PagedViewModel pager;
	public final RecyclerView recyclerView;

	public ListStateObserver(boolean isInitialPage, SwipeRefreshLayout refreshLayout, StateView stateView, String emptyMessage, Fragment fragment, boolean useMessageOnly, PagedViewModel pager, RecyclerView recyclerView) {
		this.isInitialPage = isInitialPage;
		this.refreshLayout = refreshLayout;
		this.stateView = stateView;
		this.emptyMessage = emptyMessage;
		this.fragment = fragment;
		this.useMessageOnly = useMessageOnly;
		this.pager = pager;
		this.recyclerView = recyclerView;
	}

	@Override
    public void onChanged(Object value) {
		final LoadState loadState = (LoadState) value;
		if (loadState instanceof LoadingState) {
			// During a swipe refresh the spinner already signals loading, so the full-screen
			// loading view is skipped; it is also skipped when isInitialPage is true.
			if (!isInitialPage && !refreshLayout.isRefreshing()) {
				stateView.newLoading().show();
			}
			return;
		} else if (loadState instanceof EmptyState) {
			final String message = emptyMessage == null ? fragment.getResources().getString(R.string.cardList_pageEmpty) : emptyMessage;
			StateView.ErrorState errorState;
			if (!useMessageOnly) {
				errorState = stateView.newError();
				// The refresh action invalidates the current data source, which restarts loading
				// from the first page.
				errorState.withRefresh(message, v -> pager.invalidate());
			} else {
				errorState = stateView.newError();
				errorState.message = message;
			}
			errorState.show();

			if (!refreshLayout.isRefreshing()) {
				return;
			}
		} else if (loadState instanceof ErrorState) {
			if (!refreshLayout.isRefreshing()) {
				StateView.ErrorState errorState = stateView.newError();
				errorState.withRetry(((ErrorState) loadState).getMessage(), v -> pager.invalidate());
				errorState.show();
				return;
			} else {
				String message = ((ErrorState) loadState).getMessage();
				// Uses the application context and posts the toast to the main thread; no toast is
				// shown when the fragment has no context.
				Context context = fragment.getContext() != null ? fragment.getContext().getApplicationContext(): null;
				if (context != null) {
					ViewUtils.postOnMainThread(() -> Toast.makeText(context, message, Toast.LENGTH_SHORT).show());
				}
			}
		} else {
			if (loadState instanceof LoadedState) {
				if (refreshLayout.isRefreshing()) {
					refreshLayout.setRefreshing(false);
					// Jumps to the top because the refreshed list replaces whatever was scrolled
					// to.
					recyclerView.scrollToPosition(0);
					return;
				}
				stateView.hide();
			}
			return;
		}
		refreshLayout.setRefreshing(false);
	}
}
