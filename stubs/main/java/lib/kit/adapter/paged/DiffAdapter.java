// Stands in for panpf AssemblyAdapter 3.x (me.panpf.adapter.paged.AssemblyPagedListAdapter): a RecyclerView
// adapter over a PagedList (through AsyncPagedListDiffer, so binding a row loads around it), rows from the
// item factories in its ItemStorage, and an optional load-more footer after the data.
package lib.kit.adapter.paged;

import android.view.ViewGroup;

import androidx.recyclerview.widget.AsyncDifferConfig;
import androidx.paging.AsyncPagedListDiffer;
import androidx.paging.PagedList;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListUpdateCallback;
import androidx.recyclerview.widget.RecyclerView;

import lib.kit.adapter.ItemStorage;
import lib.kit.adapter.more.PageLoader;

public class DiffAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final ItemStorage itemStorage = new ItemStorage(this);
    private final AsyncPagedListDiffer<T> differ;
    private PageLoader<?> pageLoader;
    private boolean footerShown;

    public DiffAdapter(DiffUtil.ItemCallback<T> diffCallback) {
        differ = new AsyncPagedListDiffer<>(new ListUpdateCallback() {
            @Override
            public void onInserted(int position, int count) {
                if (!footerToggled()) notifyItemRangeInserted(position, count);
            }

            @Override
            public void onRemoved(int position, int count) {
                if (!footerToggled()) notifyItemRangeRemoved(position, count);
            }

            @Override
            public void onMoved(int fromPosition, int toPosition) {
                if (!footerToggled()) notifyItemMoved(fromPosition, toPosition);
            }

            @Override
            public void onChanged(int position, int count, Object payload) {
                if (!footerToggled()) notifyItemRangeChanged(position, count, payload);
            }
        }, new AsyncDifferConfig.Builder<>(diffCallback).build());
    }

    /** The footer shows only while there is data; when that flips, the whole list is redrawn. */
    private boolean footerToggled() {
        boolean shown = pageLoader != null && differ.getItemCount() > 0;
        if (shown == footerShown) {
            return false;
        }
        footerShown = shown;
        notifyDataSetChanged();
        return true;
    }

    public ItemStorage getItemStorage() {
        return itemStorage;
    }

    public PageLoader<?> getPageLoader() {
        return pageLoader;
    }

    public void setPageLoader(PageLoader<?> pageLoader) {
        this.pageLoader = pageLoader;
        if (pageLoader != null) {
            itemStorage.viewTypeOf(pageLoader.itemFactory);
        }
        footerToggled();
    }

    public void submitList(PagedList<T> pagedList) {
        differ.submitList(pagedList);
    }

    public PagedList<T> getCurrentList() {
        return differ.getCurrentList();
    }

    public T getItem(int position) {
        return differ.getItem(position);
    }

    private boolean isFooter(int position) {
        return footerShown && position == differ.getItemCount();
    }

    @Override
    public int getItemCount() {
        return differ.getItemCount() + (footerShown ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (isFooter(position)) {
            return itemStorage.viewTypeOf(pageLoader.itemFactory);
        }
        return itemStorage.viewTypeOf(itemStorage.matchItemFactory(getItem(position)));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return itemStorage.createViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ItemStorage.bind(holder, position, isFooter(position) ? pageLoader.getData() : getItem(position));
    }
}
