package app.notification;

import app.download2.DownloadCache;
import app.download2.DownloadTask;

import android.app.Application;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import androidx.core.app.NotificationCompat;

import app.analytics.PageLauncher;

import com.renrivo.R;

public final class DownloadInstallFailedNotification extends NotificationCompat.Builder {

    public DownloadInstallFailedNotification(Application application, DownloadTask appDownload, DownloadCache downloadTaskError) {
        super(application, "com.renrivo:notification:download_install_result");

        Uri.Builder builder = new Uri.Builder().scheme("renrivo").authority("download_manage");
        // The downloadTaskErrorKey query parameter hands this failure's cache key to the page that
        // opens.
        builder.appendQueryParameter("downloadTaskErrorKey", downloadTaskError.key);
        Uri uri = builder.build();
        Uri pageUri = new PageLauncher(uri).uri;
        // PendingIntents are matched on the intent, including its data URI, so each distinct error
        // key gets its own PendingIntent even though every one uses request code 0.
        PendingIntent contentIntent =
                PendingIntent.getActivity(application, 0, new Intent(Intent.ACTION_VIEW, pageUri), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        // Null when the icon cannot be loaded from local sources; setLargeIcon then receives null.
        Bitmap largeIcon = NotificationHelper.iconLoader.loadBitmap(application, appDownload.appIconUrl);
        String appName = appDownload.appName;

        this.setSmallIcon(R.mipmap.ic_notification_small);
        this.setLargeIcon(largeIcon);
        this.setContentTitle(application.getString(R.string.notify_download_failed_title, appName));
        this.setContentText(application.getString(R.string.notify_install_failed_message));
        this.setWhen(System.currentTimeMillis());
        this.setContentIntent(contentIntent);
        // Ongoing keeps the user from swiping it away, so code must cancel it.
        this.setOngoing(true);
    }
}
