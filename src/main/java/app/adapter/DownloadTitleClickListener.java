/*
 * Handles clicks on the download list's title actions. Kind 0 posts CancelAllClickEvent and shows
 * the cancel-all dialog; kind 1 posts ClickDownloadDeleteAll and shows the clear-completed dialog.
 * Both dialogs are shown on the holder factory's FragmentManager.
 */
package app.adapter;

import app.util.ViewUtils;
import android.view.View;

import app.event.CancelAllClickEvent;
import app.event.ClickDownloadDeleteAll;
import app.dialog.CancelAllDownloadsDialog;
import app.dialog.ClearCompletedDownloadsDialog;

public final class DownloadTitleClickListener implements View.OnClickListener {
    public final int kind;
    public final DownloadTitleHolder holder;

    public DownloadTitleClickListener(int kind, DownloadTitleHolder holder) {
        this.kind = kind;
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        // Any other kind raises a NullPointerException on click, so only 0 and 1 may be passed in.
        switch (this.kind) {
            case 0:
                ViewUtils.getEventBus(view).post(new CancelAllClickEvent());
                new CancelAllDownloadsDialog().show(this.holder.factory.fragmentManager, null);
                return;
            case 1:
                ViewUtils.getEventBus(view).post(new ClickDownloadDeleteAll());
                new ClearCompletedDownloadsDialog().show(this.holder.factory.fragmentManager, null);
                return;
            default:
                throw null;
        }
    }
}
