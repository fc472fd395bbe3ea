// Stands in for panpf AssemblyAdapter 3.x (me.panpf.adapter.AssemblyRecyclerAdapter): a RecyclerView adapter
// over a plain data list whose rows come from the item factories in its ItemStorage.
package lib.kit.adapter;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public class AssemblyRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final ItemStorage itemStorage = new ItemStorage(this);

    public ItemStorage getItemStorage() {
        return itemStorage;
    }

    public Object getItem(int position) {
        return itemStorage.getDataList().get(position);
    }

    public ItemFactory<?> getItemFactoryByViewType(int viewType) {
        return itemStorage.getItemFactoryByViewType(viewType);
    }

    @Override
    public int getItemCount() {
        return itemStorage.getDataCount();
    }

    @Override
    public int getItemViewType(int position) {
        return itemStorage.viewTypeOf(itemStorage.matchItemFactory(getItem(position)));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return itemStorage.createViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ItemStorage.bind(holder, position, getItem(position));
    }
}
