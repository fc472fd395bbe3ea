package app.install2;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * The install feature that hands the checked APK to the system package installer: an ACTION_VIEW
 * intent with the APK's uri (a FileProvider content uri from API 24, a file uri below). The result
 * comes back later as a PACKAGE_ADDED broadcast.
 */
public class PackageInstallerLauncher implements InstallFeature {

    public void launch(Application context, File apkFile, InstallTarget task, ApkInfo apkInfo) throws InstallerStartException {
        Uri uri = null;
        try {
            // From API 24, a file uri handed to another app throws FileUriExposedException, so a
            // content uri is used there.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // The authority of the FileProvider declared in the manifest.
                uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", apkFile);
            } else {
                uri = Uri.fromFile(apkFile);
            }
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            // NEW_TASK is needed to start from an Application context. The read grant lets the
            // installer open the content uri.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            context.startActivity(intent);
        } catch (Exception e) {
            // uri is still null when building it failed.
            throw new InstallerStartException(task, uri, e);
        }
    }
}
