/*
 * Binds one AppCard to a list row that shows the app's icon, name, file size, short description
 * and a download button, and opens the app detail page when the row is tapped. AppCardFactory
 * matches AppCard items and creates the holders, passing itself in so each holder can reach the
 * shared PageNameOwner. onConfigViews attaches the row click listener and hands the page name
 * owner to the download button. onSetData then reads every field through the card's nested App and
 * shows an empty string wherever the card, the App or the field is missing. Views are read through
 * ReadOnlyProperty delegates, each looked up with its entry in $$delegatedProperties.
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
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renrivo.R;
import com.renrivo.bean.App;
import com.renrivo.bean.AppCard;
import com.renrivo.widget.DownloadButton;
import com.renrivo.widget.MyImageView;
import app.base.PageNameOwner;
import app.event.PageItemClickEvent;
import app.analytics.PageLauncher;

public final class AppCardHolder extends ItemHolder {
    /**
     * Property references by index: 0 icon, 1 name, 2 size, 3 short description, 4 download
     * button. Every getValue call below must pass the index that matches its delegate's field.
     */
    public static final KProperty[] $$delegatedProperties;
    /**
     * The factory that created this holder; the row click and the download button both read its
     * pageNameOwner.
     */
    public final AppCardFactory factory;
    /**
     * Delegates made by ViewUtils.bindView from the row's view ids. They are read only through
     * getValue with the matching $$delegatedProperties entry.
     */
    public final ReadOnlyProperty iconImage$delegate = ViewUtils.bindView(this, R.id.appItem_iconImage);
    public final ReadOnlyProperty nameText$delegate = ViewUtils.bindView(this, R.id.appItem_nameText);
    public final ReadOnlyProperty sizeText$delegate = ViewUtils.bindView(this, R.id.appItem_sizeText);
    public final ReadOnlyProperty shortDescText$delegate = ViewUtils.bindView(this, R.id.appItem_shortDescText);
    public final ReadOnlyProperty downloadButton$delegate = ViewUtils.bindView(this, R.id.appItem_downloadButton);

    // Property references handed to the view delegates
    static {
        // Builds the five references in the order that the getters and onSetData index them, so
        // reordering them here would break those lookups.
        KProperty[] properties = new KProperty[5];
        PropertyReference1Impl iconImageProperty = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(AppCardHolder.class), "iconImage", "getIconImage()Lcom/renrivo/widget/MyImageView;");
        Reflection.property1(iconImageProperty);
        properties[0] = iconImageProperty;
        PropertyReference1Impl nameTextProperty = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(AppCardHolder.class), "nameText", "getNameText()Landroid/widget/TextView;");
        Reflection.property1(nameTextProperty);
        properties[1] = nameTextProperty;
        PropertyReference1Impl sizeTextProperty = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(AppCardHolder.class), "sizeText", "getSizeText()Landroid/widget/TextView;");
        Reflection.property1(sizeTextProperty);
        properties[2] = sizeTextProperty;
        PropertyReference1Impl shortDescTextProperty = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(AppCardHolder.class), "shortDescText",
                "getShortDescText()Landroid/widget/TextView;");
        Reflection.property1(shortDescTextProperty);
        properties[3] = shortDescTextProperty;
        PropertyReference1Impl downloadButtonProperty = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(AppCardHolder.class), "downloadButton",
                "getDownloadButton()Lcom/renrivo/widget/DownloadButton;");
        Reflection.property1(downloadButtonProperty);
        properties[4] = downloadButtonProperty;
        $$delegatedProperties = properties;
    }

    /**
     * Creates AppCardHolder rows for AppCard items and carries the PageNameOwner that all of its
     * holders share.
     */
    public static final class AppCardFactory extends ItemFactory<AppCard> {
        public final PageNameOwner pageNameOwner;

        /**
         * A null owner is rejected here: throwing null raises a NullPointerException, so
         * pageNameOwner is never null afterwards.
         */
        public AppCardFactory(PageNameOwner pageNameOwner) {
            super();
            if (pageNameOwner != null) {
                this.pageNameOwner = pageNameOwner;
            } else {
                throw null;
            }
        }

        @Override
        public ItemHolder<AppCard> createItemHolder(ViewGroup parent) {
            if (parent != null) {
                return new AppCardHolder(this, parent);
            }
            throw null;
        }

        @Override
        public boolean match(Object data) {
            return data instanceof AppCard;
        }
    }

    /**
     * The layout id and parent go to the base constructor first. The null checks run afterwards
     * and raise a NullPointerException for a null factory or a null parent.
     */
    public AppCardHolder(AppCardFactory appCardFactory, ViewGroup viewGroup) {
        super(R.layout.item_app, viewGroup);
        if (appCardFactory == null) {
            throw null;
        } else if (viewGroup != null) {
            this.factory = appCardFactory;
        } else {
            throw null;
        }
    }

    @Override
    public void onConfigViews(final Context context) {
        if (context != null) {
            this.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    App data;
                    // The click does nothing when no card is bound or the card has no App.
                    AppCard appCard = (AppCard) AppCardHolder.this.itemData;
                    if (appCard != null && (data = appCard.getData()) != null) {
                        // Posts the click event tagged with the owner's page name before the
                        // detail page is launched.
                        ViewUtils.getEventBus(context).post(new PageItemClickEvent(AppCardHolder.this.factory.pageNameOwner.getPageName()));
                        PageLauncher.AppStoreLauncher launcher = new PageLauncher.AppStoreLauncher("app_detail");
                        Integer id = data.getId();
                        // A missing id is sent as 0 and a missing package name as an empty string,
                        // so the launcher always receives both keys.
                        launcher.put("app_id", id != null ? id.intValue() : 0);
                        String packageName = data.getPackageName();
                        if (packageName == null) {
                            packageName = "";
                        }
                        launcher.put("app_package_name", packageName);
                        launcher.launch(context);
                    }
                }
            });
            getIconImage().setImageType(3001);
            // The download button reports with the same page name owner as the row click.
            getDownloadButton().setPageNameOwner(this.factory.pageNameOwner);
            return;
        }
        throw null;
    }

    @Override
    public void onSetData(int i, Object item) {
        AppCard data = (AppCard) item;
        App urlApp;
        App descApp;
        App sizeApp;
        App nameApp;
        App iconApp;
        Long fileSizeValue;
        MyImageView iconImage = getIconImage();
        // Each field is reached by the chain card, App, value, and a null at any step becomes an
        // empty string. For example, a card whose App is null shows blank name, size and
        // description text.
        String iconUrl = (data == null || (iconApp = data.getData()) == null) ? null : iconApp.getIconUrl();
        if (iconUrl == null) {
            iconUrl = "";
        }
        iconImage.displayImage(iconUrl);
        KProperty[] properties = $$delegatedProperties;
        TextView nameText = (TextView) this.nameText$delegate.getValue(this, properties[1]);
        String name = (data == null || (nameApp = data.getData()) == null) ? null : nameApp.getName();
        if (name == null) {
            name = "";
        }
        nameText.setText(name);
        String fileSize;
        // The size is formatted by Utils.fileSize only when the card, the App and its file size
        // are all present; otherwise the size text is empty.
        if (data != null && (sizeApp = data.getData()) != null && (fileSizeValue = sizeApp.getFileSize()) != null) {
            fileSize = Utils.fileSize(fileSizeValue.longValue(), false);
        } else {
            fileSize = null;
        }
        if (fileSize == null) {
            fileSize = "";
        }
        TextView sizeText = (TextView) this.sizeText$delegate.getValue(this, properties[2]);
        sizeText.setText(fileSize);
        String shortDesc = (data == null || (descApp = data.getData()) == null) ? null : descApp.getShortDesc();
        if (shortDesc == null) {
            shortDesc = "";
        }
        TextView shortDescText = (TextView) this.shortDescText$delegate.getValue(this, properties[3]);
        shortDescText.setText(shortDesc);
        View downloadButton = getDownloadButton();
        String fileUrl = (data == null || (urlApp = data.getData()) == null) ? null : urlApp.getFileUrl();
        // INVISIBLE: a null or empty file URL hides the button but keeps its space
        // so the row layout does not shift.
        downloadButton.setVisibility(fileUrl == null || fileUrl.length() == 0 ? View.INVISIBLE : View.VISIBLE);
        // The button is still given the App even when it is hidden, and it gets null when there is
        // no card or no App.
        getDownloadButton().setData(data != null ? data.getData() : null);
    }

    public final DownloadButton getDownloadButton() {
        return (DownloadButton) this.downloadButton$delegate.getValue(this, $$delegatedProperties[4]);
    }

    public final MyImageView getIconImage() {
        return (MyImageView) this.iconImage$delegate.getValue(this, $$delegatedProperties[0]);
    }
}
