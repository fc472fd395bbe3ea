/*
 * A settings row shows a title, an optional description and a Switch, all inflated from
 * view_settings_toggle by init(), which the main constructor runs. The three child views are
 * looked up through kotlin Lazy on first use and cached, which works only because init() has
 * already inflated the layout. init() hides the description, then applies the settingsTitle and
 * settingsDesc attributes given in XML. The public setters forward to the cached child views.
 */
package com.renrivo.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.renrivo.R;

import app.util.Utils;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.collections.IntIterator;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.ranges.RangesKt;

import java.util.Iterator;

public final class ToggleSettings extends ConstraintLayout {

   
    /**
     * Index 1 selects the title view in TextViewLookup; the lookup runs on the first getValue()
     * and its result is reused.
     */
    public final Lazy titleText = LazyKt.lazy(new TextViewLookup(1, this));

    
    private final TextView getTitleText() {
        return (TextView) this.titleText.getValue();
    }

    
    public final Lazy descText = LazyKt.lazy(new TextViewLookup(0, this));

    
    private final TextView getDescText() {
        return (TextView) this.descText.getValue();
    }

    
    /**
     * The Switch is looked up on first use, the same way as the text views.
     */
    public final Lazy switchView = LazyKt.lazy(new SwitchFinder());

    
    private final Switch getSwitch() {
        return (Switch) this.switchView.getValue();
    }

    /**
     * CompoundButton calls its OnCheckedChangeListener when setChecked changes the state, so this
     * can fire the listener set below.
     */
    public final void setChecked(boolean checked) {
        Switch switchView = this.getSwitch();
        switchView.setChecked(checked);
    }

    
    /**
     * Each call replaces the Switch's single listener; passing null removes it.
     */
    public final void setOnCheckedChangedListener( CompoundButton.OnCheckedChangeListener listener) {
        this.getSwitch().setOnCheckedChangeListener(listener);
    }

    public final void setTitle(String title) {
        TextView titleView = this.getTitleText();
        titleView.setText(title);
    }

    /**
     * The description is hidden whenever Utils.hasText rejects the text, so null leaves only the title
     * showing.
     */
    public final void setDesc( String desc) {
        TextView descTextView = this.getDescText();
        descTextView.setText(desc);
        boolean show = Utils.hasText(desc);
        descTextView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    
    @SuppressLint("Recycle")
    public final void init( Context context,  AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.view_settings_toggle, this, true);
        // The description starts hidden, so a row without settingsDesc shows only the title. This
        // is also the first lookup of the description view, done after inflation.
        this.setDesc(null);
        TypedArray styledAttributes = context.obtainStyledAttributes(attrs, R.styleable.ToggleSettings);

        // Goes only through the attributes actually set in XML; any other index is
        // ignored.
        for (Iterator iterator = RangesKt.until(0, styledAttributes.getIndexCount()).iterator(); iterator.hasNext(); ) {
            int index = styledAttributes.getIndex(((IntIterator) iterator).nextInt());
            switch (index) {
            case R.styleable.ToggleSettings_settingsDesc:
                this.setDesc(styledAttributes.getString(index));
                break;
            case R.styleable.ToggleSettings_settingsTitle:
                this.setTitle(styledAttributes.getString(index));
                break;
            default:
                //NOOP
            }
        }

        // Once recycled, the TypedArray must not be read, so every attribute is handled inside the
        // loop above.
        styledAttributes.recycle();
    }

    /**
     * Only this constructor calls init(). The other two chain here, passing defStyleAttr 0 or a
     * null AttributeSet, so the layout is inflated exactly once.
     */
    public ToggleSettings( Context context,  AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public ToggleSettings( Context context,  AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ToggleSettings( Context context) {
        this(context, null);
    }

    // Looks up the description (0) or title (1) text view on first use.
    private static final class TextViewLookup extends Lambda implements Function0 {

        private final int index;
        private final ToggleSettings view;

        TextViewLookup(int index, ToggleSettings view) {
            super(0);
            this.index = index;
            this.view = view;
        }

        @NonNull
        @Override
        public Object invoke() {
            switch (index) {
            case 0:
                return (TextView) view.findViewById(R.id.settingsToggle_descText);
            case 1:
                return (TextView) view.findViewById(R.id.settingsToggle_titleText);
            default:
                // Reached only for an index other than 0 or 1, and throws a NullPointerException.
                throw null;
            }
        }
    }

    /**
     * As an inner class, this reads the enclosing ToggleSettings instance directly instead of
     * taking a field as TextViewLookup does.
     */
    private final class SwitchFinder extends Lambda implements Function0 {

        SwitchFinder() {
            super(0);
        }

        @Override
        public Object invoke() {
            return (Switch) ToggleSettings.this.findViewById(R.id.settingsToggle_switch);
        }
    }
}
