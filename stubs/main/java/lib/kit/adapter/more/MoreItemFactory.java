// Stands in for panpf AssemblyAdapter 3.x (me.panpf.adapter.more.AssemblyMoreItemFactory): the factory of the
// load-more footer; it keeps the paused (f) and end state and the footer holder it made last (i).
package lib.kit.adapter.more;

import lib.kit.adapter.ItemFactory;

public abstract class MoreItemFactory<T> extends ItemFactory<T> {
    private final OnLoadMoreListener listener;
    public boolean f;
    private boolean end;
    public MoreItemHolder<T> i;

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
        this.f = false;
        this.end = end;
        if (i != null) {
            if (end) {
                i.showEnd();
            } else {
                i.showLoading();
            }
        }
    }

    void loadMore() {
        if (listener != null && !f && !end) {
            f = true;
            listener.onLoadMore();
        }
    }
}
