/*
 * newInstance stores the error key in the fragment arguments, and onCreateDialog reads it back to
 * load the cached DownloadCache. The retry button passes that same key to the downloader. The help
 * button is handled by a separate listener.
 */
package app.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.renrivo.R;

import app.download2.DownloadCache;
import app.download2.DownloadTask;
import app.util.ViewUtils;

/**
 * 下载出错信息对话框: shows the cached error of one download (app name, error code and message)
 * with retry, help and cancel buttons. Nothing but a cancel button when the cache is not usable.
 */
public final class DownloadErrorDialog extends DialogFragment {

    /**
     * Keeping the key in the arguments lets the fragment rebuild the dialog when it is recreated,
     * because arguments survive recreation.
     */
    public static DownloadErrorDialog newInstance(String downloadTaskErrorKey) {
        DownloadErrorDialog dialog = new DownloadErrorDialog();
        Bundle arguments = new Bundle();
        arguments.putString("downloadTaskErrorKey", downloadTaskErrorKey);
        dialog.setArguments(arguments);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Missing arguments or a missing key both give null. A null key skips the cache load
        // entirely.
        final String key = getArguments() != null ? getArguments().getString("downloadTaskErrorKey") : null;
        DownloadCache cache = key != null ? DownloadCache.Companion.load(ViewUtils.getApplication(this), key) : null;
        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
        builder.setTitle(R.string.download_errorDialog_title);
        if (cache != null) {
            // The cached download is cast to DownloadTask to read the app name.
            DownloadTask task = (DownloadTask) cache.download;
            // The format placeholders are filled in this order: app name, exception code,
            // exception message.
            builder.setMessage(getString(R.string.download_errorDialog_message, task.appName,
                    cache.exception.code, cache.exception.getMessage()));
            builder.setPositiveButton(R.string.download_errorDialog_button_retry, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Retry works by key, not by task object, so the downloader looks the task up
                    // again.
                    ViewUtils.getAppDownloader(DownloadErrorDialog.this).retry(key);
                }
            });
            builder.setNeutralButton(R.string.download_errorDialog_button_viewHelp, new DownloadErrorHelpListener(this));
        }
        // The cancel button is always added. Its null listener means a tap only dismisses the
        // dialog.
        builder.setNegativeButton(R.string.dialog_button_cancel, null);
        return builder.create();
    }
}
