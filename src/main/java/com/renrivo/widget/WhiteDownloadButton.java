/*
 * A BaseDownloadButton supplies the resources for a white style: two background drawables, text
 * size, three text colors and a fixed layout size. Each getter reads from the context's resources
 * on every call instead of caching. The normal and open text colors are both white, and the
 * changed state uses colorPrimary.
 */
package com.renrivo.widget;

import app.decoration.BaseDownloadButton;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.renrivo.R;

import me.panpf.sketch.zoom.Size;

public final class WhiteDownloadButton extends BaseDownloadButton {
	public WhiteDownloadButton(@NonNull Context context) {
		super(context);
	}

	public WhiteDownloadButton(@NonNull Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
	}

	public WhiteDownloadButton(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@NonNull
	@Override
	public Drawable getBkgDrawable() {
		Resources res = getContext().getResources();

		// Normal state uses download_button_white; getOpenBkgDrawable below uses
		// download_button_bkg_white.
		return res.getDrawable( R.drawable.download_button_white);
	}

	@Override
	public Drawable getOpenBkgDrawable() {
		Resources res = getContext().getResources();

		return res.getDrawable( R.drawable.download_button_bkg_white);
	}

	@Override
	public float getTextSize() {
		Resources res = getContext().getResources();

		return res.getDimension(R.dimen.download_button_textSize);
	}

	@Override
	public int getNormalTextColor() {
		Resources res = getContext().getResources();

		return res.getColor(R.color.white);
	}

	@Override
	public int getOpenTextColor() {
		Resources res = getContext().getResources();

		return res.getColor(R.color.white);
	}

	@Override
	public int getChangedTextColor() {
		Resources res = getContext().getResources();

		// Only the changed state differs in text color, using colorPrimary instead of white.
		return res.getColor(R.color.colorPrimary);
	}
	@NonNull
	@Override
	public Size getFixedLayoutSize() {
		Resources res = getContext().getResources();

      
			// The int casts truncate pixel dimensions, so a width of 72.6 px becomes 72.
			int width =(int) res.getDimension(R.dimen.download_button_width);
			int height =(int) res.getDimension(R.dimen.download_button_height);
			return new Size(width, height);

	}
}
