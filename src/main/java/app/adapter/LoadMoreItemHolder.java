/*
 * Provides the footer row of a paging list. LoadMoreItemFactory creates a LoadMoreItemHolder for
 * the footer and hands an optional OnLoadMoreListener to MoreItemFactory, while the holder, built
 * on the item_load_more layout, reaches its progress bar and message text through delegates.
 */
package app.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import com.renrivo.R;
import app.util.ViewUtils;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.properties.ReadOnlyProperty;
import kotlin.reflect.KProperty;
import lib.kit.adapter.more.MoreItemFactory;
import lib.kit.adapter.more.MoreItemHolder;
import lib.kit.adapter.more.OnLoadMoreListener;

/**
 * Footer row for paging. showLoading and showEnd switch the same two views between the loading and end states.
 */
public final class LoadMoreItemHolder extends MoreItemHolder<String> {
    // Property references handed to the view delegates
    public static final KProperty[] properties = {
            Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(LoadMoreItemHolder.class), "progressBar", "getProgressBar()Landroid/widget/ProgressBar;")),
            Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(LoadMoreItemHolder.class), "tipsTextView", "getTipsTextView()Landroid/widget/TextView;"))
    };
    /**
     * Getters read these with the properties entry at the same index, 0 for progressBar and 1 for
     * tipsTextView.
     */
    public final ReadOnlyProperty progressBar$delegate = ViewUtils.bindView(this, R.id.loadMoreItem_progress);
    public final ReadOnlyProperty tipsTextView$delegate = ViewUtils.bindView(this, R.id.loadMoreItem_messageText);

    public final ProgressBar getProgressBar() {
        return (ProgressBar)this.progressBar$delegate.getValue(this, properties[0]);
    }

    public final TextView getTipsTextView() {
        return (TextView)this.tipsTextView$delegate.getValue(this, properties[1]);
    }

    // Shows the loading state
    public void showLoading() {
        // VISIBLE undoes the GONE set by showEnd, so the footer can return to loading after
        // showing the end.
        this.getProgressBar().setVisibility(View.VISIBLE);
        this.getTipsTextView().setText(this.getTipsTextView().getResources().getString(R.string.loadMore_loading));
    }

    // Shows the end-of-list state
    public void showEnd() {
        // GONE takes the spinner out of the layout, leaving only the end message in the row.
        this.getProgressBar().setVisibility(View.GONE);
        this.getTipsTextView().setText(this.getTipsTextView().getResources().getString(R.string.loadMore_end));
    }

    public LoadMoreItemHolder(LoadMoreItemFactory factory, ViewGroup parent) {
        super(factory, R.layout.item_load_more, parent);
        // These null checks follow the super call, since Java requires that call first; a null
        // argument still ends in an exception.
        if (factory == null) {
            Intrinsics.checkNotNullParameter(factory, "factory");
            throw null;
        }
        if (parent == null) {
            Intrinsics.checkNotNullParameter(parent, "parent");
            throw null;
        }
    }

    public static final class LoadMoreItemFactory extends MoreItemFactory<String> {
        public LoadMoreItemHolder createItemHolder(ViewGroup viewGroup) {
            if (viewGroup == null) {
                Intrinsics.checkNotNullParameter(viewGroup, "viewGroup");
                throw null;
            }
            // Each call returns a new holder tied to this factory.
            return new LoadMoreItemHolder(this, viewGroup);
        }

        /**
         * When bit 1 of the second argument is set, listener is ignored and null is passed on.
         * This follows the Kotlin default-argument pattern.
         */
        public LoadMoreItemFactory(OnLoadMoreListener listener, int defaults) {
            // Traced: defaults 1 or 3 pass null and drop the listener, while 0 or 2 keep it, since
            // only the lowest bit is tested.
            super((defaults & 1) != 0 ? null : listener);
        }
    }
}
