/*
 * Row for one hot-search app label in a flexbox list. The text shows the app name, and tapping it
 * posts a game or software click event and then follows the item's jump link. Factory holds five
 * background drawables and a running counter shared by every holder it creates, so each bind takes
 * the next color in turn regardless of the item's position. onSetData also copies the item's
 * wrapBefore flag onto flexbox layout params, so labels break onto new lines where the data says.
 */
package app.adapter;

import lib.kit.adapter.ItemHolder;
import lib.kit.adapter.ItemFactory;
import app.util.ViewUtils;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.event.SearchHotAppClickEvent;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.renrivo.R;
import com.renrivo.bean.SearchHotApp;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.properties.ReadOnlyProperty;
import kotlin.reflect.KProperty;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 搜索热门应用。
 *
 */
public final class SearchHotAppHolder extends ItemHolder<SearchHotApp> {
    /**
     * The single property reference, at index 0, is used by getText's delegate lookup.
     */
    public static final /* synthetic */ KProperty[] properties = {
        Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(SearchHotAppHolder.class), "text", "getText()Landroid/widget/TextView;"))
    };

    @NotNull
    public final Factory factory;

    public final ReadOnlyProperty text$delegate = ViewUtils.bindView(this, R.id.searchHotAppItem_text);

    public final TextView getText() {
        return (TextView) this.text$delegate.getValue(this, properties[0]);
    }

    /**
     * Keeps the factory for its shared background list and counter. No null checks are made here.
     */
    public SearchHotAppHolder(@NotNull final Factory factory, @NotNull ViewGroup viewGroup) {
        super(R.layout.item_search_hot_app, viewGroup);
        this.factory = factory;
    }

    @Override
    public void onConfigViews(@NotNull final Context context) {
        // The listener goes on the text view rather than the whole row; the item is read from itemData at
        // click time because it is attached only once.
        getText().setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                SearchHotApp data = (SearchHotApp) itemData;
                if (data == null) {
                    return;
                }
                // The event label is "game" or "software" according to the item's flag, and it is
                // posted before the jump link starts.
                ViewUtils.getEventBus(context).post(new SearchHotAppClickEvent(data.getGame() ? "game" : "software"));
                data.getJumpLink().start(context);
            }
        });
    }

    @Override
    public void onSetData(int position, @Nullable SearchHotApp data) {
        // A null item gives null text. The background below is picked with factory.nextIndex,
        // which advances on every bind: binds 0 to 5 use blue, green, purple, yellow, red, then
        // blue again, so a row that is bound again may change color.
        getText().setText(data != null ? data.getName() : null);
        // Cycle through the background colors in order
        getText().setBackgroundResource(factory.backgrounds[factory.nextIndex++ % factory.backgrounds.length].intValue());

        // Handle LayoutParams.
        ViewGroup.LayoutParams lp = itemView.getLayoutParams();
        // This only applies when the list uses FlexboxLayoutManager; a null item clears
        // wrapBefore.
        if (lp instanceof FlexboxLayoutManager.LayoutParams) {
            ((FlexboxLayoutManager.LayoutParams) lp).setWrapBefore(data != null ? data.getWrapBefore() : false);
        }
    }

    public static final class Factory extends ItemFactory<SearchHotApp> {
        @NotNull
        public final Integer backgrounds[] = {
            Integer.valueOf(R.drawable.search_hot_app_bkg_blue),
            Integer.valueOf(R.drawable.search_hot_app_bkg_green),
            Integer.valueOf(R.drawable.search_hot_app_bkg_purple),
            Integer.valueOf(R.drawable.search_hot_app_bkg_yellow),
            Integer.valueOf(R.drawable.search_hot_app_bkg_red)
        };

        /**
         * Number of binds so far across all holders of this factory; it is taken modulo the five
         * backgrounds.
         */
        public int nextIndex = 0;

        @Override
        public boolean match(@Nullable Object data) {
            return data instanceof SearchHotApp;
        }

        @NotNull
        @Override
        public ItemHolder<SearchHotApp> createItemHolder(@NotNull ViewGroup viewGroup) {
            return new SearchHotAppHolder(this, viewGroup);
        }
    }
}
