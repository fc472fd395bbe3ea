/*
 * Draws an expand-or-close toggle label in the primary color over a ProgressDrawable background.
 * Each constructor sets the same background and color and starts collapsed. Nothing here reacts to
 * taps, so callers flip the state through setExpanded.
 */
package com.renrivo.widget;

import app.decoration.ProgressDrawable;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.TextView;

import com.renrivo.R;

public final class ExpandText extends TextView {
    /**
     * Only the label text depends on this flag.
     */
    private boolean expanded;

    public ExpandText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackground(new ProgressDrawable(getResources().getColor(R.color.transparent), null, Color.WHITE, Color.WHITE, 0.0f, 18));
        setTextColor(getResources().getColor(R.color.colorPrimary));
        setExpanded(false);
    }

    public ExpandText(Context context) {
        super(context);
        setBackground(new ProgressDrawable(getResources().getColor(R.color.transparent), null, Color.WHITE, Color.WHITE, 0.0f, 18));
        setTextColor(getResources().getColor(R.color.colorPrimary));
        setExpanded(false);
    }

    public ExpandText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackground(new ProgressDrawable(getResources().getColor(R.color.transparent), null, Color.WHITE, Color.WHITE, 0.0f, 18));
        setTextColor(getResources().getColor(R.color.colorPrimary));
        setExpanded(false);
    }

    public final boolean getExpanded() {
        return expanded;
    }

    public final void setExpanded(boolean expanded) {
        // true shows the button_close string and false shows button_expand. The label is set
        // before the flag is stored.
        setText(getResources().getString(expanded ? R.string.button_close : R.string.button_expand));
        this.expanded = expanded;
    }
}
