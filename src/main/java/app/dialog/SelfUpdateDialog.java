/*
 * Factory.newInstance packs a parcelable SelfUpdate and the manual flag into the fragment
 * arguments. onCreateDialog reads the SelfUpdate back and builds the dialog from it: the title
 * from the version name and the message from the update info. The update button turns the app
 * detail into a new download and starts it.
 */
package app.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.renrivo.R;
import com.renrivo.bean.AppDetail;
import com.renrivo.bean.SelfUpdate;

import app.util.ViewUtils;

/**
 * Offers the store's own new version. Update starts the download of the store APK; a forced
 * update cannot be put off. manual is true when the user asked for the check.
 */
public final class SelfUpdateDialog extends DialogFragment {

    /**
     * Callers create the dialog through SelfUpdateDialog.Companion.newInstance.
     */
    public static final Factory Companion = new Factory();

    public static final class Factory {
        public final SelfUpdateDialog newInstance(SelfUpdate selfUpdate, boolean manual) {
            SelfUpdateDialog dialog = new SelfUpdateDialog();
            Bundle arguments = new Bundle();
            arguments.putParcelable("selfUpdate", selfUpdate);
            arguments.putBoolean("manual", manual);
            dialog.setArguments(arguments);
            return dialog;
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // requireArguments throws when the fragment has no arguments. The dialog must therefore be
        // created through the factory.
        final SelfUpdate selfUpdate = requireArguments().getParcelable("selfUpdate");
        AppDetail appDetail = selfUpdate.getAppDetail();
        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
        builder.setTitle(getString(R.string.selfUpdateDialog_title, appDetail.getVersionName()));
        builder.setMessage(appDetail.getUpdateInfo());
        builder.setPositiveButton(R.string.selfUpdateDialog_button_update, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The download is built from the app detail at the moment of the tap.
                ViewUtils.getAppDownloader(SelfUpdateDialog.this).start(selfUpdate.getAppDetail().toNewAppDownload());
            }
        });
        // For a forced update, the fragment is made non-cancelable so back and outside taps do
        // nothing, and no "later" button is added. Update is then the only choice left.
        if (selfUpdate.getForceUpdate()) {
            setCancelable(false);
        } else {
            builder.setNegativeButton(R.string.selfUpdateDialog_button_later, null);
        }
        return builder.create();
    }
}
