package app.notification;

import app.task.download.DownloadTask;

import android.app.Application;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import app.analytics.Analytics;

import com.renrivo.R;

/**
 * Low-importance progress notification shown while an app downloads.
 */
public final class DownloadProgressNotification extends g.h.e.e {

    public DownloadProgressNotification(Application application, DownloadTask appDownload) {
        super(application, "com.renrivo:notification:download_install_progress");

        Uri.Builder builder = new Uri.Builder().scheme("renrivo").authority("download_manage");
        Uri uri = builder.build();
        Uri pageUri = new Analytics(uri).uri;
        PendingIntent contentIntent =
                PendingIntent.getActivity(application, 0, new Intent(Intent.ACTION_VIEW, pageUri), PendingIntent.FLAG_UPDATE_CURRENT);

        // The same text goes into both title and body.
        String text = application.getString(R.string.notify_downloading, appDownload.appName);
        // Loads the icon synchronously from local cache and throws on the UI thread; the result
        // may be null.
        Bitmap largeIcon = NotificationHelper.iconLoader.loadBitmap(application, appDownload.appIconUrl);

        // Uses the platform's animated download icon rather than the app icon.
        this.N.icon = android.R.drawable.stat_sys_download;
        this.a(largeIcon);
        this.b(text);
        this.c(text);
        this.N.when = System.currentTimeMillis();
        this.f = contentIntent;
        this.a(2, true);
    }
}
