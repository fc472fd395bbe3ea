package listener;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import app.dialog.InstallErrorDialog;
import app.install2.InstallTarget;
import app.util.ViewUtils;

import kotlin.jvm.internal.Ref;

/**
 * Positive button of the install error dialog. Action 0 installs the failed target again; action 1
 * asks the system to uninstall the package held in the Ref (the installed app whose signature
 * differs), so the new one can then be installed.
 */
public final class InstallErrorActionListener implements DialogInterface.OnClickListener {
    public final int action;
    public final InstallErrorDialog dialog;
    public final Object target;

    public InstallErrorActionListener(int action, InstallErrorDialog dialog, Object target) {
        this.action = action;
        this.dialog = dialog;
        this.target = target;
    }

    @Override
    @SuppressWarnings("unchecked")
    public final void onClick(DialogInterface dialogInterface, int which) {
        // requireContext() throws if the dialog is no longer attached to its host.
        Context context = dialog.requireContext();
        // Any action other than 0 takes the uninstall branch. Target must then be a Ref.ObjectRef
        // of String, or the cast throws.
        if (action == 0) {
            ViewUtils.getInstaller(context).install((InstallTarget) target);
        } else {
            // The Ref is read at click time, so a value written into it after construction is the
            // one used.
            String packageName = ((Ref.ObjectRef<String>) target).element;
            Intent intent = new Intent(Intent.ACTION_DELETE, Uri.fromParts("package", packageName, null));
            ViewUtils.safeStartActivity(context, intent);
        }
    }
}
