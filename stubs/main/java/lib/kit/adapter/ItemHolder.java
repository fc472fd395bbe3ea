// Stands in for panpf AssemblyAdapter 3.x (me.panpf.adapter.AssemblyItem), which no registry serves:
// an item that inflates its layout, keeps its view and the bound data and is configured once by its factory.
// As in the library, the item is no RecyclerView.ViewHolder itself; the adapter's rows carry it (Row).
package lib.kit.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public abstract class ItemHolder<T> {
    /** The item's view. */
    public final View itemView;
    /** The bound data. */
    public T itemData;
    private int position = -1;

    public ItemHolder(int layoutId, ViewGroup parent) {
        this(LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false));
    }

    public ItemHolder(View itemView) {
        this.itemView = itemView;
    }

    /** Position of the bound data in the adapter's data list. */
    public int getPositionInPart() {
        return position;
    }

    /** Called once, right after the factory created the holder. */
    public void onConfigViews(Context context) {
    }

    /** Called on every bind, after the data is stored. */
    public abstract void onSetData(int position, T data);

    public final void setData(int position, T data) {
        this.position = position;
        this.itemData = data;
        onSetData(position, data);
    }

    /** The RecyclerView row of an item. */
    public static final class Row extends RecyclerView.ViewHolder {
        public final ItemHolder<?> item;

        public Row(ItemHolder<?> item) {
            super(item.itemView);
            this.item = item;
        }
    }
}
