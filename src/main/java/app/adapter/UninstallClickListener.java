/*
 * Handles clicks on uninstall rows and reads the bound PackageRecord from the holder at click
 * time. Kind 0 posts ClickUninstall and starts the system ACTION_DELETE intent for the package.
 * Kind 1 posts ClickUninstallListItem and opens the app detail page by package name.
 */
package app.adapter;

import app.util.ViewUtils;
import app.event.ClickUninstall;
import app.event.ClickUninstallListItem;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import app.packagecache.AppItem;
import app.packagemonitor.PackageRecord;
import app.analytics.PageLauncher;

/**
 * One listener class serves both uninstall row actions; kind selects which.
 */
public final class UninstallClickListener implements View.OnClickListener {
    /**
     * UninstallHolder.onConfigViews passes 0 for the uninstall button and 1 for a tap on the row.
     */
    public final int kind;
    public final UninstallHolder holder;
    /**
     * Context captured when the holder was configured; it is used to start the intent or the
     * launcher.
     */
    public final Context context;

    public UninstallClickListener(int kind, UninstallHolder holder, Context context) {
        this.kind = kind;
        this.holder = holder;
        this.context = context;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                // When no record is bound, the click is ignored.
                PackageRecord packageRecord = (PackageRecord) this.holder.itemData;
                if (packageRecord != null) {
                    ViewUtils.getEventBus(view).post(new ClickUninstall());
                    String packageName = ((AppItem) packageRecord).packageName;
                    // The data URI is package: followed by the package name, for example
                    // package:com.example.app.
                    Intent createUninstallAppIntent = new Intent("android.intent.action.DELETE", Uri.fromParts("package", packageName, null));
                    ViewUtils.safeStartActivity(this.context, createUninstallAppIntent);
                    return;
                }
                return;
            case 1:
                PackageRecord packageRecord2 = (PackageRecord) this.holder.itemData;
                if (packageRecord2 != null) {
                    ViewUtils.getEventBus(view).post(new ClickUninstallListItem());
                    PageLauncher.AppStoreLauncher appDetail = new PageLauncher.AppStoreLauncher("app_detail");
                    String appPackageName = ((AppItem) packageRecord2).packageName;
                    appDetail.put("app_package_name", appPackageName);
                    appDetail.launch(this.context);
                    return;
                }
                return;
            default:
                // Any other kind raises a NullPointerException.
                throw null;
        }
    }
}
