// Stands in for panpf sticky-recycler-item-decoration (me.panpf.recycler.sticky.StickyRecyclerAdapter): tells
// the sticky decoration which view types stick to the top.
package lib.kit.adapter.sticky;

public interface StickyRecyclerAdapter {
    boolean isStickyItemByType(int type);
}
