/*
 * Binds an App to a fuller new-arrival list row with icon, name, size, short description and a
 * download button, and opens the app detail page on tap. Factory carries a PageNameOwner, which
 * each holder hands to its DownloadButton during onConfigViews. The views are read through
 * delegates indexed into the properties array. A tap posts a new NewArrivalListItemClickEvent to
 * the event bus found from the tapped view, then launches the detail page with the app's id and
 * package name. onSetData falls back to empty text for every missing field and hides the download
 * button when the app has no file URL.
 */
package app.adapter;

import lib.kit.adapter.ItemHolder;
import lib.kit.adapter.ItemFactory;
import app.util.ViewUtils;
import app.util.Utils;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.analytics.PageLauncher;
import app.base.PageNameOwner;
import app.event.NewArrivalListItemClickEvent;
import com.renrivo.R;
import com.renrivo.bean.App;
import com.renrivo.widget.DownloadButton;
import com.renrivo.widget.MyImageView;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.properties.ReadOnlyProperty;
import kotlin.reflect.KProperty;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class NewArrivalListAppHolder extends ItemHolder<App> {
    /**
     * Descriptors for the five delegates: 0 icon, 1 name, 2 size, 3 short description, 4 download
     * button; the getValue calls below rely on this order.
     */
    public static final /* synthetic */ KProperty[] properties = {
        Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(NewArrivalListAppHolder.class), "iconImage", "getIconImage()Lcom/renrivo/widget/MyImageView;")),
        Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(NewArrivalListAppHolder.class), "nameText", "getNameText()Landroid/widget/TextView;")),
        Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(NewArrivalListAppHolder.class), "sizeText", "getSizeText()Landroid/widget/TextView;")),
        Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(NewArrivalListAppHolder.class), "shortDescText", "getShortDescText()Landroid/widget/TextView;")),
        Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(NewArrivalListAppHolder.class), "downloadButton", "getDownloadButton()Lcom/renrivo/widget/DownloadButton;"))
    };

    /**
     * Factory that created this holder; its pageNameOwner is handed to the download button.
     */
    @NotNull
    public final Factory factory;

    public final ReadOnlyProperty iconImage$delegate = ViewUtils.bindView(this, R.id.newArrivalListAppItem_iconImage);

    public final ReadOnlyProperty nameText$delegate = ViewUtils.bindView(this, R.id.newArrivalListAppItem_nameText);

    public final ReadOnlyProperty sizeText$delegate = ViewUtils.bindView(this, R.id.newArrivalListAppItem_sizeText);

    @NotNull
    public final ReadOnlyProperty shortDescText$delegate = ViewUtils.bindView(this, R.id.newArrivalListAppItem_shortDescText);

    /**
     * Delegate for the download button; read through getDownloadButton, which onSetData calls
     * twice per bind.
     */
    public final ReadOnlyProperty downloadButton$delegate = ViewUtils.bindView(this, R.id.newArrivalListAppItem_downloadButton);

    public final MyImageView getIconImage() {
        return (MyImageView) this.iconImage$delegate.getValue(this, properties[0]);
    }

    public final DownloadButton getDownloadButton() {
        return (DownloadButton) this.downloadButton$delegate.getValue(this, properties[4]);
    }

    public NewArrivalListAppHolder(@NotNull final Factory factory, @NotNull ViewGroup viewGroup) {
        // Passes the list-row layout and the parent to ItemHolder, then keeps the factory for
        // onConfigViews.
        super(R.layout.item_new_arrival_list_app, viewGroup);
        this.factory = factory;
    }

    @Override
    public void onConfigViews(@NotNull final Context context) {
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // The item is read at tap time from itemData, so the single listener follows
                // whatever was bound last; a null item makes the tap a no-op.
                App data = (App) itemData;
                if (data == null) {
                    return;
                }
                // A new event object is created for each tap, and the bus is found from the
                // clicked view rather than the configuration context.
                ViewUtils.getEventBus(view).post(new NewArrivalListItemClickEvent());

                PageLauncher.AppStoreLauncher launcher = new PageLauncher.AppStoreLauncher("app_detail");
                Integer id = data.getId();
                // A missing id is sent as 0 and a missing package name as "", so both keys are
                // always present.
                launcher.put("app_id", id != null ? id.intValue() : 0);
                String packageName = data.getPackageName();
                launcher.put("app_package_name", packageName == null ? "" : packageName);
                launcher.launch(context);
            }
        });

        getIconImage().setImageType(3001);
        // Done once per holder, because the PageNameOwner comes from the factory and is the same
        // for every item bound later.
        getDownloadButton().setPageNameOwner(factory.pageNameOwner);
    }

    @Override
    public void onSetData(int position, @Nullable App data) {
        MyImageView imageView = getIconImage();
        String iconUrl = null;
        if (data != null) {
            iconUrl = data.getIconUrl();
        }
        // A null item or null icon URL gives displayImage an empty string instead of null.
        imageView.displayImage(iconUrl != null ? iconUrl : "");

        TextView nameView = (TextView) nameText$delegate.getValue(this, properties[1]);
        String name = null;
        if (data != null) {
            name = data.getName();
        }
        nameView.setText(name != null ? name : "");

        TextView sizeView = (TextView) sizeText$delegate.getValue(this, properties[2]);
        String fileSize = null;
        if (data != null) {
            Long fileSizeValue = data.getFileSize();
            if (fileSizeValue != null) {
                // Formats the byte count with Utils.fileSize, passing false; a null item or null
                // size leaves fileSize null, which the next step shows as "".
                fileSize = Utils.fileSize(fileSizeValue.longValue(), false);
            }
        }
        sizeView.setText(fileSize != null ? fileSize : "");

        TextView shortDescView = (TextView) shortDescText$delegate.getValue(this, properties[3]);
        String shortDesc = null;
        if (data != null) {
            shortDesc = data.getShortDesc();
        }

        // A null item or missing short description shows empty text.
        shortDescView.setText(shortDesc != null ? shortDesc : "");

        final View downloadButton = getDownloadButton();

        String fileUrl = null;
        if (data != null) {
            fileUrl = data.getFileUrl();
        }
        // Example: a null or "" file URL gives INVISIBLE and any non-empty URL gives VISIBLE;
        // INVISIBLE keeps the button's space in the row, unlike GONE.
        boolean noFileUrl = fileUrl == null || fileUrl.length() == 0;
        downloadButton.setVisibility(noFileUrl ? View.INVISIBLE : View.VISIBLE);

        // The button still receives the item even when hidden, including a null item.
        getDownloadButton().setData(data);
    }

    /**
     * Creates list-row holders and carries the PageNameOwner that every holder it builds passes to
     * its download button.
     */
    public static final class Factory extends ItemFactory<App> {
        @NotNull
        public final PageNameOwner pageNameOwner;

        public Factory(@NotNull PageNameOwner pageNameOwner) {
            super();
            this.pageNameOwner = pageNameOwner;
        }

        @Override
        public boolean match(@Nullable Object data) {
            // Any App instance matches; null and other types are rejected.
            return data instanceof App;
        }

        @NotNull
        @Override
        public ItemHolder<App> createItemHolder(@NotNull ViewGroup viewGroup) {
            // Passes itself so the holder can reach pageNameOwner during onConfigViews.
            return new NewArrivalListAppHolder(this, viewGroup);
        }
    }
}
