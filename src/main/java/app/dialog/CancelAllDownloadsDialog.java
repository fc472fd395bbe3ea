/*
 * Asks the user to confirm cancelling every active download. On confirm, a CancelAllTask is posted
 * to the downloader's handler, so the cancelling runs on that handler's thread and not inside the
 * click callback. The negative button only dismisses the dialog.
 */
package app.dialog;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.renrivo.R;

import java.util.HashMap;

import app.download3.FileDownloader;
import app.download.task.CancelAllTask;

import app.util.ViewUtils;

/**
 * 是否取消所有活动下载的确认框
 */
public final class CancelAllDownloadsDialog extends DialogFragment {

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
        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());

        builder.setTitle(getString(R.string.dialog_title_prompt));
        builder.setMessage(getString(R.string.downloadManage_cancelAllActivedDownloadDialog_message));

        builder.setPositiveButton(R.string.dialog_button_confirm, (dialog, which) -> {
                    FileDownloader appDownloader = ViewUtils.getAppDownloader(CancelAllDownloadsDialog.this);
                    // The task receives the same downloader instance whose handler runs it.
                    appDownloader.handler.post(new CancelAllTask(appDownloader));
                })
                .setNegativeButton(R.string.dialog_button_cancel, null);

        AlertDialog alertDialog = builder.create();
        return alertDialog;
    }
}
