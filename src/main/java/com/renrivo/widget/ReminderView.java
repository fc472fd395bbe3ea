package com.renrivo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.renrivo.R;

/**
 * Red reminder badge: a plain dot while it has no text, a small count label otherwise. Callers
 * set its text and visibility.
 */
public final class ReminderView extends TextView {

    public ReminderView(Context context) {
        this(context, null);
    }

    public ReminderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ReminderView(Context context, AttributeSet attrs, int defStyleAttr) {
        // These calls run after super has applied the XML attributes, so any background, text
        // colour, size or gravity set in layout XML is replaced.
        super(context, attrs, defStyleAttr);
        setBackgroundResource(R.drawable.download_enter_badge);
        setTextColor(getResources().getColor(R.color.white));
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        setGravity(Gravity.CENTER);
    }
}
