// Stands in for panpf AssemblyAdapter 3.x (me.panpf.adapter.ItemStorage): the ordered item factories of an
// adapter (first match wins, one view type per factory) and, for plain adapters, its data list.
package lib.kit.adapter;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class ItemStorage {
    private final RecyclerView.Adapter<?> adapter;
    private final List<ItemFactory<?>> factories = new ArrayList<>();
    private final List<ItemFactory<?>> viewTypes = new ArrayList<>();
    private List dataList;

    public ItemStorage(RecyclerView.Adapter<?> adapter) {
        this.adapter = adapter;
    }

    public void addItemFactory(ItemFactory<?> factory) {
        factories.add(factory);
        viewTypeOf(factory);
    }

    public List<ItemFactory<?>> getItemFactoryList() {
        return factories;
    }

    public List getDataList() {
        return dataList;
    }

    public int getDataCount() {
        return dataList != null ? dataList.size() : 0;
    }

    public void setDataList(List dataList) {
        this.dataList = dataList;
        adapter.notifyDataSetChanged();
    }

    public int viewTypeOf(ItemFactory<?> factory) {
        int type = viewTypes.indexOf(factory);
        if (type < 0) {
            viewTypes.add(factory);
            type = viewTypes.size() - 1;
        }
        return type;
    }

    public ItemFactory<?> getItemFactoryByViewType(int viewType) {
        return viewTypes.get(viewType);
    }

    public ItemFactory<?> matchItemFactory(Object data) {
        for (ItemFactory<?> factory : factories) {
            if (factory.match(data)) {
                return factory;
            }
        }
        throw new IllegalStateException("No ItemFactory matches " + data);
    }

    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent, int viewType) {
        return getItemFactoryByViewType(viewType).dispatchCreateItemHolder(parent);
    }

    @SuppressWarnings("unchecked")
    public static void bind(RecyclerView.ViewHolder holder, int position, Object data) {
        ((ItemHolder<Object>) ((ItemHolder.Row) holder).item).setData(position, data);
    }
}
