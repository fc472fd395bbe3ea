package app.adapter;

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
import app.core.navigation.Analytics;

/**
 * Row holder for an app card: icon, name, size, short description and a download button, tied to
 * the page name of its factory.
 */
public final class AppCardHolder extends k.a.a.b {
    public static final j.t.h_2[] $$delegatedProperties;
    public final AppCardFactory factory;
    public final j.r.a_2 iconImage$delegate = g.v.y.a(this, R.id.appItem_iconImage);
    public final j.r.a_2 nameText$delegate = g.v.y.a(this, R.id.appItem_nameText);
    public final j.r.a_2 sizeText$delegate = g.v.y.a(this, R.id.appItem_sizeText);
    public final j.r.a_2 shortDescText$delegate = g.v.y.a(this, R.id.appItem_shortDescText);
    public final j.r.a_2 downloadButton$delegate = g.v.y.a(this, R.id.appItem_downloadButton);

    // Property references handed to the view delegates
    static {
        // Slot order must match the index each lookup uses: 0 icon, 1 name, 2 size, 3 description,
        // 4 button.
        j.t.h_2[] properties = new j.t.h_2[5];
        j.q.c.m_2 iconImageProperty = new j.q.c.m_2(j.q.c.q.a(AppCardHolder.class), "iconImage", "getIconImage()Lcom/renrivo/widget/MyImageView;");
        j.q.c.q.a.a(iconImageProperty);
        properties[0] = iconImageProperty;
        j.q.c.m_2 nameTextProperty = new j.q.c.m_2(j.q.c.q.a(AppCardHolder.class), "nameText", "getNameText()Landroid/widget/TextView;");
        j.q.c.q.a.a(nameTextProperty);
        properties[1] = nameTextProperty;
        j.q.c.m_2 sizeTextProperty = new j.q.c.m_2(j.q.c.q.a(AppCardHolder.class), "sizeText", "getSizeText()Landroid/widget/TextView;");
        j.q.c.q.a.a(sizeTextProperty);
        properties[2] = sizeTextProperty;
        j.q.c.m_2 shortDescTextProperty = new j.q.c.m_2(j.q.c.q.a(AppCardHolder.class), "shortDescText",
                "getShortDescText()Landroid/widget/TextView;");
        j.q.c.q.a.a(shortDescTextProperty);
        properties[3] = shortDescTextProperty;
        j.q.c.m_2 downloadButtonProperty = new j.q.c.m_2(j.q.c.q.a(AppCardHolder.class), "downloadButton",
                "getDownloadButton()Lcom/renrivo/widget/DownloadButton;");
        j.q.c.q.a.a(downloadButtonProperty);
        properties[4] = downloadButtonProperty;
        $$delegatedProperties = properties;
    }

    public static final class AppCardFactory extends k.a.a.c<AppCard> {
        public final PageNameOwner pageNameOwner;

        public AppCardFactory(PageNameOwner pageNameOwner) {
            super();
            if (pageNameOwner != null) {
                this.pageNameOwner = pageNameOwner;
            } else {
                j.q.c.g_2.a("pageNameOwner");
                throw null;
            }
        }

        @Override
        public k.a.a.b<AppCard> a(ViewGroup parent) {
            if (parent != null) {
                return new AppCardHolder(this, parent);
            }
            j.q.c.g_2.a("parent");
            throw null;
        }

        @Override
        public boolean a(Object data) {
            return data instanceof AppCard;
        }
    }

    public AppCardHolder(AppCardFactory appCardFactory, ViewGroup viewGroup) {
        super(R.layout.item_app, viewGroup);
        if (appCardFactory == null) {
            j.q.c.g_2.a("factory");
            throw null;
        } else if (viewGroup != null) {
            this.factory = appCardFactory;
        } else {
            j.q.c.g_2.a("parent");
            throw null;
        }
    }

    @Override
    public void a(final Context context) {
        if (context != null) {
            this.b.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    App data;
                    AppCard appCard = (AppCard) AppCardHolder.this.c;
                    // Clicks on rows with no card or no app data do nothing.
                    if (appCard != null && (data = appCard.getData()) != null) {
                        // The page item click event carries the owning page's name for tracking.
                        g.v.y.b(context).a(new PageItemClickEvent(AppCardHolder.this.factory.pageNameOwner.getPageName()));
                        Analytics.AppStoreLauncher launcher = new Analytics.AppStoreLauncher("app_detail");
                        Integer num = data.getId();
                        // A missing id is sent as 0 and a missing package name as an empty string,
                        // so the launcher always gets both keys.
                        launcher.putInt("app_id", num != null ? num.intValue() : 0);
                        String str = data.getPackageName();
                        if (str == null) {
                            str = "";
                        }
                        launcher.putString("app_package_name", str);
                        launcher.start(context);
                    }
                }
            });
            // Image type and page owner are set once per holder, not on each bind.
            getIconImage().setImageType(3001);
            getDownloadButton().setPageNameOwner(this.factory.pageNameOwner);
            return;
        }
        j.q.c.g_2.a("context");
        throw null;
    }

    @Override
    public void b(int i, Object item) {
        AppCard data = (AppCard) item;
        App data2;
        App data3;
        App data4;
        App data5;
        App data6;
        Long fileSizeValue;
        k.a.i.f_2 imageLoader = getIconImage();
        // Every field falls back to an empty string when the card or app is null, so a recycled
        // row never keeps stale text.
        String iconUrl = (data == null || (data6 = data.getData()) == null) ? null : data6.getIconUrl();
        if (iconUrl == null) {
            iconUrl = "";
        }
        imageLoader.a(iconUrl);
        j.t.h_2[] properties = $$delegatedProperties;
        TextView textView = (TextView) this.nameText$delegate.a(this, properties[1]);
        String name = (data == null || (data5 = data.getData()) == null) ? null : data5.getName();
        if (name == null) {
            name = "";
        }
        textView.setText(name);
        String fileSize;
        if (data != null && (data4 = data.getData()) != null && (fileSizeValue = data4.getFileSize()) != null) {
            fileSize = k.a.b.c.c.d.a(fileSizeValue.longValue(), false);
            j.q.c.g_2.a((Object) fileSize, "Formatx.fileSize(this, decimalPlacesFillZero)");
        } else {
            fileSize = null;
        }
        if (fileSize == null) {
            fileSize = "";
        }
        TextView textView2 = (TextView) this.sizeText$delegate.a(this, properties[2]);
        textView2.setText(fileSize);
        String shortDesc = (data == null || (data3 = data.getData()) == null) ? null : data3.getShortDesc();
        if (shortDesc == null) {
            shortDesc = "";
        }
        TextView textView3 = (TextView) this.shortDescText$delegate.a(this, properties[3]);
        textView3.setText(shortDesc);
        View downloadButton = getDownloadButton();
        String fileUrl = (data == null || (data2 = data.getData()) == null) ? null : data2.getFileUrl();
        // Visibility 4 is INVISIBLE: a null or empty file URL hides the button but keeps its space
        // so the row layout does not shift.
        downloadButton.setVisibility(fileUrl == null || fileUrl.length() == 0 ? 4 : 0);
        // The button is still given the app data, or null, even when it is hidden.
        getDownloadButton().setData(data != null ? data.getData() : null);
    }

    public final DownloadButton getDownloadButton() {
        return (DownloadButton) this.downloadButton$delegate.a(this, $$delegatedProperties[4]);
    }

    public final MyImageView getIconImage() {
        return (MyImageView) this.iconImage$delegate.a(this, $$delegatedProperties[0]);
    }
}
