/*
 * Builds a button with a fixed drawable background, a color state list for its text and fixed
 * padding, the same in all three constructors. Because these run after the super constructor, they
 * replace any background, text color or padding given in XML.
 */
package com.renrivo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import com.renrivo.R;

import app.util.Utils;

public final class MyButton extends Button {
    public MyButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundResource(R.drawable.button);
        setTextColor(getResources().getColorStateList(R.color.button));
        // Removing the default minimum height lets the 10dp top and bottom padding and the text
        // decide the height.
        setMinHeight(0);
        int left = Utils.dpToPx(context, 20);
        int top = Utils.dpToPx(context, 10);
        int right = Utils.dpToPx(context, 20);
        // Padding is set after the background, because setting a background can apply the
        // drawable's own padding. Here it is 20dp left and right and 10dp top and bottom.
        setPadding(left, top, right, Utils.dpToPx(context, 10));
    }

    public MyButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundResource(R.drawable.button);
        setTextColor(getResources().getColorStateList(R.color.button));
        setMinHeight(0);
        int left = Utils.dpToPx(context, 20);
        int top = Utils.dpToPx(context, 10);
        int right = Utils.dpToPx(context, 20);
        setPadding(left, top, right, Utils.dpToPx(context, 10));
    }

    public MyButton(Context context) {
        super(context);
        setBackgroundResource(R.drawable.button);
        setTextColor(getResources().getColorStateList(R.color.button));
        setMinHeight(0);
        int left = Utils.dpToPx(context, 20);
        int top = Utils.dpToPx(context, 10);
        int right = Utils.dpToPx(context, 20);
        setPadding(left, top, right, Utils.dpToPx(context, 10));
    }
}
