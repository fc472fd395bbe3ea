/*
 * Shows a download task as indented JSON text in an alert dialog titled with the task's app name.
 * Factory.newInstance stores the task as a Parcelable argument under "appDownload", and
 * onCreateDialog reads it back through appDownloadDelegate. Gson serialises the task, org.json
 * parses the text again as an object or an array, and the Utils append helpers build the indented
 * message. Every failure inside onCreateDialog, checked or not, leaves through sneakyThrow.
 */
package app.dialog;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import app.download2.DownloadTask;

import com.google.gson.Gson;
import com.google.gson.JsonNull;
import com.renrivo.R;

import java.util.HashMap;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.properties.ReadOnlyProperty;
import kotlin.reflect.KProperty;

import app.util.Utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 以 JSON 格式显示下载信息的对话框
 */
public final class AppDownloadJsonDialog extends DialogFragment {

    /**
     * Property metadata handed to the delegate's getValue; index 0 is its only entry, the
     * "appDownload" property.
     */
    public static final KProperty[] properties = {Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(AppDownloadJsonDialog.class), "appDownload", "getAppDownload()Lcom/renrivo/app/download/AppDownload;"))};

    public static final AppDownloadJsonDialog.Factory factory = new AppDownloadJsonDialog.Factory();

    /**
     * Cleared in onDestroyView when it is non-null, so no entries outlive the view.
     */
    public HashMap viewCache;

    /**
     * Reads the Parcelable argument stored under "appDownload"; the key must match the one
     * Factory.newInstance writes.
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
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
            builder.setTitle(((DownloadTask) this.appDownloadDelegate.getValue(this, properties[0])).appName);

            Gson gson = new Gson();
            // Read again through the same delegate, this time for serialisation.
            DownloadTask appDownload = (DownloadTask) this.appDownloadDelegate.getValue(this, properties[0]);
            String json;
            if (appDownload == null) {
                json = gson.toJson(JsonNull.INSTANCE);
            } else {
                // The explicit DownloadTask type makes Gson serialise the fields declared for that
                // class.
                json = gson.toJson(appDownload, DownloadTask.class);
            }

            // 格式化 JSON 以便显示，空内容显示为空对象或空数组
            if (Utils.isBlank(json)) {
                // Blank serialiser output becomes "[]" only when the trimmed text is bracketed as
                // an array, and "{}" in every other case, so the message is never empty.
                boolean isArray = false;
                if (json != null) {
                    String trimmed = json.trim();
                    if (trimmed.startsWith("[") && trimmed.endsWith("]")) {
                        isArray = true;
                    }
                }
                if (!isArray) {
                    if (json != null) {
                        String trimmed = json.trim();
                        if (trimmed.startsWith("{")) {
                            trimmed.endsWith("}");
                        }
                    }
                    json = "{}";
                } else {
                    json = "[]";
                }
            } else {
                try {
                    // An object is tried first, and the formatter starts at indent level 0.
                    JSONObject object = new JSONObject(json);
                    StringBuilder formatted = new StringBuilder();
                    Utils.appendJsonObject(formatted, object, 0);
                    json = formatted.toString();
                } catch (JSONException e) {
                    try {
                        // Reached only when the text is not a JSON object. An empty array is shown
                        // as "[]" directly instead of going through the formatter.
                        JSONArray array = new JSONArray(json);
                        if (array.length() > 0) {
                            StringBuilder formatted = new StringBuilder();
                            Utils.appendJsonArray(formatted, array, 0);
                            json = formatted.toString();
                        } else {
                            json = "[]";
                        }
                    } catch (JSONException e1) {
                        // Text that is neither an object nor an array is raised as a JSONException
                        // carrying the text, and the outer catch rethrows it.
                        throw new JSONException("Invalid json: " + json);
                    }
                }
            }

            builder.setMessage(json);
            // A null listener means the button only dismisses the dialog.
            builder.setNegativeButton(R.string.dialog_button_cancel, null);

            AlertDialog alertDialog = builder.create();
            return alertDialog;
        } catch (Throwable throwable) {
            // Catching Throwable lets the checked JSONException escape a method that declares no
            // checked exceptions.
            throw sneakyThrow(throwable);
        }
    }

    // 不声明受检异常直接重新抛出
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Because of erasure the cast to T checks nothing, so the original throwable propagates
        // unchanged. The RuntimeException return type lets callers write throw sneakyThrow(...),
        // although the method never returns normally.
        throw (T) thrown;
    }

    public static final class Factory {

        /**
         * Storing the task in the arguments Bundle lets the FragmentManager restore it when the
         * fragment is recreated.
         */
        public final AppDownloadJsonDialog newInstance(DownloadTask appDownload) {
            AppDownloadJsonDialog dialog = new AppDownloadJsonDialog();
            Bundle arguments = new Bundle();
            arguments.putParcelable("appDownload", appDownload);
            dialog.setArguments(arguments);
            return dialog;
        }

        private Factory() {
        }

        /**
         * The marker argument is ignored, and the call just delegates to the private constructor.
         */
        public /* synthetic */ Factory(DefaultConstructorMarker constructorMarker) {
            this();
        }
    }
}
