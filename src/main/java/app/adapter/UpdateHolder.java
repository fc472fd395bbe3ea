package app.adapter;

import app.core.analytics.Analytics.AppStoreLauncher;
import app.base.PageNameOwner;
import app.download.update.AppUpdateCache;
import app.event.ClickUpdateListItem;

import android.content.Context;
import android.text.TextPaint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renrivo.R;
import com.renrivo.bean.AppUpdateWrapper;
import com.renrivo.widget.DownloadButton;
import com.renrivo.widget.ExpandText;
import com.renrivo.widget.MyImageView;

/**
 * Holder for an AppUpdateWrapper whose getData() is an AppUpdateCache. It shows the installed and
 * new versions, the size, the update time and expandable update notes.
 */
public final class UpdateHolder extends k.a.a.b {

    public static final j.t.h_2[] propertyDelegates;
    public final UpdateFactory factory;
    public final j.r.a_2 iconImage;
    public final j.r.a_2 downloadButton;
    public final j.r.a_2 nameText;
    public final j.r.a_2 tipsText;
    public final j.r.a_2 updateTimeText;
    public final j.r.a_2 installedVersionText;
    public final j.r.a_2 newVersionText;
    public final j.r.a_2 sizeText;
    public final j.r.a_2 infoText;
    public final j.r.a_2 expandIndicatorText;
    public k.a.j.a_2 expandController;

    // Property references used by the view delegates
    static {
        // Each getter and inline delegate read uses a fixed index, for example nameText at 2 and
        // infoText at 8. Reordering these entries would return the wrong view.
        j.t.h_2[] delegates = new j.t.h_2[10];
        j.q.c.m_2 $delegatedProperties;
        $delegatedProperties = new j.q.c.m_2(j.q.c.q.a(UpdateHolder.class), "iconImage", "getIconImage()Lcom/renrivo/widget/MyImageView;");
        j.q.c.q.a.a($delegatedProperties);
        delegates[0] = $delegatedProperties;
        $delegatedProperties = new j.q.c.m_2(j.q.c.q.a(UpdateHolder.class), "downloadButton", "getDownloadButton()Lcom/renrivo/widget/DownloadButton;");
        j.q.c.q.a.a($delegatedProperties);
        delegates[1] = $delegatedProperties;
        $delegatedProperties = new j.q.c.m_2(j.q.c.q.a(UpdateHolder.class), "nameText", "getNameText()Landroid/widget/TextView;");
        j.q.c.q.a.a($delegatedProperties);
        delegates[2] = $delegatedProperties;
        $delegatedProperties = new j.q.c.m_2(j.q.c.q.a(UpdateHolder.class), "tipsText", "getTipsText()Landroid/widget/TextView;");
        j.q.c.q.a.a($delegatedProperties);
        delegates[3] = $delegatedProperties;
        $delegatedProperties = new j.q.c.m_2(j.q.c.q.a(UpdateHolder.class), "updateTimeText", "getUpdateTimeText()Landroid/widget/TextView;");
        j.q.c.q.a.a($delegatedProperties);
        delegates[4] = $delegatedProperties;
        $delegatedProperties = new j.q.c.m_2(j.q.c.q.a(UpdateHolder.class), "installedVersionText", "getInstalledVersionText()Landroid/widget/TextView;");
        j.q.c.q.a.a($delegatedProperties);
        delegates[5] = $delegatedProperties;
        $delegatedProperties = new j.q.c.m_2(j.q.c.q.a(UpdateHolder.class), "newVersionText", "getNewVersionText()Landroid/widget/TextView;");
        j.q.c.q.a.a($delegatedProperties);
        delegates[6] = $delegatedProperties;
        $delegatedProperties = new j.q.c.m_2(j.q.c.q.a(UpdateHolder.class), "sizeText", "getSizeText()Landroid/widget/TextView;");
        j.q.c.q.a.a($delegatedProperties);
        delegates[7] = $delegatedProperties;
        $delegatedProperties = new j.q.c.m_2(j.q.c.q.a(UpdateHolder.class), "infoText", "getInfoText()Landroid/widget/TextView;");
        j.q.c.q.a.a($delegatedProperties);
        delegates[8] = $delegatedProperties;
        $delegatedProperties = new j.q.c.m_2(j.q.c.q.a(UpdateHolder.class), "expandIndicatorText", "getExpandIndicatorText()Lcom/renrivo/widget/ExpandText;");
        j.q.c.q.a.a($delegatedProperties);
        delegates[9] = $delegatedProperties;
        propertyDelegates = delegates;
    }

    public UpdateHolder(UpdateFactory factory, ViewGroup parent) {
        super(R.layout.item_update, parent);
        
        this.factory = factory;
        iconImage = g.v.y.a(this, R.id.updateItem_iconImage);
        downloadButton = g.v.y.a(this, R.id.updateItem_downloadButton);
        nameText = g.v.y.a(this, R.id.updateItem_nameText);
        tipsText = g.v.y.a(this, R.id.updateItem_tipsText);
        updateTimeText = g.v.y.a(this, R.id.updateItem_updateTimeText);
        installedVersionText = g.v.y.a(this, R.id.updateItem_installedVersionText);
        newVersionText = g.v.y.a(this, R.id.updateItem_newVersionText);
        sizeText = g.v.y.a(this, R.id.updateItem_sizeText);
        infoText = g.v.y.a(this, R.id.updateItem_infoText);
        expandIndicatorText = g.v.y.a(this, R.id.updateItem_expandIndicatorText);
    }

    @Override 
    public void b(int position, Object data) {
        AppUpdateWrapper item = (AppUpdateWrapper) data;
        // expandController is only assigned in a(Context). If this ran before a(Context), the call
        // at the end would throw a NullPointerException.
        if (item == null) return;
        // Every cast of getData() here is unchecked and would throw ClassCastException for any
        // other type. Only setDownloadButton's argument is guarded with instanceof.
        getIconImage().a(k.a.i.s.e.a(((AppUpdateCache) item.getData()).packageName, ((AppUpdateCache) item.getData()).versionCodeCache));
        ((TextView) nameText.a(this, propertyDelegates[2])).setText(((AppUpdateCache) item.getData()).appName);
        getDownloadButton().setData(item.getData() instanceof AppUpdateCache ? (AppUpdateCache) item
            .getData() : null);
        getInstalledVersionText().setText(getInstalledVersionText().getResources()
            .getString(R.string.version, ((AppUpdateCache) item.getData()).localVersionName));
        ((TextView) newVersionText.a(this, propertyDelegates[6])).setText(getInstalledVersionText().getResources()
            .getString(R.string.version, ((AppUpdateCache) item.getData()).versionName));
        ((TextView) sizeText.a(this, propertyDelegates[7])).setText(k.a.b.c.c.d.a(((AppUpdateCache) item.getData()).getFileSize(), false));
        ((TextView) updateTimeText.a(this, propertyDelegates[4])).setText(k.a.b.c.c.d.b(((AppUpdateCache) item.getData()).getCreateTime()));
        CharSequence updateInfo = ((AppUpdateCache) item.getData()).updateInfo;
        // Both a null and an empty updateInfo fall back to the "no update info" string.
        getInfoText().setText(updateInfo != null && updateInfo.length() > 0 ? updateInfo
            : getInfoText().getContext().getString(R.string.updateManage_item_no_update_info));
        ((TextView) tipsText.a(this, propertyDelegates[3])).setVisibility(((AppUpdateCache) item.getData()).signature != null
            && !((AppUpdateCache) item.getData()).signature.equals(((AppUpdateCache) item.getData()).publicKey) ? 0 : 8);
        // 4 is View.INVISIBLE, so the indicator keeps its space when the controller reports
        // nothing to expand.
        getExpandIndicatorText().setVisibility(
            expandController.b(item.getOpended()) ? 0 : 4);
    }

    @Override 
    public void a(Context context) {
        // setFlags(16) replaces all of the paint's existing flags rather than adding to them.
        TextPaint paint = getInstalledVersionText().getPaint();
        // Strike-through for the installed version
        paint.setFlags(16);
        // The opened state drives two views. The indicator shows expanded, and the notes drop
        // single-line mode so they can wrap.
        this.expandController = new k.a.j.a_2(this.getInfoText()) {
            @Override
            public void c(boolean opened) {
                UpdateHolder.this.getExpandIndicatorText().setExpanded(opened);
                UpdateHolder.this.getInfoText().setSingleLine(!opened);
            }
        };
        this.getInfoText().setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                // c is read at click time. The opened flag is stored on the item itself, so the
                // state follows the data when the holder is rebound.
                AppUpdateWrapper item = (AppUpdateWrapper) c;
                if (item == null) return;
                // The flag is flipped first and then passed to the controller, so the controller
                // sees the new state.
                item.setOpended(!item.getOpended());
                expandController.a(item.getOpended());
            }
        });
        this.b.setOnClickListener(new View.OnClickListener() {

            @Override
            public final void onClick(View v) {
                AppUpdateWrapper item = (AppUpdateWrapper) c;
                if (item == null) return;
                // The click event is posted before the detail page is launched.
                g.v.y.a(v).a(new ClickUpdateListItem());
                AppStoreLauncher launcher = new AppStoreLauncher("app_detail");
                launcher.put("app_id", ((AppUpdateCache) item.getData()).id);
                String packageName = ((AppUpdateCache) item.getData()).packageName;
                // A null package name is sent as "" so the launcher always receives a String
                // value.
                if (packageName == null) {
                    packageName = "";
                }

                launcher.put("app_package_name", packageName);
                launcher.launch(context);
            }
        });
        // Both AppHolder and UpdateHolder pass image type 3001 for the icon.
        this.getIconImage().setImageType(3001);
        this.getDownloadButton().setPageNameOwner(factory.pageNameOwner);
    }

    public final ExpandText getExpandIndicatorText() {
        return (ExpandText)expandIndicatorText.a(this, propertyDelegates[9]);
    }

    public final MyImageView getIconImage() {
        return (MyImageView)iconImage.a(this, propertyDelegates[0]);
    }

    public final DownloadButton getDownloadButton() {
        return (DownloadButton)downloadButton.a(this, propertyDelegates[1]);
    }

    public final TextView getInstalledVersionText() {
        return (TextView)installedVersionText.a(this, propertyDelegates[5]);
    }

    public final TextView getInfoText() {
        return (TextView)infoText.a(this, propertyDelegates[8]);
    }

    /**
     * Builds UpdateHolder rows and shares one PageNameOwner with each download button.
     */
    public final static class UpdateFactory extends k.a.a.c<AppUpdateWrapper> {

        public final PageNameOwner pageNameOwner;

        public UpdateFactory(PageNameOwner pageNameOwner) {
            
            this.pageNameOwner = pageNameOwner;
        }

        @Override
        public boolean a(Object value) {
            // This only checks the wrapper type. The AppUpdateCache casts in b are not checked
            // here.
            return value instanceof AppUpdateWrapper;
        }

        @Override
        public k.a.a.b a(ViewGroup parent) {
            return new UpdateHolder(this, parent);
        }

    }
}
