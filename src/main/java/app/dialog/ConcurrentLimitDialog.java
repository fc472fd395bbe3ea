/*
 * Lets the user pick a concurrent download limit from 1 to 10 in a plain list dialog. All handling
 * of the choice is left to ConcurrentLimitClickListener.
 */
package app.dialog;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import java.util.HashMap;

/**
 * 限制同时下载并发数的弹窗
 */
public final class ConcurrentLimitDialog extends DialogFragment {

    /**
     * Cleared in onDestroyView when it is non-null.
     */
    public HashMap viewCache;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        HashMap hashMap = viewCache;
        if (hashMap != null) hashMap.clear();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        final AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());

        final String[] items = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "10"};

        // The same array goes to the listener, so its which index maps back to the tapped string.
        // Example: which = 0 gives "1".
        builder.setItems(items, new ConcurrentLimitClickListener(items, this));

        AlertDialog alertDialog = builder.create();
        return alertDialog;
    }
}
