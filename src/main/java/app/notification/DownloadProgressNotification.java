package app.notification;

import app.download2.DownloadTask;

import android.app.Application;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import androidx.core.app.NotificationCompat;

import app.analytics.PageLauncher;

import com.renrivo.R;

public final class DownloadProgressNotification extends NotificationCompat.Builder {

    public DownloadProgressNotification(Application application, DownloadTask appDownload) {
        super(application, "com.renrivo:notification:download_install_progress");

        Uri.Builder builder = new Uri.Builder().scheme("renrivo").authority("download_manage");
        Uri uri = builder.build();
        Uri pageUri = new PageLauncher(uri).uri;
        // Same request code and URI as every other plain download_manage intent, so
        // FLAG_UPDATE_CURRENT reuses one PendingIntent for all of them.
        PendingIntent contentIntent =
                PendingIntent.getActivity(application, 0, new Intent(Intent.ACTION_VIEW, pageUri), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        String text = application.getString(R.string.notify_downloading, appDownload.appName);
        Bitmap largeIcon = NotificationHelper.iconLoader.loadBitmap(application, appDownload.appIconUrl);

        this.setSmallIcon(android.R.drawable.stat_sys_download);
        this.setLargeIcon(largeIcon);
        this.setContentTitle(text);
        this.setContentText(text);
        this.setWhen(System.currentTimeMillis());
        this.setContentIntent(contentIntent);
        this.setOngoing(true);
    }
}
