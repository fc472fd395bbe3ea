/*
 * A FrameLayout overlay shows either a loading panel or an error panel over other content, and
 * inflates each panel from a ViewStub the first time it is shown. Callers get a LoadingState or
 * ErrorState from newLoading() or newError(), configure it, and call show(). show() cancels any
 * pending fade, inflates and fills its panel, hides the other panel, records status and makes the
 * overlay visible and clickable. hide() sets status to 0 and then either hides everything at once
 * or posts FadeOutRunnable after whatever is left of a 500 ms minimum display time. The runnable
 * fades the overlay and hides it only if status is still 0 when the fade ends.
 */
package com.renrivo.widget;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.renrivo.R;

import app.util.Utils;

import java.lang.ref.WeakReference;

public final class StateView extends FrameLayout {

    /**
     * One ErrorHolder per StateView caches the error panel's views, so every ErrorState from
     * newError() fills the same panel; all three views stay null until the first error show.
     */
    public static final class ErrorHolder {

        @Nullable
        public TextView messageText;
        @Nullable
        public Button actionButton;

        @Nullable
        public View stubView;
        @NonNull
        public final StateView stateView;

        public ErrorHolder(@NonNull StateView stateView) {
            this.stateView = stateView;
        }

        /**
         * Before the first error show, stubView is null and this does nothing.
         */
        public final void hide() {
            View view = stubView;
            if (view != null)
                view.setVisibility(View.GONE);

        }

    }

    /**
     * One LoadingHolder per StateView caches the loading panel's views; they stay null until the
     * first LoadingState.show().
     */
    public static final class LoadingHolder {

        @Nullable
        public TextView messageText;
        @Nullable
        public View loadingView;
        @NonNull
        public final StateView stateView;

        public LoadingHolder(@NonNull StateView stateView) {
            this.stateView = stateView;
        }

        public final void hide() {
            View view = this.loadingView;
            if (view != null)
                view.setVisibility(View.GONE);
        }

    }

    /**
     * The view keeps a single instance of this runnable, so removeCallbacks can cancel it. The
     * weak reference keeps a queued runnable from holding the view in memory, and the runnable
     * does nothing if the view has already been collected.
     */
    public final static class FadeOutRunnable implements Runnable {

        @NonNull
        public final WeakReference<StateView> viewRef;

        public FadeOutRunnable(@NonNull WeakReference<StateView> weakReference) {
            this.viewRef = weakReference;
        }

        @Override
        public void run() {
            final StateView view = this.viewRef.get();
            if (view != null) {
                // The view stops consuming taps while it fades, so the content underneath responds
                // during the 200 ms.
                view.setClickable(false);

                AlphaAnimation alpha = new AlphaAnimation(1f, 0f);
                alpha.setDuration(200L);
                alpha.setInterpolator(new DecelerateInterpolator());
                alpha.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(@NonNull Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(@NonNull Animation animation) {
                        // Both panels and the view itself are hidden only after the 200 ms fade
                        // ends. Until then the fading view still covers the content. A state shown
                        // since the hide (status no longer 0) stays.
                        if (view.status == 0) {
                            view.loadingHolder.hide();
                            view.errorHolder.hide();
                            view.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onAnimationRepeat(@NonNull Animation animation) {
                    }
                });
                // The animation changes only how the view is drawn; visibility stays VISIBLE until
                // the listener's end callback.
                view.startAnimation(alpha);
            }
        }

    }

    /**
     * Nothing on screen changes until show() runs. Each setter overwrites fields and returns this
     * so calls can be chained.
     */
    public static final class ErrorState {

        @NonNull
        public String message;
        @Nullable
        public String actionName;
        @Nullable
        public View.OnClickListener actionListener;

        @NonNull
        public final StateView stateView;

        /**
         * The message defaults to the loading_failed string, and actionName and actionListener
         * start as null, so the button stays hidden unless an action is set.
         */
        public ErrorState(@NonNull StateView stateView) {
            this.stateView = stateView;
            String failedText = this.stateView.getResources().getString(R.string.loading_failed);
            this.message = failedText;
        }

        /**
         * The label is read from resources when this is called, not when show() runs.
         */
        public final StateView.ErrorState setAction(int actionNameId,  View.OnClickListener actionClickListener) {
            String actionText = this.stateView.getResources().getString(actionNameId);
            this.actionName = actionText;
            this.actionListener = actionClickListener;
            return this;
        }

        
        public final StateView.ErrorState setMessage(int messageId) {
            String msg = stateView.getResources().getString(messageId);
            this.message = msg;

            return this;
        }

      
        /**
         * This replaces the message and uses the retry label. With a null listener the button is
         * still hidden, because show() needs both a label and a listener.
         */
        public final StateView.ErrorState withRetry(@NonNull String message,  View.OnClickListener actionClickListener) {
            this.message = message;
            Resources resources = stateView.getResources();
            this.actionName = resources.getString(R.string.loadError_button_retry);
            this.actionListener = actionClickListener;
            return this;
        }

        
        public final StateView.ErrorState withRefresh(@NonNull String message, View.OnClickListener actionClickListener) {
            this.message = message;
            Resources resources = stateView.getResources();
            this.actionName = resources.getString(R.string.pageEmpty_button_refresh);
            this.actionListener = actionClickListener;
            return this;
        }

        /**
         * Removing the pending fade-out and ending a running one first keeps an earlier hide()
         * from fading out this newly shown error.
         */
        public final void show() {
            StateView view = this.stateView;
            view.removeCallbacks(view.fadeOutRunnable);
            view.clearAnimation();
            ErrorHolder holder = this.stateView.errorHolder;
            String msg = this.message;
            String actionName = this.actionName;
            View.OnClickListener actionListener = this.actionListener;
            // A ViewStub can be inflated only once, so the stub is inflated only while stubView is
            // null and the found views are cached for later shows.
            if (holder.stubView == null) {
                View stub = holder.stateView.findViewById(R.id.stub_stateView_error);
                holder.stubView = ((ViewStub) stub).inflate();
                holder.messageText = (TextView) holder.stateView.findViewById(R.id.errorStubStateView_messageText);
                holder.actionButton = (Button) holder.stateView.findViewById(R.id.errorStubStateView_actionButton);
            }
            TextView messageText = holder.messageText;
            // Text and button are updated only when both children were found in the inflated
            // layout.
            if (messageText != null) {
                Button actionButton = holder.actionButton;
                if (actionButton != null) {
                    messageText.setText(msg);
                    // For example, withRetry("Offline", null) sets a label but no listener, so
                    // visible is false and the button is cleared and hidden.
                    boolean visible = Utils.hasText(actionName) && actionListener != null;
                    if (visible) {
                        actionButton.setText(actionName);
                        actionButton.setOnClickListener(actionListener);
                    } else {
                        actionButton.setText(null);
                        actionButton.setOnClickListener(null);
                    }

                    actionButton.setVisibility(visible ? View.VISIBLE : View.GONE);
                }
            }

            // Only one panel shows at a time.
            this.stateView.loadingHolder.hide();
            ErrorHolder shownHolder = this.stateView.errorHolder;
            View stubView = shownHolder.stubView;
            if (stubView != null) {
                stubView.setVisibility(View.VISIBLE);
                // Status becomes 3 only when the error panel exists; otherwise the earlier status
                // is kept.
                shownHolder.stateView.status = 3;
            }

            this.stateView.setVisibility(View.VISIBLE);
            // A clickable overlay consumes the taps that land on it, so the content behind does
            // not receive them.
            this.stateView.setClickable(true);
        }

    }

    /**
     * A null message hides the message text; an empty string still leaves the text view visible.
     */
    public static final class LoadingState {

        @Nullable
        public String message;

        @NonNull
        public final StateView stateView;

        public LoadingState(@NonNull StateView stateView) {
            this.stateView = stateView;
        }

        public final void show() {
            StateView view = this.stateView;
            // Cancels a pending fade-out and ends a running one, so a hide() just before this
            // cannot fade out the new loading state.
            view.removeCallbacks(view.fadeOutRunnable);
            view.clearAnimation();
            StateView.LoadingHolder holder = this.stateView.loadingHolder;
            String msg = this.message;

            // The loading stub is inflated once, the same way as the error stub.
            if (holder.loadingView == null) {
                View stub = holder.stateView.findViewById(R.id.stub_stateView_loading);
                holder.loadingView = ((ViewStub) stub).inflate();
                holder.messageText = (TextView) holder.stateView.findViewById(R.id.loadingStubStateView_messageText);
            }
            TextView messageText = holder.messageText;
            if (messageText != null) {
                messageText.setText(msg);
                boolean visible = msg != null;
                messageText.setVisibility(visible ? View.VISIBLE : View.GONE);
            }

            StateView.LoadingHolder shownHolder = this.stateView.loadingHolder;
            View loadingView = shownHolder.loadingView;
            if (loadingView != null) {
                loadingView.setVisibility(View.VISIBLE);
                // Status becomes 1 only when the loading panel exists.
                shownHolder.stateView.status = 1;
            }

            this.stateView.errorHolder.hide();
            this.stateView.setVisibility(View.VISIBLE);
            this.stateView.setClickable(true);
            // Only a loading show starts the 500 ms minimum that hide() measures from; an error
            // show leaves lastShowTime as it was.
            this.stateView.lastShowTime = System.currentTimeMillis();
        }

    }

    @NonNull
    public final StateView.ErrorHolder errorHolder = new StateView.ErrorHolder(this);
    @NonNull
    public final StateView.LoadingHolder loadingHolder = new StateView.LoadingHolder(this);
    @NonNull
    public final StateView.FadeOutRunnable fadeOutRunnable = new StateView.FadeOutRunnable(new WeakReference<>(this));
    /**
     * lastShowTime is 0 until the first loading show, so a hide() before that computes a large
     * delta and posts the fade with no delay.
     */
    public long lastShowTime;
    /**
     * Status is set to 0 by hide(), 1 by a loading show and 3 by an error show. The fade's end
     * callback reads it to decide whether to hide.
     */
    public int status;

    /**
     * Each call returns a new builder, so settings from an earlier ErrorState do not carry over.
     */
    @NonNull
    public final StateView.ErrorState newError() {
        return new StateView.ErrorState(this);
    }

    @NonNull
    public final StateView.LoadingState newLoading() {
        return new StateView.LoadingState(this);
    }

    // Fades the view out once it has been shown for at least 500 ms.
    public final void hide() {
        this.hide(false);
    }

    public final void hide(boolean immediate) {
        // Status is cleared first so that a fade which finishes after this call still hides the
        // overlay, while any later show() sets status again and stops that.
        status = 0;

        // A second hide() replaces, rather than stacks, the pending fade.
        removeCallbacks(fadeOutRunnable);
        if (immediate) {
            loadingHolder.hide();
            errorHolder.hide();

            this.setVisibility(View.GONE);
        } else {
            // For example, if the loading panel appeared 120 ms ago, delta is 120 and the fade is
            // posted after 380 ms; at 800 ms the duration becomes 0 and the fade runs on the next
            // message-loop pass.
            long delta = System.currentTimeMillis() - this.lastShowTime;
            long duration = 500L;
            if (delta < duration) {
                duration -= delta;
            } else {
                duration = 0L;
            }
            this.postDelayed(fadeOutRunnable, duration);
        }
    }

    public final int getStatus() {
        return status;
    }

    @Override
    public void onDetachedFromWindow() {
        // Drops a fade that is still queued, so it cannot run after the view has left the window.
        removeCallbacks(fadeOutRunnable);
        super.onDetachedFromWindow();
    }

    public StateView(@NonNull Context context) {

        super(context);
        // Attaching view_state to this layout makes both ViewStubs children that findViewById can
        // reach from show().
        LayoutInflater.from(this.getContext()).inflate(R.layout.view_state, this, true);
    }

    public StateView(@NonNull Context context,  AttributeSet attrs) {

        super(context,  attrs);
        LayoutInflater.from(this.getContext()).inflate(R.layout.view_state, this, true);
    }

    public StateView(@NonNull Context context,  AttributeSet attrs, int defStyleAttr) {

        super(context,  attrs, defStyleAttr);
        LayoutInflater.from(this.getContext()).inflate(R.layout.view_state, this, true);
    }

}
