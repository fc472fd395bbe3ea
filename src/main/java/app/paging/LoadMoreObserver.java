/*
 * Updates the load-more footer from the after-load state of a paged list. Loading and Empty both
 * call loadMoreFinished, with false and true respectively; Empty is what PagedViewModel posts when
 * the server reports no next page. An error clears the factory's running flag and turns the footer
 * into an error tip.
 */
package app.paging;

import android.view.View;

import androidx.lifecycle.Observer;

import app.adapter.LoadMoreItemHolder;

import lib.kit.adapter.more.MoreItemFactory;
import lib.kit.adapter.more.MoreItemHolder;
import lib.kit.adapter.more.PageLoader;

import com.renrivo.R;

public final class LoadMoreObserver<T> implements Observer {
    public final PageLoader loadMoreCallback;

    public LoadMoreObserver(PageLoader loadMoreCallback) {
        this.loadMoreCallback = loadMoreCallback;
    }

    @Override
    public void onChanged(Object value) {
        LoadState loadState = (LoadState) value;
        if (loadState instanceof LoadingState) {
            loadMoreCallback.loadMoreFinished(false);
        } else if (loadState instanceof EmptyState) {
            loadMoreCallback.loadMoreFinished(true);
        } else if (loadState instanceof ErrorState) {
            MoreItemFactory loadMore = loadMoreCallback.itemFactory;
            loadMore.loadMoreRunning = false;
            MoreItemHolder holder = loadMore.itemHolder;
            // When no footer holder is bound, only the running flag is reset.
            if (holder != null) {
                // The cast holds only while the factory's holder is a LoadMoreItemHolder.
                LoadMoreItemHolder footer = (LoadMoreItemHolder) holder;
                // The spinner is hidden and an error tip is shown instead.
                footer.getProgressBar().setVisibility(View.GONE);
                footer.getTipsTextView().setText(footer.getTipsTextView().getResources().getString(R.string.loadMore_error));
            }
        } else if (loadState instanceof LoadedState) {
            // No-op
        }
    }
}
