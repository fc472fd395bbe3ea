/*
 * Shows a String item as a date header row in the new-arrival list. Factory accepts any String,
 * and each holder writes that string directly into its date text view without formatting.
 */
package app.adapter;

import lib.kit.adapter.ItemHolder;
import lib.kit.adapter.ItemFactory;
import app.util.ViewUtils;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renrivo.R;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.properties.ReadOnlyProperty;
import kotlin.reflect.KProperty;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class NewArrivalTitleHolder extends ItemHolder<String> {
    public static final /* synthetic */ KProperty[] properties = {
        Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(NewArrivalTitleHolder.class), "dateText", "getDateText()Landroid/widget/TextView;"))
    };

    /**
     * Delegate for the date text view, read with properties[0].
     */
    public final ReadOnlyProperty dateText$delegate = ViewUtils.bindView(this, R.id.newArrivalListTitleItem_dateText);

    public NewArrivalTitleHolder(@NotNull ViewGroup viewGroup) {
        super(R.layout.item_new_arrival_list_title, viewGroup);
    }

    /**
     * The string is shown as given; a null item sets null text, with no empty-string fallback.
     */
    @Override
    public void onSetData(int position, @Nullable String data) {
        ((TextView) dateText$delegate.getValue(this, properties[0])).setText(data);
    }

    public static final class Factory extends ItemFactory<String> {
        @Override
        public boolean match(@Nullable Object data) {
            // Every String in the adapter's data matches, so any string item renders as this
            // header row.
            return data instanceof String;
        }

        @NotNull
        @Override
        public ItemHolder<String> createItemHolder(@NotNull ViewGroup viewGroup) {
            return new NewArrivalTitleHolder(viewGroup);
        }
    }
}
