package app.adapter;

import app.core.download.model.AppItem;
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
 * from a k.a.d.b.e record.
 */
public final class UninstallHolder extends k.a.a.b {
    public static final j.t.h_2[] $$delegatedProperties;
    public final j.r.a_2 iconImage$delegate = g.v.y.a(this, R.id.uninstallItem_iconImage);
    public final j.r.a_2 nameText$delegate = g.v.y.a(this, R.id.uninstallItem_nameText);
    public final j.r.a_2 versionNameText$delegate = g.v.y.a(this, R.id.uninstallItem_versionNameText);
    public final j.r.a_2 sizeText$delegate = g.v.y.a(this, R.id.uninstallItem_sizeText);
    public final j.r.a_2 uninstallButton$delegate = g.v.y.a(this, R.id.uninstallItem_uninstallButton);

    // Property references handed to the view delegates
    static {
        // Slot order must match the index each getter passes: 0 icon, 1 name, 2 version, 3 size, 4
        // button.
        j.t.h_2[] properties = new j.t.h_2[5];
        j.q.c.m_2 iconImageProperty = new j.q.c.m_2(j.q.c.q.a(UninstallHolder.class), "iconImage",
                "getIconImage()Lcom/renrivo/widget/MyImageView;");
        j.q.c.q.a.a(iconImageProperty);
        properties[0] = iconImageProperty;
        j.q.c.m_2 nameTextProperty = new j.q.c.m_2(j.q.c.q.a(UninstallHolder.class), "nameText", "getNameText()Landroid/widget/TextView;");
        j.q.c.q.a.a(nameTextProperty);
        properties[1] = nameTextProperty;
        j.q.c.m_2 versionNameTextProperty = new j.q.c.m_2(j.q.c.q.a(UninstallHolder.class), "versionNameText",
                "getVersionNameText()Landroid/widget/TextView;");
        j.q.c.q.a.a(versionNameTextProperty);
        properties[2] = versionNameTextProperty;
        j.q.c.m_2 sizeTextProperty = new j.q.c.m_2(j.q.c.q.a(UninstallHolder.class), "sizeText", "getSizeText()Landroid/widget/TextView;");
        j.q.c.q.a.a(sizeTextProperty);
        properties[3] = sizeTextProperty;
        j.q.c.m_2 uninstallButtonProperty = new j.q.c.m_2(j.q.c.q.a(UninstallHolder.class), "uninstallButton",
                "getUninstallButton()Landroid/widget/Button;");
        j.q.c.q.a.a(uninstallButtonProperty);
        properties[4] = uninstallButtonProperty;
        $$delegatedProperties = properties;
    }

    public static final class UninstallFactory extends k.a.a.c<k.a.d.b.e> {
        @Override
        public k.a.a.b<k.a.d.b.e> a(ViewGroup parent) {
            if (parent != null) {
                return new UninstallHolder(parent);
            }
            j.q.c.g_2.a("parent");
            throw null;
        }

        @Override
        public boolean a(Object data) {
            return data instanceof k.a.d.b.e;
        }
    }

    public UninstallHolder(ViewGroup parent) {
        super(R.layout.item_uninstall, parent);
        if (parent == null) {
            j.q.c.g_2.a("parent");
            throw null;
        }
    }

    @Override
    public void a(final Context context) {
        if (context == null) {
            j.q.c.g_2.a("context");
            throw null;
        }
        ((Button) this.uninstallButton$delegate.a(this, $$delegatedProperties[4])).setOnClickListener(new UninstallClickListener(0, this, context));
        this.b.setOnClickListener(new UninstallClickListener(1, this, context));
        this.b.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public final boolean onLongClick(View view) {
                // Reads the bound item at press time, so a recycled row acts on its current
                // package; an unbound row just consumes the press.
                k.a.d.b.e packageRecord = (k.a.d.b.e) UninstallHolder.this.c;
                if (packageRecord != null) {
                    j.q.c.g_2.a((Object) packageRecord, "data ?: return@setOnLongClickListener true");
                    j.q.c.g_2.a((Object) view, "it");
                    g.v.y.a(view).a(new ClickUninstallListItemLong());
                    String packageName = ((AppItem) packageRecord).packageName;
                    // Long press opens the system settings details page for the package, for
                    // example "package:com.example.app" as the data URI.
                    Intent createAppDetailIntent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS")
                            .setData(Uri.fromParts("package", packageName, null));
                    j.q.c.g_2.a((Object) createAppDetailIntent, "Intentx.createAppDetailI\u2026mIntent(data.packageName)");
                    g.v.y.a(context, createAppDetailIntent);
                }
                // Returns true even when nothing was bound, so the press never falls through to
                // the click listener.
                return true;
            }
        });
        getIconImage().setImageType(3001);
    }

    @Override
    public void b(int i, Object item) {
        k.a.d.b.e data = (k.a.d.b.e) item;
        // Records that are not AppItem leave the previous row text in place, since nothing is
        // cleared.
        if (data instanceof AppItem) {
            AppItem appItem = (AppItem) data;
            k.a.i.f_2 iconImage = getIconImage();
            iconImage.a(k.a.i.s.e.a(appItem.packageName, appItem.iconUrl));
            ((TextView) this.nameText$delegate.a(this, $$delegatedProperties[1])).setText(appItem.name);
            // The version string is built from a format resource, so the text depends on the
            // R.string.version pattern.
            getVersionNameText().setText(getVersionNameText().getResources().getString(R.string.version, appItem.versionName));
            TextView textView = (TextView) this.sizeText$delegate.a(this, $$delegatedProperties[3]);
            // The second argument false is passed as decimalPlacesFillZero, per the check message
            // below.
            String fileSize = k.a.b.c.c.d.a(appItem.fileSize, false);
            j.q.c.g_2.a((Object) fileSize, "Formatx.fileSize(this, decimalPlacesFillZero)");
            textView.setText(fileSize);
        }
    }

    public final MyImageView getIconImage() {
        return (MyImageView) this.iconImage$delegate.a(this, $$delegatedProperties[0]);
    }

    public final TextView getVersionNameText() {
        return (TextView) this.versionNameText$delegate.a(this, $$delegatedProperties[2]);
    }
}
