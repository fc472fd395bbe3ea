/*
 * Shows one finished download as a list row. DownloadedItemFactory picks the items and creates a
 * DownloadedItemHolder for each row, passing itself so every holder shares one FragmentManager and
 * one PageNameOwner. The holder reaches its views through delegates, attaches the row click, long
 * press and delete listeners in onConfigViews, and fills icon, name, version, size, finish time
 * and download button in onSetData on each bind. The listeners read itemData only when they fire,
 * so after a rebind they act on the item the row now shows.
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
import app.event.DownloadedItemClickEvent;
import app.analytics.PageLauncher.AppStoreLauncher;
import com.renrivo.R;
import com.renrivo.widget.DownloadButton;
import com.renrivo.widget.MyImageView;
import app.util.Utils;
import app.util.ViewUtils;
import java.util.Date;
import java.util.Locale;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.properties.ReadOnlyProperty;
import kotlin.reflect.KProperty;

public final class DownloadedItemHolder extends ItemHolder {
    // Property references handed to the view delegates
    public static final KProperty[] properties = {
            Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(DownloadedItemHolder.class), "iconImage", "getIconImage()Lcom/renrivo/widget/MyImageView;")),
            Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(DownloadedItemHolder.class), "nameText", "getNameText()Landroid/widget/TextView;")),
            Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(DownloadedItemHolder.class), "versionNameText", "getVersionNameText()Landroid/widget/TextView;")),
            Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(DownloadedItemHolder.class), "sizeText", "getSizeText()Landroid/widget/TextView;")),
            Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(DownloadedItemHolder.class), "timeText", "getTimeText()Landroid/widget/TextView;")),
            Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(DownloadedItemHolder.class), "downloadButton", "getDownloadButton()Lcom/renrivo/widget/DownloadButton;")),
            Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(DownloadedItemHolder.class), "deleteText", "getDeleteText()Landroid/widget/TextView;"))
    };
    /**
     * Kept for its fragmentManager, which hosts both dialogs, and its pageNameOwner, which is
     * handed to the download button.
     */
    public final DownloadedItemHolder.DownloadedItemFactory factory;
    /**
     * Each delegate binds one view id of this row; the getters pass the properties entry at the
     * same index, so the array order and the indices used with it must stay in step.
     */
    public final ReadOnlyProperty iconImage$delegate = ViewUtils.bindView(this, R.id.downloadedItem_iconImage);
    public final ReadOnlyProperty nameText$delegate = ViewUtils.bindView(this, R.id.downloadedItem_nameText);
    public final ReadOnlyProperty versionNameText$delegate = ViewUtils.bindView(this, R.id.downloadedItem_versionNameText);
    public final ReadOnlyProperty sizeText$delegate = ViewUtils.bindView(this, R.id.downloadedItem_sizeText);
    public final ReadOnlyProperty timeText$delegate = ViewUtils.bindView(this, R.id.downloadedItem_timeText);
    public final ReadOnlyProperty downloadButton$delegate = ViewUtils.bindView(this, R.id.downloadedItem_downloadButton);
    public final ReadOnlyProperty deleteText$delegate = ViewUtils.bindView(this, R.id.downloadedItem_deleteText);

    public final MyImageView getIconImage() {
        return (MyImageView)this.iconImage$delegate.getValue(this, properties[0]);
    }

    public final TextView getVersionNameText() {
        return (TextView)this.versionNameText$delegate.getValue(this, properties[2]);
    }

    public final DownloadButton getDownloadButton() {
        return (DownloadButton)this.downloadButton$delegate.getValue(this, properties[5]);
    }

    /**
     * Runs once per holder when it is created, so listeners read the bound item from itemData at click
     * time rather than capturing it here.
     */
    @Override
    public void onConfigViews(Context context) {
        // A null context raises an exception here, so no listener is attached and nothing captures
        // a null context.
        if (context == null) {
            Intrinsics.checkNotNullParameter(context, "context");
            throw null;
        } else {
            // These button settings are made once per holder; the task it reflects is given later
            // through setData in onSetData.
            this.getDownloadButton().markDownloading();
            this.getDownloadButton().setPageNameOwner(this.factory.pageNameOwner);
            this.itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public final void onClick(View it) {
                    // itemData may be null while the holder is not yet bound; the click is then ignored.
                    download.task.DownloadTask downloadItem = (download.task.DownloadTask)DownloadedItemHolder.this.itemData;
                    if(downloadItem == null) {
                        return;
                    }

                    // Only app.download2.DownloadTask items open the detail page. Any other item type is
                    // silently ignored.
                    if(downloadItem instanceof DownloadTask) {
                        // The click event is posted on the bus from ViewUtils.getEventBus before
                        // the detail page is launched.
                        ViewUtils.getEventBus(it).post(new DownloadedItemClickEvent());
                        // The app_detail page gets the task's appId and package name as its two
                        // parameters.
                        AppStoreLauncher launcher = new AppStoreLauncher("app_detail");
                        DownloadTask appDownloaded = (DownloadTask)downloadItem;
                        launcher.put("app_id", appDownloaded.appId);
                        String packageName = appDownloaded.appPackageName;
                        // A null package name is sent as an empty string, never as null.
                        if(packageName == null) {
                            packageName = "";
                        }

                        launcher.put("app_package_name", packageName);
                        // Uses the context passed to onConfigViews, which this listener captured.
                        launcher.launch(context);
                    }

                }
            });
            // A long press opens the task dialog in the factory's FragmentManager, with no
            // fragment tag.
            this.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public final boolean onLongClick(View view) {
                    download.task.DownloadTask downloadItem = (download.task.DownloadTask)DownloadedItemHolder.this.itemData;
                    if(downloadItem == null) {
                        // Returning true consumes the long press even when nothing is bound, so
                        // Android does not also deliver a normal click for it.
                        return true;
                    }

                    // Casts without a type check, so binding a non-app.download2.DownloadTask item makes a
                    // long press throw ClassCastException.
                    AppDownloadJsonDialog.factory.newInstance((DownloadTask)downloadItem).show(DownloadedItemHolder.this.factory.fragmentManager, null);
                    return true;
                }
            });
            // Set once per holder and never changed in onSetData, so every row keeps the same
            // image type.
            this.getIconImage().setImageType(3001);
            ((TextView) this.deleteText$delegate.getValue(this, properties[6])).setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    download.task.DownloadTask downloadItem = (download.task.DownloadTask)DownloadedItemHolder.this.itemData;
                    // A tap on delete before any item is bound does nothing.
                    if(downloadItem == null) {
                        return;
                    }

                    // Delete asks for confirmation through a dialog. Like the long press, it casts
                    // straight to app.download2.DownloadTask.
                    CancelDownloadDialog.factory.newInstance((DownloadTask)downloadItem).show(DownloadedItemHolder.this.factory.fragmentManager, null);
                }
            });
        }
    }

    @Override
    public void onSetData(int position, Object data) {
        // A null item passes this cast and fails the instanceof test, as does any other
        // download.task.DownloadTask subtype, so the views are left untouched; data outside
        // download.task.DownloadTask throws here.
        download.task.DownloadTask downloadItem = (download.task.DownloadTask)data;
        if(downloadItem instanceof DownloadTask) {
            DownloadTask appDownloaded = (DownloadTask)downloadItem;
            MyImageView iconImage = this.getIconImage();
            String iconUrl = appDownloaded.appIconUrl;
            // A null icon URL is given to the image view as an empty string.
            iconImage.displayImage(iconUrl != null ? iconUrl : "");
            ((TextView) this.nameText$delegate.getValue(this, properties[1])).setText(appDownloaded.appName);
            // The version name is filled into the R.string.version format, read through this
            // TextView's resources.
            this.getVersionNameText().setText(this.getVersionNameText().getResources().getString(R.string.version, appDownloaded.appVersionName));
            TextView sizeText = (TextView) this.sizeText$delegate.getValue(this, properties[3]);
            String sizeString = Utils.shortFileSize(appDownloaded.contentLength);
            // Throws if the formatter returns null, so the size text is never set to null.
            Intrinsics.checkNotNullExpressionValue(sizeString, "Formatx.shortFileSize(this)");
            sizeText.setText(sizeString);
            TextView timeText = (TextView) this.timeText$delegate.getValue(this, properties[4]);
            // finishedTime is read by Date as milliseconds since the epoch and shown to the minute
            // in the default locale.
            String timeString = Utils.formatDate(new Date(appDownloaded.finishedTime), "yyyy-MM-dd HH:mm", Locale.getDefault());
            Intrinsics.checkNotNullExpressionValue(timeString, "Datex.formatYMDHM(this)");
            timeText.setText(timeString);
            // Handing the task to the button on each bind keeps it in step with the row's current
            // item.
            this.getDownloadButton().setData(appDownloaded);
        }

    }

    /**
     * Both arguments must be non-null; the factory is stored so the listeners can reach its
     * FragmentManager and PageNameOwner.
     */
    public DownloadedItemHolder(DownloadedItemHolder.DownloadedItemFactory factory, ViewGroup parent) {
        super(R.layout.item_downloaded, parent);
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
     * Chooses finished tasks for the adapter and builds their holders; all holders it creates
     * share its two fields.
     */
    public static final class DownloadedItemFactory extends ItemFactory<download.task.DownloadTask> {
        public final FragmentManager fragmentManager;
        public final PageNameOwner pageNameOwner;

        @Override
        public ItemHolder<download.task.DownloadTask> createItemHolder(ViewGroup parent) {
            if(parent == null) {
                Intrinsics.checkNotNullParameter(parent, "parent");
                throw null;
            } else {
                return new DownloadedItemHolder(this, parent);
            }
        }

        /**
         * Only app.download2.DownloadTask can match, never another download.task.DownloadTask
         * subtype, and a null item fails the instanceof test.
         */
        @Override
        public boolean match(Object data) {
            // Items with status 190 are shown as downloaded
            return data instanceof DownloadTask && 190 == ((DownloadTask) data).status;
        }

        /**
         * Both dependencies are required; a null one raises an exception before either field is
         * set.
         */
        public DownloadedItemFactory(FragmentManager fragmentManager, PageNameOwner pageNameOwner) {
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
