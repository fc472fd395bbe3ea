/*
 * Binds one App to a compact new-arrival item view and opens the app detail page when the item is
 * tapped. Factory accepts any App and creates holders that all share its one ClickEvent. Each
 * holder reads its three views through delegates, which are indexed into the properties array.
 * onConfigViews does per-holder setup (click listener, image type) and onSetData fills the icon,
 * name and size text for each App bound later.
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
import app.event.ClickEvent;
import com.renrivo.R;
import com.renrivo.bean.App;
import com.renrivo.widget.MyImageView;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.properties.ReadOnlyProperty;
import kotlin.reflect.KProperty;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 最新上架。
 *
 */
public final class NewArrivalAppHolder extends ItemHolder<App> {
    /**
     * Property descriptors handed to the delegates' getValue calls; index 0 is the icon, 1 the
     * name and 2 the size, and each getter below must use the matching index.
     */
    public static final /* synthetic */ KProperty[] properties = {
        Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(NewArrivalAppHolder.class), "iconImage", "getIconImage()Lcom/renrivo/widget/MyImageView;")),
        Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(NewArrivalAppHolder.class), "nameText", "getNameText()Landroid/widget/TextView;")),
        Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(NewArrivalAppHolder.class), "sizeText", "getSizeText()Landroid/widget/TextView;"))
    };

    /**
     * Factory that created this holder; its clickEvent instance is what every tap on this holder
     * posts.
     */
    @NotNull
    public final Factory factory;

    /**
     * Delegate for the icon view, looked up by this id within the holder's layout; read through
     * getIconImage.
     */
    public final ReadOnlyProperty iconImage$delegate = ViewUtils.bindView(this, R.id.newArrivalAppItem_iconImage);

    public final ReadOnlyProperty nameText$delegate = ViewUtils.bindView(this, R.id.newArrivalAppItem_nameText);

    public final ReadOnlyProperty sizeText$delegate = ViewUtils.bindView(this, R.id.newArrivalAppItem_sizeText);

    public final MyImageView getIconImage() {
        return (MyImageView) this.iconImage$delegate.getValue(this, properties[0]);
    }

    /**
     * Passes the new-arrival item layout and the parent to ItemHolder, then keeps the factory for
     * use by the click listener.
     */
    public NewArrivalAppHolder(@NotNull final Factory factory, @NotNull ViewGroup viewGroup) {
        super(R.layout.item_new_arrival_app, viewGroup);
        this.factory = factory;
    }

    @Override
    public void onConfigViews(@NotNull final Context context) {
        // The listener is attached once per holder, not per bind, so it reads the current item
        // from itemData at click time rather than capturing one.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // itemData holds whatever item was last bound; when it is null the tap does
                // nothing, with no event posted and no page launched.
                App data = (App) itemData;
                if (data == null) {
                    return;
                }

                // The same factory-owned event object is posted on every tap, before the detail
                // page is launched.
                ViewUtils.getEventBus(context).post(factory.clickEvent);

                PageLauncher.AppStoreLauncher launcher = new PageLauncher.AppStoreLauncher("app_detail");
                Integer id = data.getId();
                // A missing id is sent as 0 and a missing package name as an empty string, so the
                // launcher always receives both keys.
                launcher.put("app_id", id != null ? id.intValue() : 0);
                String packageName = data.getPackageName();
                launcher.put("app_package_name", packageName == null ? "" : packageName);
                launcher.launch(context);
            }
        });

        // Set here once per holder rather than in onSetData, since it does not depend on the bound
        // item.
        getIconImage().setImageType(3001);
    }

    @Override
    public void onSetData(int position, @Nullable App data) {
        MyImageView imageView = getIconImage();
        String iconUrl = null;
        if (data != null) {
            iconUrl = data.getIconUrl();
        }
        // displayImage always gets a non-null string: a null item or a null icon URL both become
        // "".
        imageView.displayImage(iconUrl != null ? iconUrl : "");

        TextView nameView = (TextView) nameText$delegate.getValue(this, properties[1]);
        String name = null;
        if (data != null) {
            name = data.getName();
        }
        // A null item or null name shows empty text.
        nameView.setText(name != null ? name : "");

        TextView sizeView = (TextView) sizeText$delegate.getValue(this, properties[2]);
        String fileSize = null;
        if (data != null) {
            Long fileSizeValue = data.getFileSize();
            if (fileSizeValue != null) {
                // Only computed when both the item and its file size are present; otherwise
                // fileSize stays null and that null is what setText receives.
                fileSize = Utils.fileSize(fileSizeValue.longValue(), false);
            }
        }
        sizeView.setText(fileSize);
    }

    /**
     * Creates compact new-arrival holders and carries the click event they post.
     */
    public static final class Factory extends ItemFactory<App> {
        @NotNull
        public final ClickEvent clickEvent;

        public Factory(@NotNull ClickEvent clickEvent) {
            super();
            this.clickEvent = clickEvent;
        }

        @Override
        public boolean match(@Nullable Object data) {
            // Any App instance matches; null and all other types are rejected.
            return data instanceof App;
        }

        @NotNull
        @Override
        public ItemHolder<App> createItemHolder(@NotNull ViewGroup viewGroup) {
            // Passes itself so the holder can read clickEvent from the factory that built it.
            return new NewArrivalAppHolder(this, viewGroup);
        }
    }
}
