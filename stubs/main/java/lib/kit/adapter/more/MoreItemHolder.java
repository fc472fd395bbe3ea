// Stands in for panpf AssemblyAdapter 3.x (me.panpf.adapter.more.AssemblyMoreItem): the load-more footer row,
// showing loading or the end, and asking its factory's listener for more when it is bound.
package lib.kit.adapter.more;

import android.view.ViewGroup;

import lib.kit.adapter.ItemHolder;

public abstract class MoreItemHolder<T> extends ItemHolder<T> {
    private final MoreItemFactory<T> factory;

    public MoreItemHolder(MoreItemFactory<T> factory, int layoutId, ViewGroup parent) {
        super(layoutId, parent);
        this.factory = factory;
        factory.itemHolder = this;
    }

    /** Shows the loading state. */
    public abstract void showLoading();

    /** Shows the end state. */
    public abstract void showEnd();

    @Override
    public void onSetData(int position, T data) {
        if (factory.isEnd()) {
            showEnd();
        } else {
            showLoading();
            factory.loadMore();
        }
    }
}
