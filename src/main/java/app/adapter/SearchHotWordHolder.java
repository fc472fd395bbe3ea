/*
 * Row for one hot search word in the flexbox list. SearchHotWordFactory matches SearchHotWord
 * items. The holder uses the item_search_hot_app layout and view id, with a transparent background
 * set in onConfigViews. onSetData sets the word's name and copies its wrapBefore flag onto the
 * flexbox layout params. No click listener is attached to these rows.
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
import com.renrivo.bean.SearchHotWord;

public final class SearchHotWordHolder extends ItemHolder {
    public static final KProperty[] $$delegatedProperties;
    /**
     * Delegate for the label view, read through index 0 of $$delegatedProperties.
     */
    public final ReadOnlyProperty textView$delegate = ViewUtils.bindView(this, R.id.searchHotAppItem_text);

    // Property references handed to the view delegates
    static {
        KProperty[] properties = new KProperty[1];
        PropertyReference1Impl textProperty = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(SearchHotWordHolder.class), "text", "getText()Landroid/widget/TextView;");
        Reflection.property1(textProperty);
        properties[0] = textProperty;
        $$delegatedProperties = properties;
    }

    @Override
    public void onConfigViews(Context context) {
        if (context != null) {
            // Background is set once per holder in onConfigViews, not per bind.
            getTextView().setBackgroundResource(R.drawable.search_hot_app_bkg_transparent);
            return;
        }
        throw null;
    }

    @Override
    public void onSetData(int i, Object item) {
        SearchHotWord searchHotWord = (SearchHotWord) item;
        // A null item sets null text and, below, clears wrapBefore.
        getTextView().setText(searchHotWord != null ? searchHotWord.getName() : null);
        ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
        // Layout params from a manager other than FlexboxLayoutManager are ignored.
        if (layoutParams instanceof FlexboxLayoutManager.LayoutParams) {
            ((FlexboxLayoutManager.LayoutParams) layoutParams).setWrapBefore(searchHotWord != null ? searchHotWord.getWrapBefore() : false);
        }
    }

    public static final class SearchHotWordFactory extends ItemFactory<SearchHotWord> {
        @Override
        public ItemHolder<SearchHotWord> createItemHolder(ViewGroup parent) {
            if (parent != null) {
                return new SearchHotWordHolder(parent);
            }
            throw null;
        }

        @Override
        public boolean match(Object data) {
            return data instanceof SearchHotWord;
        }
    }

    public final TextView getTextView() {
        return (TextView) this.textView$delegate.getValue(this, $$delegatedProperties[0]);
    }

    /**
     * A null parent raises a NullPointerException after the base constructor call.
     */
    public SearchHotWordHolder(ViewGroup parent) {
        super(R.layout.item_search_hot_app, parent);
        if (parent == null) {
            throw null;
        }
    }
}
