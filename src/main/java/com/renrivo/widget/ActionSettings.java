package com.renrivo.widget;

import app.common.Styleables;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.renrivo.R;

import g.v.y;

import j.c;
import j.q.c.g_2;
import j.q.c.m_2;
import j.q.c.q;
import j.t.h_2;

import java.util.Iterator;

import k.a.b.c.c.d;

/**
 * Settings row with a title, an optional description and a number shown in either a plain or a
 * highlighted text view; only one of the two is visible at a time.
 */
public final class ActionSettings extends ConstraintLayout {
    public static final h_2[] properties;
    public final c descText = y.a((j.q.b.a_2<? extends TextView>) new ActionSettings$ViewLookup(0, this));
    public boolean numberHighlighted;
    public final c numberHighlightText = y.a((j.q.b.a_2<? extends TextView>) new ActionSettings$ViewLookup(1, this));
    public final c numberText = y.a((j.q.b.a_2<? extends TextView>) new ActionSettings$ViewLookup(2, this));
    /**
     * Each child view is looked up lazily on first use, after applyAttributes has inflated the
     * layout; the index passed in selects which id is found.
     */
    public final c titleText = y.a((j.q.b.a_2<? extends TextView>) new ActionSettings$ViewLookup(3, this));

    static {
        m_2 titleText2 = new m_2(q.a(ActionSettings.class), "titleText", "getTitleText()Landroid/widget/TextView;");
        q.a.a(titleText2);
        m_2 descText2 = new m_2(q.a(ActionSettings.class), "descText", "getDescText()Landroid/widget/TextView;");
        q.a.a(descText2);
        m_2 numberText2 = new m_2(q.a(ActionSettings.class), "numberText", "getNumberText()Landroid/widget/TextView;");
        q.a.a(numberText2);
        m_2 numberHighlightText2 = new m_2(q.a(ActionSettings.class), "numberHighlightText", "getNumberHighlightText()Landroid/widget/TextView;");
        q.a.a(numberHighlightText2);
        properties = new h_2[]{titleText2, descText2, numberText2, numberHighlightText2};
    }

    private final TextView getDescText() {
        c lazy = this.descText;
        h_2 property = properties[1];
        return (TextView) ((j.g_2) lazy).a();
    }

    private final TextView getNumberHighlightText() {
        c lazy = this.numberHighlightText;
        h_2 property = properties[3];
        return (TextView) ((j.g_2) lazy).a();
    }

    private final TextView getNumberText() {
        c lazy = this.numberText;
        h_2 property = properties[2];
        return (TextView) ((j.g_2) lazy).a();
    }

    private final TextView getTitleText() {
        c lazy = this.titleText;
        h_2 property = properties[0];
        return (TextView) ((j.g_2) lazy).a();
    }

    public final void setDesc(String text) {
        TextView descText = getDescText();
        g_2.a((Object) descText, "descText");
        descText.setText(text);
        TextView descText2 = getDescText();
        g_2.a((Object) descText2, "descText");
        // The description is hidden with GONE whenever the check on the text fails, for example
        // when it is null, so the row collapses to the title alone.
        descText2.setVisibility((d.c((CharSequence) text) ? 1 : 0) != 0 ? 0 : 8);
    }

    public final void setNumber(String text) {
        // In highlighted mode the text goes to the highlight view and the plain view is forced
        // GONE; otherwise the roles are swapped. Either way at most one number view shows.
        if (this.numberHighlighted) {
            TextView numberHighlightText2 = getNumberHighlightText();
            g_2.a((Object) numberHighlightText2, "numberHighlightText");
            numberHighlightText2.setText(text);
            TextView numberHighlightText3 = getNumberHighlightText();
            g_2.a((Object) numberHighlightText3, "numberHighlightText");
            numberHighlightText3.setVisibility(d.c((CharSequence) text) ? 0 : 8);
            TextView numberText2 = getNumberText();
            g_2.a((Object) numberText2, "numberText");
            numberText2.setVisibility(8);
            return;
        }
        TextView numberText3 = getNumberText();
        g_2.a((Object) numberText3, "numberText");
        numberText3.setText(text);
        TextView numberText4 = getNumberText();
        g_2.a((Object) numberText4, "numberText");
        numberText4.setVisibility(d.c((CharSequence) text) ? 0 : 8);
        TextView numberHighlightText4 = getNumberHighlightText();
        g_2.a((Object) numberHighlightText4, "numberHighlightText");
        numberHighlightText4.setVisibility(8);
    }

    public final void setNumberClickListener(View.OnClickListener listener) {
        getNumberText().setOnClickListener(listener);
        getNumberHighlightText().setOnClickListener(listener);
    }

    /**
     * Re-applies the current number text so that switching mode moves it into the right view. The
     * text is read from the plain view, so it carries over only while the plain view is the one
     * that was last written.
     */
    public final void setNumberHighlight(boolean value) {
        this.numberHighlighted = value;
        TextView numberText2 = getNumberText();
        g_2.a((Object) numberText2, "numberText");
        setNumber(numberText2.getText().toString());
    }

    public final void setTitle(String text) {
        TextView titleText2 = getTitleText();
        g_2.a((Object) titleText2, "titleText");
        titleText2.setText(text);
    }

    @SuppressLint("Recycle")
    public final void applyAttributes(Context context, AttributeSet attributeSet) {
        if (context == null) {
            g_2.a("context");
            throw null;
        }
        // The layout has to be inflated before the setters run, since they resolve child views by
        // id inside it.
        LayoutInflater.from(context).inflate(R.layout.view_settings_action, this, true);
        // Defaults are set first, leaving desc and number hidden in plain mode when the XML gives
        // no attributes.
        setDesc((String) null);
        setNumber((String) null);
        setNumberHighlight(false);
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attributeSet, Styleables.ActionSettings);
        g_2.a((Object) obtainStyledAttributes, "context.obtainStyledAttr\u2026styleable.ActionSettings)");
        Iterator iterator = y.b(0, obtainStyledAttributes.getIndexCount()).iterator();
        while (iterator.hasNext()) {
            int index = obtainStyledAttributes.getIndex(((j.m.g_2) iterator).a());
            // Styleable indices: 3 is the title, 0 the description, 1 the number and 2 the
            // highlight flag. The attributes are applied in the order the TypedArray reports them.
            if (index == 3) {
                setTitle(obtainStyledAttributes.getString(index));
            } else if (index == 0) {
                setDesc(obtainStyledAttributes.getString(index));
            } else if (index == 1) {
                setNumber(obtainStyledAttributes.getString(index));
            } else if (index == 2) {
                setNumberHighlight(obtainStyledAttributes.getBoolean(index, false));
            }
        }
        // The TypedArray is recycled once every attribute has been read.
        obtainStyledAttributes.recycle();
    }

    public ActionSettings(Context context) {
        this(context, (AttributeSet) null, 0);
    }

    public ActionSettings(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public ActionSettings(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        applyAttributes(context, attributeSet);
    }
}
