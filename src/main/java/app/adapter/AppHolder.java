/*
 * Binds App list rows: AppFactory claims any App item and builds an AppHolder, handing over its
 * PageNameOwner. The holder reaches its five views through view delegates keyed by entries of the
 * static propertyDelegates array. onConfigViews wires the row click, which posts an AppClickEvent
 * and launches the app_detail page for whatever item is bound at that moment. onSetData copies the
 * App's icon, name, size, description and file URL into the views, turning each null field into an
 * empty value.
 */
package app.adapter;

import lib.kit.adapter.ItemHolder;
import lib.kit.adapter.ItemFactory;
import kotlin.reflect.KProperty;
import kotlin.properties.ReadOnlyProperty;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import app.util.ViewUtils;
import app.util.Utils;
import app.analytics.PageLauncher.AppStoreLauncher;
import app.base.PageNameOwner;
import app.event.AppClickEvent;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renrivo.R;
import com.renrivo.bean.App;
import com.renrivo.widget.DownloadButton;
import com.renrivo.widget.MyImageView;

public final class AppHolder extends ItemHolder {

    /**
     * Shared by every instance. Indexes 0 to 4 are the keys each getter passes to its delegate
     * (icon, name, size, short description, download button), so the order here and in the static
     * block must match.
     */
    public static final KProperty[] propertyDelegates;
    /**
     * Source of the PageNameOwner used for the click event and handed to the download button.
     */
    public final AppFactory factory;
    public final ReadOnlyProperty iconImage;
    public final ReadOnlyProperty nameText;
    public final ReadOnlyProperty sizeText;
    public final ReadOnlyProperty shortDescText;
    public final ReadOnlyProperty downloadButton;

    // Property references used by the view delegates
    static {
        // Five slots, one per bound view. Adding a view means growing this array and keeping the
        // getter indexes in step.
        KProperty[] delegates = new KProperty[5];
        PropertyReference1Impl propertyReference;
        propertyReference = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(AppHolder.class), "iconImage", "getIconImage()Lcom/renrivo/widget/MyImageView;");
        Reflection.property1(propertyReference);
        delegates[0] = propertyReference;
        propertyReference = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(AppHolder.class), "nameText", "getNameText()Landroid/widget/TextView;");
        Reflection.property1(propertyReference);
        delegates[1] = propertyReference;
        propertyReference = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(AppHolder.class), "sizeText", "getSizeText()Landroid/widget/TextView;");
        Reflection.property1(propertyReference);
        delegates[2] = propertyReference;
        propertyReference = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(AppHolder.class), "shortDescText", "getShortDescText()Landroid/widget/TextView;");
        Reflection.property1(propertyReference);
        delegates[3] = propertyReference;
        propertyReference = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(AppHolder.class), "downloadButton", "getDownloadButton()Lcom/renrivo/widget/DownloadButton;");
        Reflection.property1(propertyReference);
        delegates[4] = propertyReference;
        propertyDelegates = delegates;
    }

    public AppHolder(AppFactory factory, ViewGroup parent) {
        // Inflates R.layout.item_app into parent. Each bindView call below ties one view ID of
        // that layout to a delegate.
        super(R.layout.item_app, parent);
        
        this.factory = factory;
        iconImage = ViewUtils.bindView(this, R.id.appItem_iconImage);
        nameText = ViewUtils.bindView(this, R.id.appItem_nameText);
        sizeText = ViewUtils.bindView(this, R.id.appItem_sizeText);
        shortDescText = ViewUtils.bindView(this, R.id.appItem_shortDescText);
        downloadButton = ViewUtils.bindView(this, R.id.appItem_downloadButton);
    }

    @Override 
    public void onConfigViews(Context context) {
        // itemData is read when the row is clicked. A null itemData posts no event and launches nothing.
        this.itemView.setOnClickListener((v) -> {
            App app = (App) itemData;
            if (app == null) return;
            ViewUtils.getEventBus(v).post(new AppClickEvent(factory.pageNameOwner.getPageName()));
            AppStoreLauncher launcher = new AppStoreLauncher("app_detail");
            Integer id = app.getId();
            // A missing id is sent as 0 rather than skipped, so app_id is put even when the App
            // has no id.
            launcher.put("app_id", id != null ? id.intValue() : 0);
            String packageName = app.getPackageName();
            if (packageName == null) {
                packageName = "";
            }
            launcher.put("app_package_name", packageName);
            launcher.launch(context);
        });
        getIconImage().setImageType(3001);
        getDownloadButton().setPageNameOwner(factory.pageNameOwner);
    }

    @Override 
    public void onSetData(int position, Object data) {
        App app = (App) data;
        // A null app and a null icon URL both end as displayImage with an empty string. Every text
        // below also falls back to an empty string, so text left over from an earlier item is
        // overwritten.
        String iconUrl = app == null ? null : app.getIconUrl();
        getIconImage().displayImage(iconUrl == null ? "" : iconUrl);
        String name = app == null ? null : app.getName();
        ((TextView) nameText.getValue(this, propertyDelegates[1])).setText(name == null ? "" : name);
        // The size text is Utils.fileSize(size, false) when a size is known, otherwise empty.
        Long fileSize = app == null ? null : app.getFileSize();
        ((TextView) sizeText.getValue(this, propertyDelegates[2])).setText(fileSize == null ? "" : Utils.fileSize(
            fileSize.longValue(), false));
        String shortDesc = app == null ? null : app.getShortDesc();
        ((TextView) shortDescText.getValue(this, propertyDelegates[3])).setText(shortDesc == null ? "" : shortDesc);
        String fileUrl = app == null ? null : app.getFileUrl();
        // The button is hidden with View.INVISIBLE when the file URL is null or empty, so the
        // row layout does not shift.
        getDownloadButton().setVisibility(fileUrl != null && !fileUrl
            .isEmpty() ? View.VISIBLE : View.INVISIBLE);
        // The button gets the app even when it is hidden or the app is null.
        getDownloadButton().setData(app);
    }

    public final MyImageView getIconImage() {
        return (MyImageView)iconImage.getValue(this, propertyDelegates[0]);
    }

    public final DownloadButton getDownloadButton() {
        return (DownloadButton)downloadButton.getValue(this, propertyDelegates[4]);
    }

    /**
     * Passes itself to each holder it creates, so all rows built by one factory share its
     * PageNameOwner.
     */
    public final static class AppFactory extends ItemFactory<App> {

        public final PageNameOwner pageNameOwner;

        public AppFactory(PageNameOwner pageNameOwner) {
            
            this.pageNameOwner = pageNameOwner;
        }

        @Override
        public boolean match(Object value) {
            return value instanceof App;
        }

        @Override
        public ItemHolder<App> createItemHolder(ViewGroup parent) {
            return new AppHolder(this, parent);
        }

    }
}
