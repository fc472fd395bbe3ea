/*
 * Settings row view that inflates its own layout and shows a title, an optional description and a
 * number. The number appears in either a plain TextView or a highlighted one, chosen by a flag.
 * The four child TextViews are resolved lazily through ActionSettingsViewLookup, so the layout
 * must be inflated before any getter runs. The constructor applies the XML attributes right after
 * inflating and resetting the fields.
 */
package com.renrivo.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.renrivo.R;

import app.util.Utils;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.collections.IntIterator;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.ranges.RangesKt;
import kotlin.reflect.KProperty;

import java.util.Iterator;

public final class ActionSettings extends ConstraintLayout {
    public static final KProperty[] properties;
    /**
     * The lookup indices are 0 for description, 1 for highlighted number, 2 for plain number and 3
     * for title, and they must match ActionSettingsViewLookup. Each Lazy keeps its first result,
     * so a lookup made before inflation would stay null.
     */
    public final Lazy descText = LazyKt.lazy(new ActionSettingsViewLookup(0, this));
    /**
     * Chooses which of the two number views setNumber writes to.
     */
    public boolean numberHighlighted;
    public final Lazy numberHighlightText = LazyKt.lazy(new ActionSettingsViewLookup(1, this));
    public final Lazy numberText = LazyKt.lazy(new ActionSettingsViewLookup(2, this));
    public final Lazy titleText = LazyKt.lazy(new ActionSettingsViewLookup(3, this));

    static {
        PropertyReference1Impl titleTextProperty = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(ActionSettings.class), "titleText", "getTitleText()Landroid/widget/TextView;");
        Reflection.property1(titleTextProperty);
        PropertyReference1Impl descTextProperty = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(ActionSettings.class), "descText", "getDescText()Landroid/widget/TextView;");
        Reflection.property1(descTextProperty);
        PropertyReference1Impl numberTextProperty = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(ActionSettings.class), "numberText", "getNumberText()Landroid/widget/TextView;");
        Reflection.property1(numberTextProperty);
        PropertyReference1Impl numberHighlightTextProperty = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(ActionSettings.class), "numberHighlightText", "getNumberHighlightText()Landroid/widget/TextView;");
        Reflection.property1(numberHighlightTextProperty);
        properties = new KProperty[]{titleTextProperty, descTextProperty, numberTextProperty, numberHighlightTextProperty};
    }

    private final TextView getDescText() {
        return (TextView) descText.getValue();
    }

    private final TextView getNumberHighlightText() {
        return (TextView) numberHighlightText.getValue();
    }

    private final TextView getNumberText() {
        return (TextView) numberText.getValue();
    }

    private final TextView getTitleText() {
        return (TextView) titleText.getValue();
    }

    public final void setDesc(String text) {
        TextView descText = getDescText();
        descText.setText(text);
        // The description is hidden entirely (GONE) when Utils.hasText rejects the text, so an
        // empty description takes no space.
        descText.setVisibility(Utils.hasText(text) ? View.VISIBLE : View.GONE);
    }

    /**
     * Writes the text into the view matching the highlight flag and always hides the other view,
     * so at most one number view is visible.
     */
    public final void setNumber(String text) {
        if (this.numberHighlighted) {
            TextView highlightText = getNumberHighlightText();
            highlightText.setText(text);
            highlightText.setVisibility(Utils.hasText(text) ? View.VISIBLE : View.GONE);
            TextView plainText = getNumberText();
            plainText.setVisibility(View.GONE);
            return;
        }
        TextView plainText = getNumberText();
        plainText.setText(text);
        plainText.setVisibility(Utils.hasText(text) ? View.VISIBLE : View.GONE);
        TextView highlightText = getNumberHighlightText();
        highlightText.setVisibility(View.GONE);
    }

    public final void setNumberClickListener(View.OnClickListener listener) {
        getNumberText().setOnClickListener(listener);
        getNumberHighlightText().setOnClickListener(listener);
    }

    public final void setNumberHighlight(boolean value) {
        this.numberHighlighted = value;
        TextView plainText = getNumberText();
        // The text carried over is always read from the plain view. For example, setNumber("3")
        // with the flag off, then setNumberHighlight(true), shows "3" in the highlighted view.
        setNumber(plainText.getText().toString());
    }

    public final void setTitle(String text) {
        TextView titleView = getTitleText();
        titleView.setText(text);
    }

    @SuppressLint("Recycle")
    public final void applyAttributes(Context context, AttributeSet attributeSet) {
        if (context == null) {
            throw null;
        }
        // Inflation must come first because the lazy getters search this view's children.
        LayoutInflater.from(context).inflate(R.layout.view_settings_action, this, true);
        // These calls start every field hidden. setText(null) leaves the plain view empty, so
        // setNumberHighlight(false) re-applies empty text and keeps both number views hidden.
        setDesc(null);
        setNumber(null);
        setNumberHighlight(false);
        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.ActionSettings);
        // Only the attributes actually present are visited; getIndex maps each position to its
        // styleable index.
        Iterator iterator = RangesKt.until(0, typedArray.getIndexCount()).iterator();
        while (iterator.hasNext()) {
            int index = typedArray.getIndex(((IntIterator) iterator).nextInt());
            // The attributes are applied in the order the TypedArray reports them.
            if (index == R.styleable.ActionSettings_settingsTitle) {
                setTitle(typedArray.getString(index));
            } else if (index == R.styleable.ActionSettings_settingsDesc) {
                setDesc(typedArray.getString(index));
            } else if (index == R.styleable.ActionSettings_settingsNumber) {
                setNumber(typedArray.getString(index));
            } else if (index == R.styleable.ActionSettings_settingsNumberHighlight) {
                // Either attribute order ends with the number in the matching view: a number set
                // before highlight=true is moved across, and a number set after it is written
                // there directly.
                setNumberHighlight(typedArray.getBoolean(index, false));
            }
        }
        // Recycling returns the TypedArray to the system, so it must not be read after this line.
        typedArray.recycle();
    }

    public ActionSettings(Context context) {
        this(context, null, 0);
    }

    public ActionSettings(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    /**
     * Every constructor funnels here, so inflation and attribute handling happen exactly once per
     * instance.
     */
    public ActionSettings(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        applyAttributes(context, attributeSet);
    }
}
