/*
 * Shows one download that has not finished as a list row, with icon, name, download button and a
 * progress view. DownloadingItemFactory decides which items become these rows and creates each
 * DownloadingItemHolder with itself, so all rows share its FragmentManager and PageNameOwner. Each
 * holder wires its row click, long press and delete listeners once in onConfigViews, and onSetData
 * pushes the bound task into the icon, name, button and progress view on every bind. Because the
 * listeners read itemData only when fired, they act on the item the row currently shows.
 */
package app.adapter;

import lib.kit.adapter.ItemHolder;
import lib.kit.adapter.ItemFactory;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.fragment.app.FragmentManager;
import app.base.PageNameOwner;
import app.download2.DownloadTask;
import app.dialog.AppDownloadJsonDialog;
import app.dialog.CancelDownloadDialog;
import app.event.DownloadingItemClickEvent;
import app.analytics.PageLauncher.AppStoreLauncher;
import com.renrivo.R;
import com.renrivo.widget.DownloadButton;
import com.renrivo.widget.DownloadProgressView;
import com.renrivo.widget.MyImageView;
import app.util.ViewUtils;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.properties.ReadOnlyProperty;
import kotlin.reflect.KProperty;

public final class DownloadingItemHolder extends ItemHolder {
    // Property references handed to the view delegates
    public static final KProperty[] properties = {
            Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(DownloadingItemHolder.class), "iconImage", "getIconImage()Lcom/renrivo/widget/MyImageView;")),
            Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(DownloadingItemHolder.class), "nameText", "getNameText()Landroid/widget/TextView;")),
            Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(DownloadingItemHolder.class), "downloadButton", "getDownloadButton()Lcom/renrivo/widget/DownloadButton;")),
            Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(DownloadingItemHolder.class), "progressView", "getProgressView()Lcom/renrivo/widget/DownloadProgressView;")),
            Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(DownloadingItemHolder.class), "deleteText", "getDeleteText()Landroid/widget/TextView;"))
    };
    /**
     * Source of the FragmentManager used for both dialogs and of the PageNameOwner given to the
     * download button.
     */
    public final DownloadingItemHolder.DownloadingItemFactory factory;
    /**
     * Delegates bind this row's view ids; getters pass the properties entry at the matching index,
     * such as 0 for iconImage and 2 for downloadButton, so the array order and those indices must
     * agree.
     */
    public final ReadOnlyProperty iconImage$delegate = ViewUtils.bindView(this, R.id.downloadingItem_iconImage);
    public final ReadOnlyProperty nameText$delegate = ViewUtils.bindView(this, R.id.downloadingItem_nameText);
    public final ReadOnlyProperty downloadButton$delegate = ViewUtils.bindView(this, R.id.downloadingItem_downloadButton);
    public final ReadOnlyProperty progressView$delegate = ViewUtils.bindView(this, R.id.downloadingItem_progress);
    public final ReadOnlyProperty deleteText$delegate = ViewUtils.bindView(this, R.id.downloadingItem_deleteText);

    public final MyImageView getIconImage() {
        return (MyImageView)this.iconImage$delegate.getValue(this, properties[0]);
    }

    public final DownloadButton getDownloadButton() {
        return (DownloadButton)this.downloadButton$delegate.getValue(this, properties[2]);
    }

    @Override
    public void onConfigViews(Context context) {
        // A null context raises an exception before any listener is attached, since the click
        // listener captures this context.
        if (context == null) {
            Intrinsics.checkNotNullParameter(context, "context");
            throw null;
        } else {
            // These button settings are made once per holder; the task itself is handed over in
            // onSetData.
            this.getDownloadButton().markDownloading();
            this.getDownloadButton().setPageNameOwner(this.factory.pageNameOwner);
            // Listeners are attached once and read the currently bound item from itemData at click time.
            this.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View it) {
                    download.task.DownloadTask downloadItem = (download.task.DownloadTask) DownloadingItemHolder.this.itemData;
                    if(downloadItem == null) {
                        return;
                    }

                    // Only app.download2.DownloadTask items open the detail page; an unbound holder or
                    // another type does nothing.
                    if(downloadItem instanceof DownloadTask) {
                        // The click event goes out on the bus from ViewUtils.getEventBus before
                        // the detail page is launched.
                        ViewUtils.getEventBus(it).post(new DownloadingItemClickEvent());
                        // The app_detail page receives app_id and app_package_name; a null package
                        // name is sent as an empty string.
                        AppStoreLauncher launcher = new AppStoreLauncher("app_detail");
                        DownloadTask appDownloaded = (DownloadTask)downloadItem;
                        launcher.put("app_id", appDownloaded.appId);
                        String packageName = appDownloaded.appPackageName;
                        if(packageName == null) {
                            packageName = "";
                        }

                        launcher.put("app_package_name", packageName);
                        // Launches with the context captured from onConfigViews.
                        launcher.launch(context);
                    }

                }
            });
            // A long press shows the task dialog through the factory's FragmentManager, with no
            // fragment tag.
            this.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public final boolean onLongClick(View view) {
                    download.task.DownloadTask downloadItem = (download.task.DownloadTask)DownloadingItemHolder.this.itemData;
                    // Returning true consumes the long press even when unbound, so Android does
                    // not follow it with a normal click.
                    if(downloadItem == null) {
                        return true;
                    }

                    // Casts straight to app.download2.DownloadTask, so other download.task.DownloadTask types throw here.
                    AppDownloadJsonDialog.factory.newInstance((DownloadTask)downloadItem).show(DownloadingItemHolder.this.factory.fragmentManager, null);
                    return true;
                }
            });
            // Set once per holder and not changed by onSetData, so every row shares this image
            // type.
            this.getIconImage().setImageType(3001);
            ((TextView) this.deleteText$delegate.getValue(this, properties[4])).setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    download.task.DownloadTask downloadItem = (download.task.DownloadTask) DownloadingItemHolder.this.itemData;
                    // A tap on delete before any item is bound does nothing.
                    if(downloadItem == null) {
                        return;
                    }

                    // Delete removes nothing itself; it only opens the cancel dialog for the bound
                    // task.
                    CancelDownloadDialog.factory.newInstance((DownloadTask)downloadItem).show(DownloadingItemHolder.this.factory.fragmentManager, null);
                }
            });
        }
    }

    @Override
    public void onSetData(int position, Object data) {
        // A null item or another download.task.DownloadTask subtype fails the instanceof test and
        // leaves the views as they were; data outside download.task.DownloadTask throws on this
        // cast.
        download.task.DownloadTask downloadItem = (download.task.DownloadTask)data;
        if(downloadItem instanceof DownloadTask) {
            DownloadTask appDownloading = (DownloadTask)downloadItem;
            MyImageView iconImage = this.getIconImage();
            String iconUrl = appDownloading.appIconUrl;
            // A null icon URL is passed to the image view as an empty string.
            iconImage.displayImage(iconUrl != null ? iconUrl : "");
            TextView nameText = (TextView) this.nameText$delegate.getValue(this, properties[1]);
            String appName = appDownloading.appName;
            nameText.setText(appName);
            // The button and the progress view both receive the same task on each bind, so both
            // follow the row's current item.
            this.getDownloadButton().setData(appDownloading);
            ((DownloadProgressView) this.progressView$delegate.getValue(this, properties[3])).setApp(appDownloading);
        }
    }

    /**
     * Both arguments must be non-null; the factory is kept for the listeners.
     */
    public DownloadingItemHolder(DownloadingItemHolder.DownloadingItemFactory factory, ViewGroup parent) {
        super(R.layout.item_downloading, parent);
        if(factory == null) {
            Intrinsics.checkNotNullParameter(factory, "factory");
            throw null;
        } else if(parent == null) {
            Intrinsics.checkNotNullParameter(parent, "parent");
            throw null;
        } else {
            this.factory = factory;
        }
    }

    /**
     * Claims every download.task.DownloadTask item whose status is not 190, which is the complement of
     * DownloadedItemFactory. Each task therefore matches exactly one of the two.
     */
    public static final class DownloadingItemFactory extends ItemFactory<download.task.DownloadTask> {
        public final FragmentManager fragmentManager;
        public final PageNameOwner pageNameOwner;

        @Override
        public ItemHolder<download.task.DownloadTask> createItemHolder(ViewGroup parent) {
            if(parent == null) {
                Intrinsics.checkNotNullParameter(parent, "parent");
                throw null;
            } else {
                // Passes itself, so every holder reads the same FragmentManager and PageNameOwner.
                return new DownloadingItemHolder(this, parent);
            }
        }

        /**
         * Only app.download2.DownloadTask can match; a null item fails the instanceof test.
         */
        @Override
        public boolean match(Object data) {
            // Items whose status is not 190 are still shown as downloading
            return data instanceof DownloadTask && 190 != ((DownloadTask) data).status;
        }

        /**
         * Both dependencies are required; a null one raises an exception before either field is
         * set.
         */
        public DownloadingItemFactory(FragmentManager fragmentManager, PageNameOwner pageNameOwner) {
            if(fragmentManager == null) {
                Intrinsics.checkNotNullParameter(fragmentManager, "fragmentManager");
                throw null;
            } else if(pageNameOwner == null) {
                Intrinsics.checkNotNullParameter(pageNameOwner, "pageNameOwner");
                throw null;
            } else {
                this.fragmentManager = fragmentManager;
                this.pageNameOwner = pageNameOwner;
            }
        }
    }

}
