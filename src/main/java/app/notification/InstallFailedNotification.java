package app.notification;

import app.install.cache.DownloadRecord;
import app.install.cache.InstallErrorCache;

import android.app.Application;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import app.analytics.Analytics;

import com.renrivo.R;

import java.io.File;

import app.install2.v;

/**
 * Result-channel notification for a failed install that opens download management with the error
 * key.
 */
public final class InstallFailedNotification extends g.h.e.e {

    public InstallFailedNotification(Application application, v packageSource, InstallErrorCache installTaskError) {
        super(application, "com.renrivo:notification:download_install_result");

        Uri.Builder builder = new Uri.Builder().scheme("renrivo").authority("download_manage");
        // Carries the install error key so the opened page can show this failure.
        builder.appendQueryParameter("installTaskErrorKey", installTaskError.key);
        Uri uri = builder.build();
        Uri pageUri = new Analytics(uri).uri;
        PendingIntent contentIntent =
                PendingIntent.getActivity(application, 0, new Intent(Intent.ACTION_VIEW, pageUri), PendingIntent.FLAG_UPDATE_CURRENT);

        // Only download records supply an icon URL and an app name.
        boolean isDownloadRecord = packageSource instanceof DownloadRecord;

        // Other sources get no large icon; null is passed to the builder.
        Bitmap largeIcon = null;
        if (isDownloadRecord) {
            largeIcon = NotificationHelper.iconLoader.loadBitmap(application, ((DownloadRecord) packageSource).download.appIconUrl);
        }

        // The name falls back to the file name when the source is not a download record.
        String appName;
        if (isDownloadRecord) {
            appName = ((DownloadRecord) packageSource).download.appName;
        } else {
            File file = ((DownloadRecord) packageSource).getFile();
            appName = file.getName();
        }

        this.N.icon = R.mipmap.ic_notification_small;
        this.a(largeIcon);
        this.b(application.getString(R.string.notify_install_failed_title, appName));
        this.c(application.getString(R.string.notify_install_failed_message));
        this.N.when = System.currentTimeMillis();
        this.f = contentIntent;
        this.a(2, true);
    }
}
