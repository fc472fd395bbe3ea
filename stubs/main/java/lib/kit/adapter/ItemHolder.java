// Stands in for panpf AssemblyAdapter 3.x (me.panpf.adapter.AssemblyItem), which no registry serves:
// an item view holder that inflates its layout, keeps the bound data and is configured once by its factory.
package lib.kit.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public abstract class ItemHolder<T> extends RecyclerView.ViewHolder {
    private T data;
    private int position = -1;

    public ItemHolder(int layoutId, ViewGroup parent) {
        this(LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false));
    }

    public ItemHolder(View itemView) {
        super(itemView);
    }

    public View getItemView() {
        return itemView;
    }

    public T getData() {
        return data;
    }

    /** Position of the bound data in the adapter's data list. */
    public int getPositionInPart() {
        return position;
    }

    /** Called once, right after the factory created the holder. */
    public void onConfig(Context context) {
    }

    /** Called on every bind, after the data is stored. */
    public abstract void onSet(int position, T data);

    public final void setData(int position, T data) {
        this.position = position;
        this.data = data;
        onSet(position, data);
    }
}
