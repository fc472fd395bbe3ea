/*
 * Shows an error code as a title and a description text, both of which can be set from XML
 * attributes. All constructors chain to the three-argument one, which inflates the layout and
 * applies errorHelpCode and errorHelpDesc through init. The setters can change these values later,
 * and child views are cached by id in findChildView.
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

import java.util.HashMap;

public final class ErrorHelpView extends ConstraintLayout {
    public HashMap viewCache;

    public final void setErrorCode(String errorCode) {
        TextView titleText = (TextView) findChildView(R.id.errorHelpView_titleText);
        // A null code goes into the errorCode format string as it is, with no fallback like the
        // one in setDesc.
        titleText.setText(getResources().getString(R.string.download_errorHelp_errorCode, errorCode));
    }

    public final void setDesc(String desc) {
        TextView descText = (TextView) findChildView(R.id.errorHelpView_descText);
        if (desc == null) {
            desc = "Unknown";
        }
        descText.setText(desc);
    }

    @SuppressLint("Recycle")
    public final void init(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.view_error_help, this, true);
        // getString gives null when an attribute is absent.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ErrorHelpView);
        setErrorCode(typedArray.getString(R.styleable.ErrorHelpView_errorHelpCode));
        setDesc(typedArray.getString(R.styleable.ErrorHelpView_errorHelpDesc));
        // Recycled only after both values are read, because the strings come from this array.
        typedArray.recycle();
    }

    public ErrorHelpView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        init(context, attributeSet);
    }

    public ErrorHelpView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public ErrorHelpView(Context context) {
        this(context, null, 0);
    }

    public View findChildView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        // A lookup that finds nothing caches null, so an absent id is searched again on each call.
        View view = (View) this.viewCache.get(Integer.valueOf(id));
        if (view == null) {
            view = findViewById(id);
            this.viewCache.put(Integer.valueOf(id), view);
        }
        return view;
    }
}
