/*
 * Builds the tap-to-install notification shown when a download finishes. Its content intent is an
 * INSTALL_APP broadcast that carries the task key as download_key.
 * NotificationHelper.InstallResultReceiver looks the task up by that key and starts the install.
 * Auto-cancel removes the notification once it is tapped.
 */
package app.notification;

import app.download2.DownloadTask;

import android.app.Application;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Bitmap;

import androidx.core.app.NotificationCompat;

import com.renrivo.R;

public final class DownloadSuccessNotification extends NotificationCompat.Builder {

    public DownloadSuccessNotification(Application application, DownloadTask appDownload) {
        super(application, "com.renrivo:notification:download_install_result");

        Intent intent = new Intent("com.renrivo.intent.action.INSTALL_APP");
        // Limiting the broadcast to this package means only the receiver registered in
        // NotificationHelper gets it.
        intent.setPackage(application.getPackageName());
        intent.putExtra("download_key", appDownload.getTaskKey());
        // The app id as request code gives each app's success its own pending broadcast, so a later
        // success does not overwrite the download_key of an earlier one.
        PendingIntent contentIntent = PendingIntent.getBroadcast(application, appDownload.appId, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        Bitmap largeIcon = NotificationHelper.iconLoader.loadBitmap(application, appDownload.appIconUrl);
        String appName = appDownload.appName;
        this.setContentTitle(appName);
        this.setContentText(application.getString(R.string.notify_download_success));
        this.setSmallIcon(R.mipmap.ic_notification_small);
        this.setLargeIcon(largeIcon);
        this.setContentIntent(contentIntent);
        this.setAutoCancel(true);
    }
}
