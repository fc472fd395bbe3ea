package app.paging;

import androidx.lifecycle.Observer;

import app.adapter.LoadMoreItemHolder;

import com.renrivo.R;

/**
 * Drives the load-more footer from the state of later page loads.
 */
public final class LoadMoreObserver<T> implements Observer {
    public final k.a.a.r.e loadMoreCallback;

    public LoadMoreObserver(k.a.a.r.e loadMoreCallback) {
        this.loadMoreCallback = loadMoreCallback;
    }

    @Override
    public void onChanged(Object value) {
        LoadState loadState = (LoadState) value;
        if (loadState instanceof LoadingState) {
            // The flag tells whether the end of the list has been reached; an empty page means no
            // more pages.
            loadMoreCallback.a(false);
        } else if (loadState instanceof EmptyState) {
            loadMoreCallback.a(true);
        } else if (loadState instanceof ErrorState) {
            k.a.a.r.b loadMore = (k.a.a.r.b) loadMoreCallback.a;
            loadMore.f = false;
            k.a.a.r.a_2 holder = loadMore.i;
            if (holder != null) {
                LoadMoreItemHolder holder1 = (LoadMoreItemHolder) holder;
                // 8 is View.GONE; the spinner is hidden and an error tip is shown instead.
                holder1.getProgressBar2().setVisibility(8);
                holder1.getTipsTextView2().setText(holder1.getTipsTextView2().getResources().getString(R.string.loadMore_error));
            }
        } else if (loadState instanceof EmptyLoader) {
            // No-op
        }
    }
}
