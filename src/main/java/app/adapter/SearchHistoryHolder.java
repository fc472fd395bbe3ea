/*
 * Shows a SearchHistory entry as a single line of text. Factory accepts only SearchHistory items,
 * and each holder sets the entry's name on its one text view.
 */
package app.adapter;

import lib.kit.adapter.ItemHolder;
import lib.kit.adapter.ItemFactory;
import app.util.ViewUtils;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renrivo.db.SearchHistory;
import com.renrivo.R;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.properties.ReadOnlyProperty;
import kotlin.reflect.KProperty;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SearchHistoryHolder extends ItemHolder<SearchHistory> {
    public static final /* synthetic */ KProperty[] properties = {
        Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(SearchHistoryHolder.class), "nameText", "getNameText()Landroid/widget/TextView;"))
    };

    /**
     * Delegate for the name text view, read with properties[0].
     */
    public final ReadOnlyProperty nameText$delegate = ViewUtils.bindView(this, R.id.searchHistoryItem_nameText);

    public SearchHistoryHolder(@NotNull ViewGroup viewGroup) {
        // Passes the search-history layout and the parent to ItemHolder; no per-holder setup
        // follows.
        super(R.layout.item_search_history, viewGroup);
    }

    /**
     * The name is read only from a non-null entry; a null entry passes null to setText.
     */
    @Override
    public void onSetData(int position, @Nullable SearchHistory data) {
        ((TextView) nameText$delegate.getValue(this, properties[0])).setText(data != null ? data.getName() : null);
    }

    /**
     * Creates search-history holders and needs no state of its own.
     */
    public static final class Factory extends ItemFactory<SearchHistory> {
        @Override
        public boolean match(@Nullable Object data) {
            // Matches only SearchHistory items, so other string-like data never reaches this
            // holder.
            return data instanceof SearchHistory;
        }

        @NotNull
        @Override
        public ItemHolder<SearchHistory> createItemHolder(@NotNull ViewGroup viewGroup) {
            // Each call builds a new holder for the given parent.
            return new SearchHistoryHolder(viewGroup);
        }
    }
}
