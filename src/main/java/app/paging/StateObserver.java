/*
 * Shows a single-page PageViewModel's load states in a StateView: a loading view, an empty message
 * with a refresh action, an error message with a retry action, or nothing once loaded. Refresh and
 * retry call back into the view model; states of other types leave the view unchanged.
 */
package app.paging;

import android.view.View;

import androidx.lifecycle.Observer;

import com.renrivo.R;
import com.renrivo.widget.StateView;

public final class StateObserver<T> implements Observer {
	public final StateView stateView;
	public final String emptyText;
	public final PageViewModel viewModel;

	public StateObserver(StateView stateView, String emptyText, PageViewModel viewModel) {
		this.stateView = stateView;
		this.emptyText = emptyText;
		this.viewModel = viewModel;
	}

	@Override
    public void onChanged(Object value) {
		final LoadState loadState = (LoadState) value;
		if (loadState instanceof LoadingState) {
			stateView.newLoading().show();
		} else if (loadState instanceof EmptyState) {
			StateView.ErrorState errorState = stateView.newError();
			final String text = emptyText;
			// With no custom text, the default no-data message and the refresh button label are
			// set field by field; both paths call refresh().
			if (text != null) {
				errorState.withRefresh(text, v -> viewModel.refresh());
			} else {
				View.OnClickListener refreshAction = v -> viewModel.refresh();
				String message = errorState.stateView.getResources().getString(R.string.loading_noData);
				errorState.message = message;
				errorState.actionName = errorState.stateView.getResources().getString(R.string.pageEmpty_button_refresh);
				errorState.actionListener = refreshAction;
			}
			errorState.show();
		} else if (loadState instanceof ErrorState) {
			StateView.ErrorState errorState = stateView.newError();
			// Errors call retry() rather than refresh(), unlike the empty case.
			errorState.withRetry(((ErrorState) loadState).getMessage(), v -> viewModel.retry());
			errorState.show();
		} else if (loadState instanceof LoadedState) {
			stateView.hide();
		}
	}
}
