package app.adapter;

import app.event.ClickUninstall;
import app.event.ClickUninstallListItem;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import app.core.download.model.AppItem;
import app.core.navigation.Analytics;

/**
 * One listener class serves both uninstall row actions; kind selects which, and holder and context
 * are kept untyped and cast on click.
 */
public final class UninstallClickListener implements View.OnClickListener {
    public final int kind;
    public final Object holder;
    public final Object context;

    public UninstallClickListener(int kind, Object holder, Object context) {
        this.kind = kind;
        this.holder = holder;
        this.context = context;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                // Both branches read the holder's bound item when clicked, not when the listener
                // was made, so recycling is safe to use.
                k.a.d.b.e packageRecord = (k.a.d.b.e) ((UninstallHolder) this.holder).c;
                if (packageRecord != null) {
                    j.q.c.g_2.a(packageRecord, "data ?: return@setOnClickListener");
                    j.q.c.g_2.a(view, "it");
                    g.v.y.a(view).a(new ClickUninstall());
                    String packageName = ((AppItem) packageRecord).packageName;
                    // ACTION_DELETE with a package URI asks the system to uninstall that package
                    // after user confirmation.
                    Intent createUninstallAppIntent = new Intent("android.intent.action.DELETE", Uri.fromParts("package", packageName, null));
                    j.q.c.g_2.a((Object) createUninstallAppIntent, "Intentx.createUninstallAppIntent(data.packageName)");
                    g.v.y.a((Context) this.context, createUninstallAppIntent);
                    return;
                }
                return;
            case 1:
                k.a.d.b.e packageRecord2 = (k.a.d.b.e) ((UninstallHolder) this.holder).c;
                if (packageRecord2 != null) {
                    j.q.c.g_2.a(packageRecord2, "data ?: return@setOnClickListener");
                    j.q.c.g_2.a(view, "it");
                    g.v.y.a(view).a(new ClickUninstallListItem());
                    // The detail page is found by package name only; no app id is put, unlike
                    // AppCardHolder.
                    Analytics.AppStoreLauncher appDetail = new Analytics.AppStoreLauncher("app_detail");
                    String str = ((AppItem) packageRecord2).packageName;
                    j.q.c.g_2.a((Object) str, "data.packageName");
                    appDetail.putString("app_package_name", str);
                    appDetail.start((Context) this.context);
                    return;
                }
                return;
            default:
                // Only kinds 0 and 1 are built by UninstallHolder; any other value throws a
                // NullPointerException here.
                throw null;
        }
    }
}
