// Stands in for panpf AssemblyAdapter 3.x (me.panpf.adapter.more.AssemblyMoreItemFactory): the factory of the
// load-more footer; it keeps the running and end state and the footer holder it made last.
package lib.kit.adapter.more;

import lib.kit.adapter.ItemFactory;

public abstract class MoreItemFactory<T> extends ItemFactory<T> {
    private final OnLoadMoreListener listener;
    public boolean loadMoreRunning;
    private boolean end;
    public MoreItemHolder<T> itemHolder;

    public MoreItemFactory(OnLoadMoreListener listener) {
        this.listener = listener;
    }

    /** The footer is never chosen for list data; the adapter adds it through a PageLoader. */
    @Override
    public boolean match(Object data) {
        return false;
    }

    public boolean isEnd() {
        return end;
    }

    public void loadMoreFinished(boolean end) {
        this.loadMoreRunning = false;
        this.end = end;
        if (itemHolder != null) {
            if (end) {
                itemHolder.showEnd();
            } else {
                itemHolder.showLoading();
            }
        }
    }

    void loadMore() {
        if (listener != null && !loadMoreRunning && !end) {
            loadMoreRunning = true;
            listener.onLoadMore();
        }
    }
}
