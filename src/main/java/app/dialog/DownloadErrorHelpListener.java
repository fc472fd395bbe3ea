/*
 * Handles the help button of the download error dialog by opening an app store page tagged
 * "download_error_help" with the fragment's context.
 */
package app.dialog;

import android.content.Context;
import android.content.DialogInterface;

import app.analytics.PageLauncher;

public final class DownloadErrorHelpListener implements DialogInterface.OnClickListener {

    public final DownloadErrorDialog fragment;

    public DownloadErrorHelpListener(DownloadErrorDialog fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        PageLauncher.AppStoreLauncher launcher = new PageLauncher.AppStoreLauncher("download_error_help");
        // requireContext throws IllegalStateException if the fragment is no longer attached when
        // the button is tapped.
        Context context = fragment.requireContext();
        launcher.launch(context);
    }
}
