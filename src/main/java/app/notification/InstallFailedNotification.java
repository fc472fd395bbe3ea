package app.notification;

import app.install.cache.DownloadRecord;
import app.install.cache.InstallErrorCache;

import android.app.Application;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import androidx.core.app.NotificationCompat;

import app.analytics.PageLauncher;

import com.renrivo.R;

import java.io.File;

import app.install2.InstallTarget;

public final class InstallFailedNotification extends NotificationCompat.Builder {

    public InstallFailedNotification(Application application, InstallTarget packageSource, InstallErrorCache installTaskError) {
        super(application, "com.renrivo:notification:download_install_result");

        Uri.Builder builder = new Uri.Builder().scheme("renrivo").authority("download_manage");
        // Uses installTaskErrorKey rather than the downloadTaskErrorKey used for download
        // failures, so the two kinds of error key arrive under different parameter names.
        builder.appendQueryParameter("installTaskErrorKey", installTaskError.cacheKey);
        Uri uri = builder.build();
        Uri pageUri = new PageLauncher(uri).uri;
        PendingIntent contentIntent =
                PendingIntent.getActivity(application, 0, new Intent(Intent.ACTION_VIEW, pageUri), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        // Checked once, because both the icon choice and the name choice depend on it.
        boolean isDownloadRecord = packageSource instanceof DownloadRecord;

        Bitmap largeIcon = null;
        if (isDownloadRecord) {
            largeIcon = NotificationHelper.iconLoader.loadBitmap(application, ((DownloadRecord) packageSource).downloadInfo.appIconUrl);
        }

        String appName;
        if (isDownloadRecord) {
            appName = ((DownloadRecord) packageSource).downloadInfo.appName;
        } else {
            // Example: a target file at .../game.apk gives appName "game.apk", the name without
            // the directory.
            File file = packageSource.getFile();
            appName = file.getName();
        }

        this.setSmallIcon(R.mipmap.ic_notification_small);
        this.setLargeIcon(largeIcon);
        this.setContentTitle(application.getString(R.string.notify_install_failed_title, appName));
        this.setContentText(application.getString(R.string.notify_install_failed_message));
        this.setWhen(System.currentTimeMillis());
        this.setContentIntent(contentIntent);
        this.setOngoing(true);
    }
}
