package com.renrivo.widget;

import app.decoration.BaseDownloadButton;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.renrivo.R;

import me.panpf.sketch.zoom.Size;

/**
 * Compact download button with a fixed width and height taken from dimension resources and a
 * translucent background.
 */
public final class DownloadButton extends BaseDownloadButton {
    public DownloadButton(Context context) {
        super(context);
    }

    public DownloadButton(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public DownloadButton(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
    }

    @Override
    public float getTextSize() {
        Context context = getContext();
        return context.getResources().getDimension(R.dimen.download_button_textSize);
    }

    @Override
    public Size getFixedLayoutSize() {
        Context context = getContext();
        // Dimensions are truncated to whole pixels by the int cast, for example 72.6px becomes 72.
        int dimension = (int) context.getResources().getDimension(R.dimen.download_button_width);
        Context context2 = getContext();
        return new Size(dimension, (int) context2.getResources().getDimension(R.dimen.download_button_height));
    }

    @Override
    public Drawable getBkgDrawable() {
        Context context = getContext();
        Drawable drawable = context.getResources().getDrawable(R.drawable.download_button_translucent);
        return drawable;
    }

    @Override
    public int getNormalTextColor() {
        Context context = getContext();
        return context.getResources().getColor(R.color.colorPrimary);
    }

    /**
     * Same color as the normal state, so this variant shows no text color change.
     */
    @Override
    public int getChangedTextColor() {
        Context context = getContext();
        return context.getResources().getColor(R.color.colorPrimary);
    }

    @Override
    public Drawable getOpenBkgDrawable() {
        Context context = getContext();
        Drawable drawable = context.getResources().getDrawable(R.drawable.download_button_bkg_black);
        return drawable;
    }

    @Override
    public int getOpenTextColor() {
        Context context = getContext();
        return context.getResources().getColor(R.color.black);
    }
}
