/*
 * A RecyclerView subclass with no added behavior. The one- and two-argument constructors chain to
 * the three-argument one with null attributes and a zero default style.
 */
package com.renrivo.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

public class HorScrollRecyclerView extends RecyclerView {
    public HorScrollRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public HorScrollRecyclerView(Context context) {
        this(context, null);
    }

    public HorScrollRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
}
