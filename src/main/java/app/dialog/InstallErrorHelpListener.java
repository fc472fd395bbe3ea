/*
 * Handles the help button of InstallErrorDialog by opening an app store page tagged
 * "install_error_help" with the dialog fragment's context.
 */
package app.dialog;

import android.content.Context;
import android.content.DialogInterface;

import app.analytics.PageLauncher;

public final class InstallErrorHelpListener implements DialogInterface.OnClickListener {
    public final InstallErrorDialog dialog;

    public InstallErrorHelpListener(InstallErrorDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        PageLauncher.AppStoreLauncher launcher = new PageLauncher.AppStoreLauncher("install_error_help");
        // requireContext throws IllegalStateException if the fragment has been detached before the
        // tap.
        Context context = dialog.requireContext();
        launcher.launch(context);
    }
}
