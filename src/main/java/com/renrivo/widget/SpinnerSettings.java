/*
 * A settings row showing a title, an optional description and an indicator, laid out from a layout
 * file. The three text views are found lazily through ViewFinder delegates on first access. The
 * constructor therefore creates the delegates before applyAttributes inflates the layout, and no
 * delegate is read until inflation is done. Title and description can come from XML attributes or
 * from the setters. Disabling the row hides its indicator.
 */
package com.renrivo.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.renrivo.R;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.collections.IntIterator;
import kotlin.ranges.RangesKt;

import java.util.Iterator;

public final class SpinnerSettings extends ConstraintLayout {

    public final Lazy titleView$delegate;

    public final Lazy descView$delegate;

    public final Lazy indicatorView$delegate;

    private final TextView getTitleText() {
        return (TextView)titleView$delegate.getValue();
    }

    private final TextView getDescText() {
        return (TextView)descView$delegate.getValue();
    }

    private final TextView getIndicatorText() {
        return (TextView)indicatorView$delegate.getValue();
    }

    public final void setDesc(String desc) {
        TextView descText = this.getDescText();
        descText.setText(desc);
        // Only null hides the description. An empty string leaves it visible.
        descText.setVisibility(desc != null ? VISIBLE : GONE);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        TextView indicatorText = this.getIndicatorText();
        // The indicator is hidden, not dimmed, while the row is disabled.
        indicatorText.setVisibility(enabled ? VISIBLE : GONE);
    }

    public final void setTitle(String title) {
        TextView titleText = this.getTitleText();
        titleText.setText(title);
    }

    @SuppressLint({"Recycle"})
    public final void applyAttributes(Context context, AttributeSet attrs) {
        // The delegates are first read below, so inflating here guarantees the views exist when
        // they are looked up.
        LayoutInflater.from(context).inflate(R.layout.view_settings_spinner, this, true);
        // The description stays hidden unless the settingsDesc attribute supplies one.
        this.setDesc(null);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.SpinnerSettings);
        // getIndexCount counts only the attributes actually set, so unset ones are skipped.
        Iterator iterator = RangesKt.until(0, array.getIndexCount()).iterator();

        while(iterator.hasNext()) {
            int index = array.getIndex(((IntIterator)iterator).nextInt());
            if(index == R.styleable.SpinnerSettings_settingsTitle) {
                this.setTitle(array.getString(index));
            } else if(index == R.styleable.SpinnerSettings_settingsDesc) {
                this.setDesc(array.getString(index));
            }
        }

        array.recycle();
    }

    public SpinnerSettings(Context context) {
        this(context, null, 0);
    }

    public SpinnerSettings(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SpinnerSettings(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // ViewFinder maps index 2 to the title view, 0 to the description and 1 to the indicator.
        this.titleView$delegate = LazyKt.lazy(new ViewFinder(2, this));
        this.descView$delegate = LazyKt.lazy(new ViewFinder(0, this));
        this.indicatorView$delegate = LazyKt.lazy(new ViewFinder(1, this));
        this.applyAttributes(context, attrs);
    }
}
