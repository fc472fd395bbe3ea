/*
 * Draws a download entry button with a count badge and keeps the badge in step with the download
 * count from the badge tracker. Each constructor inflates the layout, hides the badge and installs
 * the click listener. Attaching subscribes countObserver and detaching unsubscribes it, so updates
 * arrive only while the view is in a window. Layout params are forced to a fixed size whenever
 * they are set, and the click listener reads clickEvent through getClickEvent.
 */
package com.renrivo.widget;

import app.event.ClickDownloadEnter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.renrivo.R;

import androidx.lifecycle.Observer;

import app.util.Utils;
import app.util.ViewUtils;

import java.lang.ref.WeakReference;

public final class DownloadEnterView extends ConstraintLayout {
    public TextView numberText;

    /**
     * Created once per view, so attach and detach pass the same object to observeForever and
     * removeObserver.
     */
    public final CountObserver countObserver = new CountObserver(new WeakReference<>(this));
    /**
     * Optional; when it is null, a tap opens the page but posts nothing to the bus.
     */
    public ClickDownloadEnter clickEvent;

    public DownloadEnterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(getContext()).inflate(R.layout.view_download_enter, this, true);
        numberText = findViewById(R.id.downloadEnterView_numberText);
        if (numberText != null) {
            // The badge stays hidden until the observer reports a positive count.
            numberText.setVisibility(GONE);
        }
        setOnClickListener(new DownloadEnterClickListener(this));
    }

    public DownloadEnterView(Context context) {
        super(context);
        LayoutInflater.from(getContext()).inflate(R.layout.view_download_enter, this, true);
        numberText = findViewById(R.id.downloadEnterView_numberText);
        if (numberText != null) {
            numberText.setVisibility(GONE);
        }
        setOnClickListener(new DownloadEnterClickListener(this));
    }

    public DownloadEnterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(getContext()).inflate(R.layout.view_download_enter, this, true);
        numberText = findViewById(R.id.downloadEnterView_numberText);
        if (numberText != null) {
            numberText.setVisibility(GONE);
        }
        setOnClickListener(new DownloadEnterClickListener(this));
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!isInEditMode()) {
            // Registration is tied to attach and removal to detach, so the observer only gets
            // updates while the view is in a window. Edit mode skips it because the preview tool
            // has no app objects behind ViewUtils.
            ViewUtils.badgeCountTracker(this).getDownloadCount().observeForever(countObserver);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        if (!isInEditMode()) {
            ViewUtils.badgeCountTracker(this).getDownloadCount().removeObserver(countObserver);
        }
        super.onDetachedFromWindow();
    }

    public final ClickDownloadEnter getClickEvent() {
        return clickEvent;
    }

    public final void setClickEvent(ClickDownloadEnter clickEvent) {
        this.clickEvent = clickEvent;
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        if (params != null) {
            // Overrides whatever size the parent or XML asked for: 66dp wide and the toolbar
            // height tall. Null params are passed on unchanged.
            params.width = Utils.dpToPx(getContext(), 66);
        }
        if (params != null) {
            params.height = ViewUtils.getToolbarHeight(getContext());
        }
        super.setLayoutParams(params);
    }

    // Holds the view weakly so that the observer does not keep it alive.
    public static final class CountObserver implements Observer<Integer> {
        public final WeakReference<DownloadEnterView> weakView;

        public CountObserver(WeakReference<DownloadEnterView> weakReference) {
            weakView = weakReference;
        }

        @Override
        public void onChanged(Integer count) {
            // If the view has already been collected while the observer is still registered, the
            // update is dropped.
            DownloadEnterView view = weakView.get();
            if (view != null) {
                TextView numberText = view.numberText;
                if (numberText != null) {
                    numberText.setText(String.valueOf(count));
                }
                if (numberText != null) {
                    // A null or non-positive count hides the badge. A count of 3 shows "3", while
                    // 0 or null keeps the text that was just set hidden.
                    numberText.setVisibility((count != null ? count.intValue() : 0) <= 0 ? GONE : VISIBLE);
                }
            }
        }
    }
}
