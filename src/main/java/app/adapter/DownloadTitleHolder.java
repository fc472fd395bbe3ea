/*
 * Section header row for the download list: it shows a title and either the actions for active
 * downloads or the action that deletes completed ones. DownloadTitleFactory matches
 * DownloadTitleData items, creates the holders and supplies the FragmentManager that the click
 * listeners use to show their confirm dialogs; it also carries the StickyItemFactory marker.
 * onConfigViews wires cancel-all and delete-all to DownloadTitleClickListener kinds 0 and 1.
 * onSetData sets the title and switches the views' visibility by the item's success flag.
 * DownloadTitleData is a value type whose equality covers both of its fields.
 */
package app.adapter;

import java.util.Objects;
import androidx.fragment.app.FragmentManager;
import lib.kit.adapter.ItemHolder;
import lib.kit.adapter.ItemFactory;
import kotlin.reflect.KProperty;
import kotlin.properties.ReadOnlyProperty;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import app.util.ViewUtils;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renrivo.R;
import com.renrivo.widget.DownloadOperateTextView;

public final class DownloadTitleHolder extends ItemHolder {
    /**
     * References by index: 0 title, 1 pause/resume, 2 cancel-all, 3 delete-all-success. The
     * getters and onSetData depend on this order.
     */
    public static final KProperty[] $$delegatedProperties;
    public final DownloadTitleFactory factory;
    public final ReadOnlyProperty cancelAllText$delegate;
    public final ReadOnlyProperty deleteAllSuccessText$delegate;
    public final ReadOnlyProperty pauseOrResumeText$delegate;
    public final ReadOnlyProperty titleText$delegate;

    // Property references handed to the view delegates
    static {
        KProperty[] properties = new KProperty[4];
        PropertyReference1Impl titleTextProperty = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(DownloadTitleHolder.class), "titleText", "getTitleText()Landroid/widget/TextView;");
        Reflection.property1(titleTextProperty);
        properties[0] = titleTextProperty;
        PropertyReference1Impl pauseOrResumeProperty = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(DownloadTitleHolder.class), "pauseOrResumeAllActivedText",
                "getPauseOrResumeAllActivedText()Lcom/renrivo/widget/DownloadOperateTextView;");
        Reflection.property1(pauseOrResumeProperty);
        properties[1] = pauseOrResumeProperty;
        PropertyReference1Impl cancelAllProperty = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(DownloadTitleHolder.class), "cancelAllActivedText",
                "getCancelAllActivedText()Landroid/widget/TextView;");
        Reflection.property1(cancelAllProperty);
        properties[2] = cancelAllProperty;
        PropertyReference1Impl deleteAllSuccessProperty = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(DownloadTitleHolder.class), "deleteAllSuccessText",
                "getDeleteAllSuccessText()Landroid/widget/TextView;");
        Reflection.property1(deleteAllSuccessProperty);
        properties[3] = deleteAllSuccessProperty;
        $$delegatedProperties = properties;
    }

    /**
     * The base constructor gets the layout and parent first. A null factory or parent then raises
     * a NullPointerException, and the four delegates are bound only after the factory has been
     * stored.
     */
    public DownloadTitleHolder(DownloadTitleFactory downloadTitleFactory, ViewGroup viewGroup) {
        super(R.layout.item_download_list_title, viewGroup);
        if (downloadTitleFactory == null) {
            throw null;
        } else if (viewGroup != null) {
            this.factory = downloadTitleFactory;
            this.titleText$delegate = ViewUtils.bindView(this, R.id.downloadListTitleItem_titleText);
            this.pauseOrResumeText$delegate = ViewUtils.bindView(this, R.id.downloadListTitleItem_pauseOrResumeAllActivedText);
            this.cancelAllText$delegate = ViewUtils.bindView(this, R.id.downloadListTitleItem_cancelAllActivedText);
            this.deleteAllSuccessText$delegate = ViewUtils.bindView(this, R.id.downloadListTitleItem_deleteAllSuccessText);
        } else {
            throw null;
        }
    }

    public final TextView getCancelAllText() {
        return (TextView) this.cancelAllText$delegate.getValue(this, $$delegatedProperties[2]);
    }

    public final TextView getDeleteAllSuccessText() {
        return (TextView) this.deleteAllSuccessText$delegate.getValue(this, $$delegatedProperties[3]);
    }

    public final DownloadOperateTextView getPauseOrResumeText() {
        return (DownloadOperateTextView) this.pauseOrResumeText$delegate.getValue(this, $$delegatedProperties[1]);
    }

    @Override
    public void onConfigViews(Context context) {
        if (context != null) {
            // Kind 0 selects the cancel-all behaviour and kind 1 the clear-completed behaviour in
            // DownloadTitleClickListener. Both listeners keep this holder so they can reach the
            // factory's FragmentManager.
            getCancelAllText().setOnClickListener(new DownloadTitleClickListener(0, this));
            getDeleteAllSuccessText().setOnClickListener(new DownloadTitleClickListener(1, this));
            return;
        }
        throw null;
    }

    @Override
    public void onSetData(int position, Object item) {
        // A null item sets null title text and, as the check below shows, falls through to the
        // active-download layout.
        DownloadTitleData data = (DownloadTitleData) item;
        ((TextView) this.titleText$delegate.getValue(this, $$delegatedProperties[0])).setText(data != null ? data.title : null);
        // A success section shows only delete-all, any
        // other, including a null item, shows the two active-download actions.
        if (data != null && data.success) {
            getPauseOrResumeText().setVisibility(View.GONE);
            getCancelAllText().setVisibility(View.GONE);
            getDeleteAllSuccessText().setVisibility(View.VISIBLE);
            return;
        }
        getPauseOrResumeText().setVisibility(View.VISIBLE);
        getCancelAllText().setVisibility(View.VISIBLE);
        getDeleteAllSuccessText().setVisibility(View.GONE);
    }

    /**
     * Factory for title rows. It carries the StickyItemFactory marker and holds the
     * FragmentManager on which both click listener kinds show their dialogs.
     */
    public static final class DownloadTitleFactory extends ItemFactory<DownloadTitleData> implements StickyItemFactory {
        public final FragmentManager fragmentManager;

        public DownloadTitleFactory(FragmentManager fragmentManager) {
            super();
            if (fragmentManager != null) {
                this.fragmentManager = fragmentManager;
            } else {
                throw null;
            }
        }

        @Override
        public ItemHolder<DownloadTitleData> createItemHolder(ViewGroup parent) {
            if (parent != null) {
                return new DownloadTitleHolder(this, parent);
            }
            throw null;
        }

        @Override
        public boolean match(Object data) {
            return data instanceof DownloadTitleData;
        }
    }

    /**
     * Immutable header value: success selects the completed-section layout and title is the text
     * shown.
     */
    public static final class DownloadTitleData {
        public final boolean success;
        public final String title;

        /**
         * A null title raises a NullPointerException, so title is never null once an instance
         * exists.
         */
        public DownloadTitleData(boolean success, String title) {
            if (title != null) {
                this.success = success;
                this.title = title;
                return;
            }
            throw null;
        }

        @Override
        public boolean equals(Object obj) {
            // Two objects are equal when they are the same instance, or when the other is a
            // DownloadTitleData with the same success flag and an equal title.
            if (this != obj) {
                if (obj instanceof DownloadTitleData) {
                    DownloadTitleData downloadTitleData = (DownloadTitleData) obj;
                    if (!(this.success != downloadTitleData.success) && Objects.equals(this.title, downloadTitleData.title)) {
                        return true;
                    }
                }
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            // The hash is 31 when success is true, plus the title's hash. For example, success
            // true with title "A" gives 31 + 65 = 96. It uses the same fields as equals, so equal
            // values hash alike.
            int successHash = (this.success ? 1 : 0) * 31;
            String title = this.title;
            return successHash + (title != null ? title.hashCode() : 0);
        }

        @Override
        public String toString() {
            return "DownloadManageTitle(success=" + this.success + ", title=" + this.title + ")";
        }
    }
}
