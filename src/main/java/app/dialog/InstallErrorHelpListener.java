package app.dialog;

import android.content.Context;
import android.content.DialogInterface;

import app.analytics.Analytics;

public final class InstallErrorHelpListener implements DialogInterface.OnClickListener {
    public final InstallErrorDialog dialog;

    public InstallErrorHelpListener(InstallErrorDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        Analytics.AppStoreLauncher launcher = new Analytics.AppStoreLauncher("install_error_help");
        Context context = dialog.requireContext();
        launcher.launch(context);
    }
}
