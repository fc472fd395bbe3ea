/*
 * Handles a tap on the download entry view: it posts the view's click event to the event bus when
 * one has been set, then opens the app store page with "download_manage".
 */
package com.renrivo.widget;

import app.event.ClickDownloadEnter;
import app.event.Events;
import app.analytics.PageLauncher;

import android.content.Context;
import android.view.View;

import app.util.ViewUtils;

public final class DownloadEnterClickListener implements View.OnClickListener {
    public final DownloadEnterView owner;

    public DownloadEnterClickListener(DownloadEnterView owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        ClickDownloadEnter clickEvent = owner.getClickEvent();
        if (clickEvent != null) {
            Events eventBus = ViewUtils.getEventBus(owner);
            eventBus.post(clickEvent);
        }
        // The page opens whether or not a click event was set, so a null event only skips the bus
        // post.
        PageLauncher.AppStoreLauncher launcher = new PageLauncher.AppStoreLauncher("download_manage");
        Context context = owner.getContext();
        launcher.launch(context);
    }
}
