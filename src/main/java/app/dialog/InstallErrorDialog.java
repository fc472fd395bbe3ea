/*
 * Explains a failed install that is looked up by a string key in InstallErrorCache. A null key or
 * a missing cache entry gets logged, and the fragment removes itself through the manager that owns
 * it while still returning a bare dialog. Otherwise the exception type maps to an error code, a
 * guide text and a positive button that either retries or uninstalls, plus help and cancel
 * buttons. InstallErrorActionListener and InstallErrorHelpListener perform the actual button
 * actions.
 */
package app.dialog;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.install.cache.DownloadRecord;
import app.install.cache.InstallErrorCache;

import com.renrivo.R;

import java.util.HashMap;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Ref;
import kotlin.jvm.internal.Reflection;
import kotlin.properties.ReadOnlyProperty;
import kotlin.reflect.KProperty;

import app.util.Utils;
import app.install2.ApkInfo;
import app.install2.FileLostException;
import app.install2.FileMd5Exception;
import app.install2.InstallException;
import app.install2.InstallLogger;
import app.install2.InstallTarget;
import app.install2.InstallerStartException;
import app.install2.NotApkException;
import app.install2.SignatureMismatchException;
import app.install2.SignatureReadException;
import app.install2.UnsupportedPackageException;

import listener.InstallErrorActionListener;

import app.util.ViewUtils;

/**
 * 安装出错信息对话框
 */
public final class InstallErrorDialog extends DialogFragment {

    /**
     * Property metadata for the key delegate; index 0 is its only entry.
     */
    public static final KProperty[] properties = {Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(InstallErrorDialog.class), "installTaskErrorKey", "getInstallTaskErrorKey()Ljava/lang/String;"))};

    public HashMap viewCache;

    /**
     * An optional argument, so the value may be null; onCreateDialog checks for null before
     * loading.
     */
    public final ReadOnlyProperty installTaskErrorKeyDelegate = Utils.optionalStringArg(this, "installTaskErrorKey");

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        HashMap hashMap = viewCache;
        if (hashMap != null) hashMap.clear();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        String installTaskErrorKey = (String) this.installTaskErrorKeyDelegate.getValue(this, properties[0]);
        // The cache is consulted only when a key exists, so a null key leads straight to the
        // removal path.
        InstallErrorCache installTaskError = installTaskErrorKey != null ? InstallErrorCache.Companion.load(ViewUtils.getAppContext(this), installTaskErrorKey) : null;
        if (installTaskError == null) {
            InstallLogger.log("Task error cache not usable. AlertDialog. " + installTaskErrorKey);
            // A nested dialog belongs to its parent's child manager, and a top-level dialog
            // belongs to the activity's support manager. Removing it through any other manager
            // would not find it.
            Fragment parentFragment = getParentFragment();
            FragmentManager parentFragmentManager;
            if (parentFragment != null) {
                parentFragmentManager = parentFragment.getChildFragmentManager();
            } else {
                FragmentActivity activity = getActivity();
                if (activity == null) {
                    // Thrown when there is neither a parent fragment nor an attached activity,
                    // because no manager is then available to remove the dialog.
                    throw new RuntimeException("Not found parent fragment or activity");
                }
                parentFragmentManager = activity.getSupportFragmentManager();
            }
            FragmentTransaction transaction = parentFragmentManager.beginTransaction();
            transaction.remove(this);
            // commit is asynchronous, so this method still goes on to build and return a dialog,
            // here without a title, message or buttons.
            transaction.commit();
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
        if (installTaskError != null) {
            InstallTarget installTarget = installTaskError.packageSource;
            InstallException exception = installTaskError.exception;
            // The package name is held in a mutable reference so the uninstall listener can
            // receive it. It stays "" unless the exception is a signature mismatch.
            Ref.ObjectRef<String> packageName = new Ref.ObjectRef<>();
            packageName.element = "";
            int code;
            String guide;
            boolean retryable;
            boolean uninstallable;
            // The checks run in order and the first match wins, mapping UnsupportedPackage to
            // 3001, FileLost to 3002, FileMd5 to 3003, NotApk to 3004, SignatureRead to 3005,
            // SignatureMismatch to 3006, InstallerStart to 3007 and anything else to 3099.
            if (exception instanceof UnsupportedPackageException) {
                code = 3001;
                guide = getString(R.string.install_errorDialog_guide_retry);
                retryable = true;
                uninstallable = false;
            } else if (exception instanceof FileLostException) {
                code = 3002;
                guide = getString(R.string.install_errorDialog_guide_fileLose);
                retryable = true;
                uninstallable = false;
            } else if (exception instanceof FileMd5Exception) {
                code = 3003;
                guide = getString(R.string.install_errorDialog_guide_retry);
                retryable = true;
                uninstallable = false;
            } else if (exception instanceof NotApkException) {
                code = 3004;
                guide = getString(R.string.install_errorDialog_guide_notApk);
                retryable = true;
                uninstallable = false;
            } else if (exception instanceof SignatureReadException) {
                code = 3005;
                guide = getString(R.string.install_errorDialog_guide_retry);
                retryable = true;
                uninstallable = false;
            } else if (exception instanceof SignatureMismatchException) {
                code = 3006;
                guide = getString(R.string.install_errorDialog_guide_signatureDifferent);
                // The new APK's package name becomes the uninstall target, because Android refuses
                // to update an installed package that is signed with a different key.
                ApkInfo newApkInfo = ((SignatureMismatchException) exception).newApkInfo;
                packageName.element = newApkInfo.packageName;
                // This is the only branch that turns retry off, and it turns uninstall on instead.
                retryable = false;
                uninstallable = true;
            } else {
                // Any exception not matched above, including an unlisted type, falls into this
                // branch and gets the generic retry guide.
                code = exception instanceof InstallerStartException ? 3007 : 3099;
                guide = getString(R.string.install_errorDialog_guide_retry);
                retryable = true;
                uninstallable = false;
            }
            builder.setTitle(R.string.install_errorDialog_title);
            // The package source is cast to DownloadRecord to read the app name, so a source of
            // any other type throws ClassCastException. Example: a FileLostException yields code
            // 3002 with the file-lost guide.
            String error = getString(R.string.install_errorDialog_message, ((DownloadRecord) installTarget).downloadInfo.appName, code, guide);
            builder.setMessage(error);
            // In every branch exactly one of the two flags is true, so exactly one positive button
            // is set.
            if (retryable) {
                // Action 0 receives the install target so that it can retry, and action 1 receives
                // the package name reference.
                builder.setPositiveButton(R.string.download_errorDialog_button_retry, new InstallErrorActionListener(0, this, installTarget));
            } else if (uninstallable) {
                builder.setPositiveButton(R.string.install_errorDialog_button_uninstall, new InstallErrorActionListener(1, this, packageName));
            }
            InstallErrorHelpListener helpListener = new InstallErrorHelpListener(this);
            // The help button is added for every known error, next to retry or uninstall.
            builder.setNeutralButton(R.string.download_errorDialog_button_viewHelp, helpListener);
            builder.setNegativeButton(R.string.dialog_button_cancel, null);
        }
        Dialog dialog = builder.create();
        return dialog;
    }

    public static final InstallErrorDialog.Factory factory = new InstallErrorDialog.Factory();

    public static final class Factory {
        /**
         * A null key may be stored, in which case onCreateDialog takes the self-removal path.
         */
        public final InstallErrorDialog newInstance(String installTaskErrorKey) {
            InstallErrorDialog dialog = new InstallErrorDialog();
            Bundle arguments = new Bundle();
            arguments.putString("installTaskErrorKey", installTaskErrorKey);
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
