package com.renrivo.widget;

import app.ui.Styleable;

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

import g.v.y;

import j.c;
import j.q.b.a_2;
import j.q.c.h_2;

import java.util.Iterator;

import k.a.b.c.c.d;

/**
 * Settings row with a title, an optional description and a switch. The child views are looked up
 * lazily after the layout is inflated in init().
 */
public final class ToggleSettings extends ConstraintLayout {

   
    /**
     * Argument 1 makes the finder resolve the title view; 0 below resolves the description.
     */
    public final c titleText = y.a(new TextView_findViewById(1, this));

    
    private final TextView getTitleText() {
        return (TextView) ((j.g_2) this.titleText).a();
    }

    
    public final c descText = y.a(new TextView_findViewById(0, this));

    
    private final TextView getDescText() {
        return (TextView) ((j.g_2) this.descText).a();
    }

    
    public final c switchView = y.a(new SwitchFinder());

    
    private final Switch getSwitch() {
        return (Switch) ((j.g_2) this.switchView).a();
    }

    public final void setChecked(boolean checked) {
        Switch switchView = this.getSwitch();
        switchView.setChecked(checked);
    }

    
    public final void setOnCheckedChangedListener( CompoundButton.OnCheckedChangeListener listener) {
        this.getSwitch().setOnCheckedChangeListener(listener);
    }

    public final void setTitle(String title) {
        TextView titleView = this.getTitleText();
        titleView.setText((CharSequence) title);
    }

    /**
     * The description is hidden whenever d.c rejects the text, so null leaves only the title
     * showing.
     */
    public final void setDesc( String desc) {
        TextView descTextView = this.getDescText();
        descTextView.setText((CharSequence) desc);
        View descView = this.getDescText();
        boolean show = d.c((CharSequence) desc);
        descView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    
    @SuppressLint("Recycle")
    public final void init( Context context,  AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.view_settings_toggle, this, true);
        // Starts with no description, so the row shows none unless the attributes supply one.
        this.setDesc(null);
        TypedArray styledAttributes = context.obtainStyledAttributes(attrs, Styleable.ToggleSettings);

        // Goes only through the attributes actually set in XML. Index 0 sets the description and 1
        // sets the title; any other index is ignored.
        for (Iterator iterator = y.b(0, styledAttributes.getIndexCount()).iterator(); iterator.hasNext(); ) {
            int k = styledAttributes.getIndex(((j.m.g_2) iterator).a());
            switch (k) {
            case 0:
                this.setDesc(styledAttributes.getString(k));
                break;
            case 1:
                this.setTitle(styledAttributes.getString(k));
                break;
            default:
                //NOOP
            }
        }

        // The TypedArray must be recycled after reading; nothing may read it after this.
        styledAttributes.recycle();
    }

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
    private static final class TextView_findViewById extends h_2 implements a_2 {

        private final int id;
        private final ToggleSettings view;

        TextView_findViewById(int id, ToggleSettings view) {
            super(0);
            this.id = id;
            this.view = view;
        }

        @NonNull
        @Override
        public Object c() {
            switch (id) {
            case 0:
                return (TextView) view.findViewById(R.id.settingsToggle_descText);
            case 1:
                return (TextView) view.findViewById(R.id.settingsToggle_titleText);
            default:
                // Reached only for an id other than 0 or 1, and throws a NullPointerException.
                throw null;
            }
        }
    }

    private final class SwitchFinder extends h_2 implements a_2 {

        SwitchFinder() {
            super(0);
        }

        @Override
        public Object c() {
            return (Switch) ToggleSettings.this.findViewById(R.id.settingsToggle_switch);
        }
    }
}
