/*
 * Compact download button that gives BaseDownloadButton the regular text size, a fixed size from
 * dimension resources, a translucent background, primary-colour text in both the normal and
 * changed states, and black for the open state. isFilled is not overridden, so the base class
 * default applies.
 */
package com.renrivo.widget;

import app.decoration.BaseDownloadButton;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.renrivo.R;

import me.panpf.sketch.zoom.Size;

public final class DownloadButton extends BaseDownloadButton {
    public DownloadButton(Context context) {
        super(context);
    }

    public DownloadButton(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public DownloadButton(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }

    @Override
    public float getTextSize() {
        return getResources().getDimension(R.dimen.download_button_textSize);
    }

    @Override
    public Size getFixedLayoutSize() {
        // getDimension returns pixels as a float, and the cast truncates, so 72.75 becomes 72.
        int dimension = (int) getResources().getDimension(R.dimen.download_button_width);
        return new Size(dimension, (int) getResources().getDimension(R.dimen.download_button_height));
    }

    @Override
    public Drawable getBkgDrawable() {
        return getResources().getDrawable(R.drawable.download_button_translucent);
    }

    @Override
    public int getNormalTextColor() {
        return getResources().getColor(R.color.colorPrimary);
    }

    @Override
    public int getChangedTextColor() {
        // The changed colour equals the normal one, so this variant's text colour stays the same
        // when the button changes state.
        return getResources().getColor(R.color.colorPrimary);
    }

    @Override
    public Drawable getOpenBkgDrawable() {
        return getResources().getDrawable(R.drawable.download_button_bkg_black);
    }

    @Override
    public int getOpenTextColor() {
        return getResources().getColor(R.color.black);
    }
}
