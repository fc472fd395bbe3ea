package app.notification;

import android.app.Application;
import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;

import androidx.core.app.NotificationCompat;

import app.analytics.PageLauncher;

import com.renrivo.R;

public final class UpdateNotification extends NotificationCompat.Builder {

    public UpdateNotification(Application application, String appNames, int updateCount) {
        super(application, "com.renrivo:notification:update");

        Uri.Builder builder = new Uri.Builder().scheme("renrivo").authority("update_manage");
        Uri uri = builder.build();
        Uri pageUri = new PageLauncher(uri).uri;
        // Request code 0 is also used by the download_manage intents, but the different URI keeps
        // these PendingIntents separate.
        PendingIntent contentIntent =
                PendingIntent.getActivity(application, 0, new Intent(Intent.ACTION_VIEW, pageUri), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        this.setContentTitle(application.getString(R.string.notify_update_title, updateCount));
        this.setContentText(application.getString(R.string.notify_update_message, appNames));
        this.setSmallIcon(R.mipmap.ic_notification_small);
        this.setContentIntent(contentIntent);
        this.setAutoCancel(true);
    }
}
