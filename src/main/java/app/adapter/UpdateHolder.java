/*
 * Shows one row of the app update list: UpdateFactory claims AppUpdateWrapper items and builds
 * holders. Each wrapper's getData() is cast to AppUpdateCache for the icon, names, versions, size,
 * date, update notes and signature check. onConfigViews strikes through the installed version,
 * creates the ExpandHelper over the notes text and sets the two click listeners. onSetData fills
 * the views and uses the wrapper's opened flag to decide whether the expand indicator shows.
 * Clicks toggle that flag and the controller follows it.
 */
package app.adapter;

import me.panpf.sketch.uri.AppIconUriModel;
import app.expand.ExpandHelper;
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
import app.download.update.AppUpdateCache;
import app.event.ClickUpdateListItem;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextPaint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renrivo.R;
import com.renrivo.bean.AppUpdateWrapper;
import com.renrivo.widget.DownloadButton;
import com.renrivo.widget.ExpandText;
import com.renrivo.widget.MyImageView;

public final class UpdateHolder extends ItemHolder {

    /**
     * Ten keys, one per bound view. Each getter passes the index of its own view (for example 8
     * for infoText), so reordering the static block breaks the getters.
     */
    public static final KProperty[] propertyDelegates;
    public final UpdateFactory factory;
    public final ReadOnlyProperty iconImage;
    public final ReadOnlyProperty downloadButton;
    public final ReadOnlyProperty nameText;
    /**
     * Shown only when the signatures differ; see onSetData.
     */
    public final ReadOnlyProperty tipsText;
    public final ReadOnlyProperty updateTimeText;
    public final ReadOnlyProperty installedVersionText;
    public final ReadOnlyProperty newVersionText;
    public final ReadOnlyProperty sizeText;
    public final ReadOnlyProperty infoText;
    /**
     * An ExpandText whose setExpanded mirrors the controller state.
     */
    public final ReadOnlyProperty expandIndicatorText;
    /**
     * Not final, because it is created in onConfigViews after construction. It wraps the info text
     * and answers isExpandable for the indicator.
     */
    public ExpandHelper expandController;

    // Property references used by the view delegates
    static {
        KProperty[] delegates = new KProperty[10];
        PropertyReference1Impl propertyReference;
        propertyReference = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(UpdateHolder.class), "iconImage", "getIconImage()Lcom/renrivo/widget/MyImageView;");
        Reflection.property1(propertyReference);
        delegates[0] = propertyReference;
        propertyReference = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(UpdateHolder.class), "downloadButton", "getDownloadButton()Lcom/renrivo/widget/DownloadButton;");
        Reflection.property1(propertyReference);
        delegates[1] = propertyReference;
        propertyReference = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(UpdateHolder.class), "nameText", "getNameText()Landroid/widget/TextView;");
        Reflection.property1(propertyReference);
        delegates[2] = propertyReference;
        propertyReference = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(UpdateHolder.class), "tipsText", "getTipsText()Landroid/widget/TextView;");
        Reflection.property1(propertyReference);
        delegates[3] = propertyReference;
        propertyReference = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(UpdateHolder.class), "updateTimeText", "getUpdateTimeText()Landroid/widget/TextView;");
        Reflection.property1(propertyReference);
        delegates[4] = propertyReference;
        propertyReference = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(UpdateHolder.class), "installedVersionText", "getInstalledVersionText()Landroid/widget/TextView;");
        Reflection.property1(propertyReference);
        delegates[5] = propertyReference;
        propertyReference = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(UpdateHolder.class), "newVersionText", "getNewVersionText()Landroid/widget/TextView;");
        Reflection.property1(propertyReference);
        delegates[6] = propertyReference;
        propertyReference = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(UpdateHolder.class), "sizeText", "getSizeText()Landroid/widget/TextView;");
        Reflection.property1(propertyReference);
        delegates[7] = propertyReference;
        propertyReference = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(UpdateHolder.class), "infoText", "getInfoText()Landroid/widget/TextView;");
        Reflection.property1(propertyReference);
        delegates[8] = propertyReference;
        propertyReference = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(UpdateHolder.class), "expandIndicatorText", "getExpandIndicatorText()Lcom/renrivo/widget/ExpandText;");
        Reflection.property1(propertyReference);
        delegates[9] = propertyReference;
        propertyDelegates = delegates;
    }

    public UpdateHolder(UpdateFactory factory, ViewGroup parent) {
        // Inflates R.layout.item_update. The ten bindView calls tie IDs of that layout to the
        // delegates in the same order as the static block.
        super(R.layout.item_update, parent);
        
        this.factory = factory;
        iconImage = ViewUtils.bindView(this, R.id.updateItem_iconImage);
        downloadButton = ViewUtils.bindView(this, R.id.updateItem_downloadButton);
        nameText = ViewUtils.bindView(this, R.id.updateItem_nameText);
        tipsText = ViewUtils.bindView(this, R.id.updateItem_tipsText);
        updateTimeText = ViewUtils.bindView(this, R.id.updateItem_updateTimeText);
        installedVersionText = ViewUtils.bindView(this, R.id.updateItem_installedVersionText);
        newVersionText = ViewUtils.bindView(this, R.id.updateItem_newVersionText);
        sizeText = ViewUtils.bindView(this, R.id.updateItem_sizeText);
        infoText = ViewUtils.bindView(this, R.id.updateItem_infoText);
        expandIndicatorText = ViewUtils.bindView(this, R.id.updateItem_expandIndicatorText);
    }

    @Override 
    public void onSetData(int position, Object data) {
        AppUpdateWrapper item = (AppUpdateWrapper) data;
        // expandController is only assigned in onConfigViews(Context). If this ran before onConfigViews(Context), the call
        // at the end would throw a NullPointerException.
        if (item == null) return;
        // The icon URI is built by AppIconUriModel.makeUri from the cached packageName and
        // versionCodeCache only.
        getIconImage().displayImage(AppIconUriModel.makeUri(((AppUpdateCache) item.getData()).packageName, ((AppUpdateCache) item.getData()).versionCodeCache));
        ((TextView) nameText.getValue(this, propertyDelegates[2])).setText(((AppUpdateCache) item.getData()).appName);
        // The type is checked only here: data that is not an AppUpdateCache gives the button null,
        // while the other lines cast directly.
        getDownloadButton().setData(item.getData() instanceof AppUpdateCache ? (AppUpdateCache) item
            .getData() : null);
        // Both version lines use the R.string.version format, one with localVersionName and the
        // next with versionName. Both read resources through the installed version text.
        getInstalledVersionText().setText(getInstalledVersionText().getResources()
            .getString(R.string.version, ((AppUpdateCache) item.getData()).localVersionName));
        ((TextView) newVersionText.getValue(this, propertyDelegates[6])).setText(getInstalledVersionText().getResources()
            .getString(R.string.version, ((AppUpdateCache) item.getData()).versionName));
        ((TextView) sizeText.getValue(this, propertyDelegates[7])).setText(Utils.fileSize(((AppUpdateCache) item.getData()).getFileSize(), false));
        ((TextView) updateTimeText.getValue(this, propertyDelegates[4])).setText(Utils.formatYMD(((AppUpdateCache) item.getData()).getCreateTime()));
        CharSequence updateInfo = ((AppUpdateCache) item.getData()).updateInfo;
        // Null or empty notes show the no-update-info string. The tips line below is visible only
        // when a local signature exists and differs from publicKey. A null local signature hides
        // it with GONE.
        getInfoText().setText(updateInfo != null && updateInfo.length() > 0 ? updateInfo
            : getInfoText().getContext().getString(R.string.updateManage_item_no_update_info));
        ((TextView) tipsText.getValue(this, propertyDelegates[3])).setVisibility(((AppUpdateCache) item.getData()).localSignature != null
            && !((AppUpdateCache) item.getData()).localSignature.equals(((AppUpdateCache) item.getData()).publicKey) ? View.VISIBLE : View.GONE);
        // INVISIBLE, so the indicator keeps its space when the controller reports
        // nothing to expand.
        getExpandIndicatorText().setVisibility(
            expandController.isExpandable(item.getOpened()) ? View.VISIBLE : View.INVISIBLE);
    }

    @Override 
    public void onConfigViews(Context context) {
        // getPaint returns this TextView's own paint, so the flag stays in place for every item
        // bound later.
        TextPaint paint = getInstalledVersionText().getPaint();
        // Strike-through for the installed version, added to the paint's existing flags
        paint.setFlags(paint.getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        // The second argument, 1, is handed to ExpandHelper as is. On each change the indicator
        // follows the state, and the notes drop to a single line when closed: opened=false gives
        // setSingleLine(true).
        this.expandController = new ExpandHelper(this.getInfoText(), 1) {
            @Override
            public void onExpandChanged(boolean opened) {
                UpdateHolder.this.getExpandIndicatorText().setExpanded(opened);
                UpdateHolder.this.getInfoText().setSingleLine(!opened);
            }
        };
        this.getInfoText().setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                // itemData is read at click time. The opened flag is stored on the item itself, so the
                // state follows the data when the holder is rebound.
                AppUpdateWrapper item = (AppUpdateWrapper) itemData;
                if (item == null) return;
                // The flag is toggled first and the new value then pushed, so a closed item opens:
                // false becomes true and setExpanded(true) is called.
                item.setOpened(!item.getOpened());
                expandController.setExpanded(item.getOpened());
            }
        });
        // The notes text has its own listener, so this one handles taps elsewhere on the row.
        this.itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public final void onClick(View v) {
                // Read at click time, so the row opens whatever item is bound when tapped.
                AppUpdateWrapper item = (AppUpdateWrapper) itemData;
                if (item == null) return;
                // The event carries no page name, unlike AppHolder's click event.
                ViewUtils.getEventBus(v).post(new ClickUpdateListItem());
                AppStoreLauncher launcher = new AppStoreLauncher("app_detail");
                // The id is passed as stored in the cache. Only the package name gets a fallback
                // to an empty string.
                launcher.put("app_id", ((AppUpdateCache) item.getData()).id);
                String packageName = ((AppUpdateCache) item.getData()).packageName;
                if (packageName == null) {
                    packageName = "";
                }

                launcher.put("app_package_name", packageName);
                launcher.launch(context);
            }
        });
        this.getIconImage().setImageType(3001);
        // The download button shares the factory's PageNameOwner.
        this.getDownloadButton().setPageNameOwner(factory.pageNameOwner);
    }

    /**
     * Each getter reads its delegate with the index of its view in propertyDelegates.
     */
    public final ExpandText getExpandIndicatorText() {
        return (ExpandText)expandIndicatorText.getValue(this, propertyDelegates[9]);
    }

    public final MyImageView getIconImage() {
        return (MyImageView)iconImage.getValue(this, propertyDelegates[0]);
    }

    public final DownloadButton getDownloadButton() {
        return (DownloadButton)downloadButton.getValue(this, propertyDelegates[1]);
    }

    public final TextView getInstalledVersionText() {
        return (TextView)installedVersionText.getValue(this, propertyDelegates[5]);
    }

    public final TextView getInfoText() {
        return (TextView)infoText.getValue(this, propertyDelegates[8]);
    }

    /**
     * Holders keep this factory so onConfigViews can reach its PageNameOwner.
     */
    public final static class UpdateFactory extends ItemFactory<AppUpdateWrapper> {

        public final PageNameOwner pageNameOwner;

        public UpdateFactory(PageNameOwner pageNameOwner) {
            
            this.pageNameOwner = pageNameOwner;
        }

        @Override
        public boolean match(Object value) {
            // This only checks the wrapper type. The AppUpdateCache casts in onSetData are not checked
            // here.
            return value instanceof AppUpdateWrapper;
        }

        @Override
        public ItemHolder createItemHolder(ViewGroup parent) {
            // Passes itself so the holder can read pageNameOwner.
            return new UpdateHolder(this, parent);
        }

    }
}
