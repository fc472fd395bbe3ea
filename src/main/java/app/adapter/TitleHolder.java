/*
 * Shows a plain String as a heading row: TitleFactory claims any String item, and its holders
 * write that string into the single bound TextView.
 */
package app.adapter;

import lib.kit.adapter.ItemHolder;
import lib.kit.adapter.ItemFactory;
import kotlin.reflect.KProperty;
import kotlin.properties.ReadOnlyProperty;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import app.util.ViewUtils;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renrivo.R;

public final class TitleHolder extends ItemHolder {

    public static final KProperty[] propertyDelegates;
    public final ReadOnlyProperty titleText;

    // Property references used by the view delegates
    static {
        PropertyReference1Impl propertyReference;
        propertyReference = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(TitleHolder.class), "titleText", "getTitleText()Landroid/widget/TextView;");
        Reflection.property1(propertyReference);
        // Single key, used by getTitleText() to read the titleText delegate.
        propertyDelegates = new KProperty[]{propertyReference};
    }

    public TitleHolder(ViewGroup parent) {
        super(R.layout.item_title, parent);
        
        titleText = ViewUtils.bindView(this, R.id.titleItem_titleText);
    }

    @Override 
    public void onSetData(int position, Object data) {
        // A null item reaches setText as null.
        String title = (String) data;
        getTitleText().setText(title);
    }

    private final TextView getTitleText() {
        return (TextView)titleText.getValue(this, propertyDelegates[0]);
    }

    public final static class TitleFactory extends ItemFactory<String> {

        /**
         * Holds no state, because the holders need nothing from the factory.
         */
        public TitleFactory() {        
        }

        @Override
        public boolean match(Object value) {
            // Matches any String whatever its content, and no other item type.
            return value instanceof String;
        }

        @Override
        public ItemHolder<String> createItemHolder(ViewGroup parent) {
            return new TitleHolder(parent);
        }

    }
}
