/*
 * Supplies BaseDownloadButton with the large style's resources: a download_button background,
 * primary-colour normal text, white text for the changed colour, and a black background and text
 * for the open state.
 */
package com.renrivo.widget;

import app.decoration.BaseDownloadButton;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.renrivo.R;

import me.panpf.sketch.zoom.Size;

/**
 * Large download button variant: it always starts filled, uses the big text size, and has no fixed
 * size, so it follows its layout params.
 */
public final class BigDownloadButton extends BaseDownloadButton {
    public BigDownloadButton(Context context) {
        super(context);
    }

    public BigDownloadButton(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public BigDownloadButton(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }

    @Override
    public boolean isFilled() {
        return true;
    }

    @Override
    public float getTextSize() {
        return getResources().getDimension(R.dimen.download_button_textSize_big);
    }

    @Override
    public Drawable getBkgDrawable() {
        // Drawables and colours here are looked up through the no-theme Resources overloads, so
        // theme attributes are not applied.
        return getResources().getDrawable(R.drawable.download_button);
    }

    @Override
    public int getNormalTextColor() {
        return getResources().getColor(R.color.colorPrimary);
    }

    @Override
    public int getChangedTextColor() {
        // Unlike DownloadButton, the changed text colour differs from the normal one, so the text
        // switches to white.
        return getResources().getColor(R.color.white);
    }

    @Override
    public Drawable getOpenBkgDrawable() {
        return getResources().getDrawable(R.drawable.download_button_bkg_black);
    }

    @Override
    public int getOpenTextColor() {
        return getResources().getColor(R.color.black);
    }

    @Override
    public Size getFixedLayoutSize() {
        return null;
    }
}
