package app.adapter;

import lib.kit.adapter.AssemblyRecyclerAdapter;
import lib.kit.adapter.sticky.StickyRecyclerAdapter;

/**
 * The sticky recycler adapter of the download list; all but the sticky check comes from its
 * supertypes.
 */
public final class AssemblyStickyRecyclerAdapter extends AssemblyRecyclerAdapter implements StickyRecyclerAdapter {
    /**
     * If the lookup gives null, instanceof is false, so a view type without a factory is never
     * sticky.
     */
    @Override
    public boolean isStickyItemByType(int type) {
        // Rows of factories marked StickyItemFactory stick to the top.
        return getItemFactoryByViewType(type) instanceof StickyItemFactory;
    }
}
