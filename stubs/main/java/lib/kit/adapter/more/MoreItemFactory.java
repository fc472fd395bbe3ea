// Stands in for panpf AssemblyAdapter 3.x (me.panpf.adapter.more.AssemblyMoreItemFactory): the factory of the
// load-more footer; it keeps the paused/end state and the footer holder it made last.
package lib.kit.adapter.more;

import lib.kit.adapter.ItemFactory;

public abstract class MoreItemFactory<T> extends ItemFactory<T> {
    private final OnLoadMoreListener listener;
    private boolean paused;
    private boolean end;
    private MoreItemHolder<T> item;

    public MoreItemFactory(OnLoadMoreListener listener) {
        this.listener = listener;
    }

    /** The footer is never chosen for list data; the adapter adds it through a PageLoader. */
    @Override
    public boolean match(Object data) {
        return false;
    }

    public MoreItemHolder<T> getItem() {
        return item;
    }

    void setItem(MoreItemHolder<T> item) {
        this.item = item;
    }

    public boolean isPaused() {
        return paused;
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    public boolean isEnd() {
        return end;
    }

    public void loadMoreFinished(boolean end) {
        this.paused = false;
        this.end = end;
        if (item != null) {
            if (end) {
                item.showEnd();
            } else {
                item.showLoading();
            }
        }
    }

    void loadMore() {
        if (listener != null && !paused && !end) {
            paused = true;
            listener.onLoadMore();
        }
    }
}
