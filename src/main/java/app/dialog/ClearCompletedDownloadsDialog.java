/*
 * Asks the user to confirm clearing every successfully finished download. On confirm, a
 * DeleteAllCompletedTask built with the downloader and the flag true is posted to the downloader's
 * handler, so the deletion runs there and not in the click callback. Cancel only dismisses the
 * dialog.
 */
package app.dialog;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.renrivo.R;

import java.util.HashMap;

import app.download3.FileDownloader;
import app.download.task.DeleteAllCompletedTask;

import app.util.ViewUtils;

/**
 * 是否清除所有下载成功的下载任务的确认框
 */
public final class ClearCompletedDownloadsDialog extends DialogFragment {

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
        builder.setMessage(getString(R.string.downloadManage_deleteAllSuccessDownloadDialog_message));

        builder.setPositiveButton(R.string.dialog_button_confirm, (dialog, which) -> {
                    FileDownloader appDownloader = ViewUtils.getAppDownloader(ClearCompletedDownloadsDialog.this);
                    // The same downloader both supplies the handler and is passed to the task.
                    appDownloader.handler.post(new DeleteAllCompletedTask(appDownloader, true));
                })
                .setNegativeButton(R.string.dialog_button_cancel, null);

        AlertDialog alertDialog = builder.create();
        return alertDialog;
    }
}
