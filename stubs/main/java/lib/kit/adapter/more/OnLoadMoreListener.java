// Stands in for panpf AssemblyAdapter 3.x (me.panpf.adapter.more.OnLoadMoreListener): asked for the next page
// when the load-more footer is shown.
package lib.kit.adapter.more;

public interface OnLoadMoreListener {
    void onLoadMore();
}
