/*
 * Binds an installed package to a row and wires up its three actions. UninstallFactory matches
 * PackageRecord items. onConfigViews attaches UninstallClickListener kind 0 to the uninstall
 * button and kind 1 to the row, and adds a long click that posts ClickUninstallListItemLong and
 * opens the system app details settings. onSetData fills the views only when the record is an
 * AppItem, loading the icon through a URI built from the package name and version code. Every
 * action reads itemData when it is triggered, so listeners set once follow later binds.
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
import app.packagecache.AppItem;
import me.panpf.sketch.uri.AppIconUriModel;
import app.packagemonitor.PackageRecord;
import app.event.ClickUninstallListItemLong;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.renrivo.R;
import com.renrivo.widget.MyImageView;

/**
 * Row holder for one installed package: icon, name, version, size and an uninstall button, bound
 * from a PackageRecord entry.
 */
public final class UninstallHolder extends ItemHolder {
    /**
     * References by index: 0 icon, 1 name, 2 version name, 3 size, 4 uninstall button.
     */
    public static final KProperty[] $$delegatedProperties;
    public final ReadOnlyProperty iconImage$delegate = ViewUtils.bindView(this, R.id.uninstallItem_iconImage);
    public final ReadOnlyProperty nameText$delegate = ViewUtils.bindView(this, R.id.uninstallItem_nameText);
    public final ReadOnlyProperty versionNameText$delegate = ViewUtils.bindView(this, R.id.uninstallItem_versionNameText);
    public final ReadOnlyProperty sizeText$delegate = ViewUtils.bindView(this, R.id.uninstallItem_sizeText);
    public final ReadOnlyProperty uninstallButton$delegate = ViewUtils.bindView(this, R.id.uninstallItem_uninstallButton);

    // Property references handed to the view delegates
    static {
        KProperty[] properties = new KProperty[5];
        PropertyReference1Impl iconImageProperty = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(UninstallHolder.class), "iconImage",
                "getIconImage()Lcom/renrivo/widget/MyImageView;");
        Reflection.property1(iconImageProperty);
        properties[0] = iconImageProperty;
        PropertyReference1Impl nameTextProperty = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(UninstallHolder.class), "nameText", "getNameText()Landroid/widget/TextView;");
        Reflection.property1(nameTextProperty);
        properties[1] = nameTextProperty;
        PropertyReference1Impl versionNameTextProperty = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(UninstallHolder.class), "versionNameText",
                "getVersionNameText()Landroid/widget/TextView;");
        Reflection.property1(versionNameTextProperty);
        properties[2] = versionNameTextProperty;
        PropertyReference1Impl sizeTextProperty = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(UninstallHolder.class), "sizeText", "getSizeText()Landroid/widget/TextView;");
        Reflection.property1(sizeTextProperty);
        properties[3] = sizeTextProperty;
        PropertyReference1Impl uninstallButtonProperty = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(UninstallHolder.class), "uninstallButton",
                "getUninstallButton()Landroid/widget/Button;");
        Reflection.property1(uninstallButtonProperty);
        properties[4] = uninstallButtonProperty;
        $$delegatedProperties = properties;
    }

    public static final class UninstallFactory extends ItemFactory<PackageRecord> {
        @Override
        public ItemHolder<PackageRecord> createItemHolder(ViewGroup parent) {
            if (parent != null) {
                return new UninstallHolder(parent);
            }
            throw null;
        }

        @Override
        public boolean match(Object data) {
            return data instanceof PackageRecord;
        }
    }

    /**
     * A null parent raises a NullPointerException after the base constructor call.
     */
    public UninstallHolder(ViewGroup parent) {
        super(R.layout.item_uninstall, parent);
        if (parent == null) {
            throw null;
        }
    }

    @Override
    public void onConfigViews(final Context context) {
        if (context == null) {
            throw null;
        }
        ((Button) this.uninstallButton$delegate.getValue(this, $$delegatedProperties[4])).setOnClickListener(new UninstallClickListener(0, this, context));
        // The button gets kind 0 for uninstall and the row gets kind 1 for the detail page; both
        // capture this context.
        this.itemView.setOnClickListener(new UninstallClickListener(1, this, context));
        // The long click opens the system settings screen for the package. It returns true even
        // when no record is bound, so the long press is always consumed.
        this.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public final boolean onLongClick(View view) {
                PackageRecord packageRecord = (PackageRecord) UninstallHolder.this.itemData;
                if (packageRecord != null) {
                    ViewUtils.getEventBus(view).post(new ClickUninstallListItemLong());
                    String packageName = ((AppItem) packageRecord).packageName;
                    // The settings intent targets package: followed by the package name as its
                    // data URI.
                    Intent createAppDetailIntent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS")
                            .setData(Uri.fromParts("package", packageName, null));
                    ViewUtils.safeStartActivity(context, createAppDetailIntent);
                }
                return true;
            }
        });
        getIconImage().setImageType(3001);
    }

    @Override
    public void onSetData(int i, Object item) {
        PackageRecord data = (PackageRecord) item;
        // A record that is not an AppItem leaves every view as it was after the previous bind.
        if (data instanceof AppItem) {
            AppItem appItem = (AppItem) data;
            MyImageView iconImage = getIconImage();
            // The icon URI is built by AppIconUriModel from the package name and the version code.
            iconImage.displayImage(AppIconUriModel.makeUri(appItem.packageName, appItem.versionCode));
            ((TextView) this.nameText$delegate.getValue(this, $$delegatedProperties[1])).setText(appItem.name);
            // The version text comes from the R.string.version resource, with the version name
            // filling its argument.
            getVersionNameText().setText(getVersionNameText().getResources().getString(R.string.version, appItem.versionName));
            TextView textView = (TextView) this.sizeText$delegate.getValue(this, $$delegatedProperties[3]);
            // The package file length is formatted by Utils.fileSize with the same false flag the
            // app cards use.
            String fileSize = Utils.fileSize(appItem.packageFileLength, false);
            textView.setText(fileSize);
        }
    }

    public final MyImageView getIconImage() {
        return (MyImageView) this.iconImage$delegate.getValue(this, $$delegatedProperties[0]);
    }

    public final TextView getVersionNameText() {
        return (TextView) this.versionNameText$delegate.getValue(this, $$delegatedProperties[2]);
    }
}
