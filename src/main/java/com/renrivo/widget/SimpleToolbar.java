/*
 * A horizontal bar that inflates a back control and a title text from a layout and always takes
 * the toolbar height given by ViewUtils. Each constructor sets the orientation and inflates before
 * looking up the two child views, so the final fields are set on every construction path.
 */
package com.renrivo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renrivo.R;

import app.util.ViewUtils;

public final class SimpleToolbar extends LinearLayout {

    public final View backImage;

    public final TextView titleText;

    public final void setTitle(String title) {
        this.titleText.setText(title);
    }

    public final void setBackClickListener(OnClickListener listener) {
        this.backImage.setOnClickListener(listener);
    }

    /**
     * The int is a string resource id, resolved through this view's resources.
     */
    public final void setTitle(int title) {
        this.titleText.setText(this.getResources().getString(title));
    }

    /**
     * The new view is appended after the inflated back control and title. Each call adds another
     * one.
     */
    public final void addDownloadEnterView() {
        Context context = this.getContext();
        this.addView(new DownloadEnterView(context));
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        // Any height a caller or XML layout sets is replaced here, and this also runs when a
        // parent assigns params. Null params are passed to the superclass unchanged.
        if (params != null) {
            Context context = this.getContext();
            params.height = ViewUtils.getToolbarHeight(context);
        }

        super.setLayoutParams(params);
    }

    public SimpleToolbar(Context context) {
        super(context);
        this.setOrientation(HORIZONTAL);
        LayoutInflater.from(this.getContext()).inflate(R.layout.view_simple_toolbar, this, true);
        this.backImage = this.findViewById(R.id.simpleToolbar_backImage);
        this.titleText = this.findViewById(R.id.simpleToolbar_titleText);
    }

    public SimpleToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setOrientation(HORIZONTAL);
        LayoutInflater.from(this.getContext()).inflate(R.layout.view_simple_toolbar, this, true);
        this.backImage = this.findViewById(R.id.simpleToolbar_backImage);
        this.titleText = this.findViewById(R.id.simpleToolbar_titleText);
    }

    public SimpleToolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.setOrientation(HORIZONTAL);
        LayoutInflater.from(this.getContext()).inflate(R.layout.view_simple_toolbar, this, true);
        this.backImage = this.findViewById(R.id.simpleToolbar_backImage);
        this.titleText = this.findViewById(R.id.simpleToolbar_titleText);
    }
}
