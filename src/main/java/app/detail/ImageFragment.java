/*
 * Displays one image, given as a URL fragment argument, in a zoomable view with a progress bar and
 * a retry button. Factory.newInstance stores the URL under "imageUrl", and the imageUrl delegate
 * reads it back through getImageUrl. onViewCreated hides both indicators, registers
 * ImageDisplayListener on the image view and starts the load. The listener then shows the progress
 * bar while loading, shows the retry button after an error and hides both on completion. Retry
 * reloads the same URL through the same listener, and views come from a per-id cache that
 * onDestroyView clears.
 */
package app.detail;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import app.badge.ViewIds;
import app.base.BaseStateFragment;
import com.renrivo.R;
import com.renrivo.widget.MyImageView;
import app.util.Utils;
import me.panpf.sketch.decode.ImageAttrs;
import me.panpf.sketch.request.CancelCause;
import me.panpf.sketch.request.DisplayListener;
import me.panpf.sketch.request.ErrorCause;
import me.panpf.sketch.request.ImageFrom;

import java.util.HashMap;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.properties.ReadOnlyProperty;
import kotlin.reflect.KProperty;

public final class ImageFragment extends BaseStateFragment {
    /**
     * Entry 0 describes imageUrl and is passed to the delegate's getValue so it knows which
     * property is read.
     */
    public static final KProperty[] delegatedProperties = {Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(ImageFragment.class), "imageUrl", "getImageUrl()Ljava/lang/String;"))};
    /**
     * Shared holder for newInstance; the marker argument of its constructor is ignored.
     */
    public static final Factory FACTORY = new Factory(null);
    public HashMap viewCache;

    /**
     * Reads the "imageUrl" argument through the delegate, so the arguments must already carry it,
     * as newInstance ensures.
     */
    public final String getImageUrl() {
        return (String) this.imageUrl.getValue(this, delegatedProperties[0]);
    }

    public static final class Factory {

        public Factory(DefaultConstructorMarker defaultConstructorMarker) {
        }

        /**
         * Rejects a null URL, then writes it to a fresh bundle under the same "imageUrl" key the
         * delegate reads.
         */
        public final ImageFragment newInstance(String imageUrl) {
            Intrinsics.checkParameterIsNotNull(imageUrl, "imageUrl");
            ImageFragment imageFragment = new ImageFragment();
            Bundle bundle = new Bundle();
            bundle.putString("imageUrl", imageUrl);
            imageFragment.setArguments(bundle);
            return imageFragment;
        }
    }

    /**
     * Utils.stringArg binds the delegate to this fragment's "imageUrl" argument.
     */
    public final ReadOnlyProperty imageUrl = Utils.stringArg(this, "imageUrl");

    @Override
    public int layoutId() {
        return R.layout.fragment_image;
    }

    /**
     * Memoizes findViewById per id in a lazily created map. If getView is null it returns null
     * without caching, and a cached null is looked up again on the next call.
     */
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(id));
        if (view == null) {
            View root = getView();
            if (root == null) {
                return null;
            }
            view = root.findViewById(id);
            this.viewCache.put(Integer.valueOf(id), view);
        }
        return view;
    }

    @Override
    public void clearViewCache() {
        HashMap hashMap = this.viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        view.setBackgroundDrawable(null);
        ProgressBar progressBar = (ProgressBar) findCachedView(ViewIds.imageF_progress);
        // Intrinsics throws IllegalStateException if the layout has no view with this id.
        Intrinsics.checkExpressionValueIsNotNull(progressBar, "imageF_progress");
        // Invisible rather than gone, so the bar keeps its layout space while hidden.
        progressBar.setVisibility(View.INVISIBLE);
        Button button = (Button) findCachedView(ViewIds.imageF_retryButton);
        Intrinsics.checkExpressionValueIsNotNull(button, "imageF_retryButton");
        button.setVisibility(View.INVISIBLE);
        MyImageView myImageView = (MyImageView) findCachedView(ViewIds.imageF_image);
        myImageView.setImageType(3007);
        myImageView.setZoomEnabled(true);
        // The listener is attached before displayImage below, so the callbacks of the first load
        // reach it.
        myImageView.setDisplayListener(new ImageDisplayListener(this));
        ((Button) findCachedView(ViewIds.imageF_retryButton)).setOnClickListener(new RetryClickListener(this));
        ((MyImageView) findCachedView(ViewIds.imageF_image)).displayImage(getImageUrl());
    }

    static final class RetryClickListener implements View.OnClickListener {

        /**
         * Held so each click can reach the fragment's cached image view and its URL.
         */
        final ImageFragment fragment;

        RetryClickListener(ImageFragment imageFragment) {
            this.fragment = imageFragment;
        }

        /**
         * Reloads the same URL; ImageDisplayListener.onStarted then shows the progress bar and
         * hides this button again.
         */
        @Override
        public final void onClick(View view) {
            ((MyImageView) this.fragment.findCachedView(ViewIds.imageF_image)).displayImage(this.fragment.getImageUrl());
        }
    }

    // Toggles the progress bar and the retry button with the loading state
    public static final class ImageDisplayListener implements DisplayListener {

        /**
         * All callbacks go through this fragment's findCachedView, so they depend on its view
         * still existing.
         */
        final ImageFragment fragment;

        ImageDisplayListener(ImageFragment imageFragment) {
            this.fragment = imageFragment;
        }

        @Override
        public void onStarted() {
            // A new load hides any retry button from a previous error.
            ProgressBar progressBar = (ProgressBar) this.fragment.findCachedView(ViewIds.imageF_progress);
            Intrinsics.checkExpressionValueIsNotNull(progressBar, "imageF_progress");
            progressBar.setVisibility(View.VISIBLE);
            Button button = (Button) this.fragment.findCachedView(ViewIds.imageF_retryButton);
            Intrinsics.checkExpressionValueIsNotNull(button, "imageF_retryButton");
            button.setVisibility(View.INVISIBLE);
        }

        /**
         * Any error cause gives the same result: progress hidden, retry button shown.
         */
        @Override
        public void onError(ErrorCause errorCause) {
            Intrinsics.checkParameterIsNotNull(errorCause, "cause");
            ProgressBar progressBar = (ProgressBar) this.fragment.findCachedView(ViewIds.imageF_progress);
            Intrinsics.checkExpressionValueIsNotNull(progressBar, "imageF_progress");
            progressBar.setVisibility(View.INVISIBLE);
            Button button = (Button) this.fragment.findCachedView(ViewIds.imageF_retryButton);
            Intrinsics.checkExpressionValueIsNotNull(button, "imageF_retryButton");
            button.setVisibility(View.VISIBLE);
        }

        /**
         * Only checks its argument, so both views keep whatever visibility they had when the load
         * was canceled.
         */
        @Override
        public void onCanceled(CancelCause cancelCause) {
            Intrinsics.checkParameterIsNotNull(cancelCause, "cause");
        }

        /**
         * A finished load hides both the progress bar and the retry button.
         */
        @Override
        public void onCompleted(Drawable drawable, ImageFrom imageFrom, ImageAttrs imageAttrs) {
            Intrinsics.checkParameterIsNotNull(drawable, "drawable");
            Intrinsics.checkParameterIsNotNull(imageFrom, "imageFrom");
            Intrinsics.checkParameterIsNotNull(imageAttrs, "imageAttrs");
            ProgressBar progressBar = (ProgressBar) this.fragment.findCachedView(ViewIds.imageF_progress);
            Intrinsics.checkExpressionValueIsNotNull(progressBar, "imageF_progress");
            progressBar.setVisibility(View.INVISIBLE);
            Button button = (Button) this.fragment.findCachedView(ViewIds.imageF_retryButton);
            Intrinsics.checkExpressionValueIsNotNull(button, "imageF_retryButton");
            button.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * The cache is cleared after the base teardown, so the next view is looked up afresh.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearViewCache();
    }
}
