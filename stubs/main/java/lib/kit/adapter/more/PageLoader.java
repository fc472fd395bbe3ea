// Stands in for panpf AssemblyAdapter 3.x (me.panpf.adapter.more.MoreFixedItem): the load-more footer item an
// adapter shows after its data, with its factory and the data it binds.
package lib.kit.adapter.more;

public class PageLoader<T> {
    public final MoreItemFactory<T> itemFactory;
    private final T data;

    public PageLoader(MoreItemFactory<T> itemFactory, T data) {
        this.itemFactory = itemFactory;
        this.data = data;
    }

    public T getData() {
        return data;
    }

    /** end true: no more pages, the footer shows the end; false: the footer shows loading again. */
    public void loadMoreFinished(boolean end) {
        itemFactory.loadMoreFinished(end);
    }
}
