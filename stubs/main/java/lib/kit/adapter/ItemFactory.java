// Stands in for panpf AssemblyAdapter 3.x (me.panpf.adapter.AssemblyItemFactory): decides which data it shows
// (match) and creates, configures and wires the holder for it.
package lib.kit.adapter;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public abstract class ItemFactory<T> {
    private boolean inRecycler;
    private OnItemClickListener itemClickListener;
    private final SparseArray<OnItemClickListener> viewClickListeners = new SparseArray<>();

    /** Whether this factory shows the data. */
    public abstract boolean match(Object data);

    /** Creates the holder. */
    public abstract ItemHolder<T> createItemHolder(ViewGroup parent);

    public ItemFactory<T> setInRecycler(boolean inRecycler) {
        this.inRecycler = inRecycler;
        return this;
    }

    public boolean isInRecycler() {
        return inRecycler;
    }

    public ItemFactory<T> setItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
        return this;
    }

    public ItemFactory<T> setOnViewClickListener(int viewId, OnItemClickListener listener) {
        viewClickListeners.put(viewId, listener);
        return this;
    }

    /** Creates the holder and its row, runs its one-time config and attaches the click listeners. */
    public RecyclerView.ViewHolder dispatchCreateItemHolder(ViewGroup parent) {
        ItemHolder<T> item = createItemHolder(parent);
        item.onConfigViews(parent.getContext());
        ItemHolder.Row holder = new ItemHolder.Row(item);
        if (itemClickListener != null) {
            listen(holder, item.itemView, itemClickListener);
        }
        for (int i = 0; i < viewClickListeners.size(); i++) {
            View view = item.itemView.findViewById(viewClickListeners.keyAt(i));
            if (view != null) {
                listen(holder, view, viewClickListeners.valueAt(i));
            }
        }
        return holder;
    }

    private static void listen(final ItemHolder.Row holder, View view, final OnItemClickListener listener) {
        view.setOnClickListener(v -> listener.onViewClick(v.getContext(), v, holder.getAdapterPosition(),
                holder.item.getPositionInPart(), holder.item.itemData));
    }
}
