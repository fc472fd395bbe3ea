/*
 * Confirms removing one download task, which arrives as a Parcelable argument under "appDownload".
 * The message wording depends on the task's status, and the confirm button posts a
 * DeleteCompletedTask for the task's key to the downloader's handler. The task is read back
 * through getAppDownload on each use and is not stored in a field.
 */
package app.dialog;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import app.download2.DownloadTask;

import com.renrivo.R;

import java.util.HashMap;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.properties.ReadOnlyProperty;
import kotlin.reflect.KProperty;

import app.util.Utils;
import app.download3.FileDownloader;
import app.download.task.DeleteCompletedTask;

import app.util.ViewUtils;

/**
 * 是否取消这个活动下载的确认框
 */
public final class CancelDownloadDialog extends DialogFragment {

    /**
     * Property metadata for the delegate; index 0 is its only entry.
     */
    public static final KProperty[] properties = {Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(CancelDownloadDialog.class), "appDownload", "getAppDownload()Lcom/renrivo/app/download/AppDownload;"))};

    public HashMap viewCache;

    /**
     * Reads the Parcelable argument under "appDownload", which Factory.newInstance writes.
     */
    public final ReadOnlyProperty appDownloadDelegate = Utils.bindParcelableArg(this, "appDownload");

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        HashMap hashMap = viewCache;
        if (hashMap != null) hashMap.clear();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());

        builder.setTitle(R.string.dialog_title_prompt);

        // A status equal to 190 selects the delete wording, and any other status gets the cancel
        // wording. Both format the app name into the message.
        if (getAppDownload().status == 190) {
            builder.setMessage(getString(R.string.downloadManage_deleteDownloadDialog_message, getAppDownload().appName));
        } else {
            builder.setMessage(getString(R.string.downloadManage_cancelDownloadDialog_message, getAppDownload().appName));
        }

        builder.setPositiveButton(R.string.dialog_button_confirm, (dialog, which) -> {
                    FileDownloader appDownloader = ViewUtils.getAppDownloader(CancelDownloadDialog.this);
                    // The key is read when the button is clicked, and the task is looked up again
                    // from the arguments at that time.
                    String taskKey = CancelDownloadDialog.appDownloadOf(CancelDownloadDialog.this).getTaskKey();
                    // The task receives the downloader's application, the downloader itself, its
                    // executor, the key and the flag true. Posting keeps the work on the handler's
                    // thread.
                    appDownloader.handler.post(
                            new DeleteCompletedTask(
                                    appDownloader.application, appDownloader, appDownloader.executor, taskKey, true));
                });
        builder.setNegativeButton(R.string.dialog_button_cancel, null);

        AlertDialog alertDialog = builder.create();
        return alertDialog;
    }

    public static final CancelDownloadDialog.Factory factory = new CancelDownloadDialog.Factory();

    /**
     * Each call goes through the delegate, so the result always reflects the current arguments
     * Bundle.
     */
    public final DownloadTask getAppDownload() {
        return (DownloadTask) this.appDownloadDelegate.getValue(this, properties[0]);
    }

    /**
     * A static accessor, used by the click lambda to reach the task.
     */
    public static final DownloadTask appDownloadOf(CancelDownloadDialog dialog) {
        return dialog.getAppDownload();
    }

    public static final class Factory {
        /**
         * The task travels in the arguments Bundle so that it survives fragment recreation.
         */
        public final CancelDownloadDialog newInstance(DownloadTask appDownload) {
            CancelDownloadDialog dialog = new CancelDownloadDialog();
            Bundle arguments = new Bundle();
            arguments.putParcelable("appDownload", appDownload);
            dialog.setArguments(arguments);
            return dialog;
        }

        private Factory() {
        }

        /**
         * The marker is ignored, and the call delegates to the private constructor.
         */
        public /* synthetic */ Factory(DefaultConstructorMarker constructorMarker) {
            this();
        }
    }
}
