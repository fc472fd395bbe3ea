/*
 * Title row for the hot-search flexbox list, showing a String item. SearchHotTitleFactory matches
 * any String item and creates the holder. onConfigViews forces wrapBefore so every title starts a
 * new flex line, and onSetData only sets the text.
 */
package app.adapter;

import lib.kit.adapter.ItemHolder;
import lib.kit.adapter.ItemFactory;
import kotlin.reflect.KProperty;
import kotlin.properties.ReadOnlyProperty;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import app.util.ViewUtils;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.flexbox.FlexboxLayoutManager;
import com.renrivo.R;

public final class SearchHotTitleHolder extends ItemHolder {
    /**
     * One reference, at index 0, used for the text delegate lookup in onSetData.
     */
    public static final KProperty[] $$delegatedProperties;
    public final ReadOnlyProperty textView$delegate = ViewUtils.bindView(this, R.id.searchHotTitleItem_text);

    // Property references handed to the view delegates
    static {
        KProperty[] properties = new KProperty[1];
        PropertyReference1Impl textProperty = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(SearchHotTitleHolder.class), "text", "getText()Landroid/widget/TextView;");
        Reflection.property1(textProperty);
        properties[0] = textProperty;
        $$delegatedProperties = properties;
    }

    @Override
    public void onConfigViews(Context context) {
        if (context == null) {
            throw null;
        }
        // Set once in onConfigViews because the flag never depends on the item. Layout params that
        // belong to other layout managers are left untouched.
        ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
        if (layoutParams instanceof FlexboxLayoutManager.LayoutParams) {
            ((FlexboxLayoutManager.LayoutParams) layoutParams).setWrapBefore(true);
        }
    }

    @Override
    public void onSetData(int i, Object item) {
        String data = (String) item;
        ((TextView) this.textView$delegate.getValue(this, $$delegatedProperties[0])).setText(data);
    }

    public static final class SearchHotTitleFactory extends ItemFactory<String> {
        @Override
        public ItemHolder<String> createItemHolder(ViewGroup parent) {
            if (parent != null) {
                return new SearchHotTitleHolder(parent);
            }
            throw null;
        }

        @Override
        public boolean match(Object data) {
            // Matches every String, so any String in the list becomes a title row.
            return data instanceof String;
        }
    }

    /**
     * A null parent raises a NullPointerException after the base constructor call.
     */
    public SearchHotTitleHolder(ViewGroup parent) {
        super(R.layout.item_search_hot_title, parent);
        if (parent == null) {
            throw null;
        }
    }
}
