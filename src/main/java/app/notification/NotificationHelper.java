/*
 * Central notification point. It owns the NotificationManager, creates the three channels that the
 * builder classes post to, and registers the receiver that turns a tap on a download-success
 * notification into an install. Download notifications are keyed by the "download" tag and the app
 * id, so a later notify for the same app replaces the earlier one, and cancelDownload removes it.
 * IconLoader is a single static instance shared by every builder for synchronous, local-only icon
 * loads.
 */
package app.notification;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import app.download2.DownloadTask;
import app.install.cache.DownloadRecord;

import com.renrivo.R;

import app.util.ViewUtils;

import app.install2.InstallTarget;
import download.task.DownloadManager;

import me.panpf.sketch.Sketch;
import me.panpf.sketch.request.LoadHelper;
import me.panpf.sketch.request.RequestLevel;

public final class NotificationHelper {

    /**
     * Static so that the builder classes can load icons without holding a helper instance.
     */
    public static final IconLoader iconLoader;
    public final Application application;
    public final NotificationManager notificationManager;

    static {
        iconLoader = new IconLoader();
    }

    public NotificationHelper(Application application) {

        this.application = application;

        // "notification" is the value of Context.NOTIFICATION_SERVICE; requireNonNull fails at
        // once with that message if the service is absent.
        Object systemService = application.getApplicationContext().getSystemService("notification");
        java.util.Objects.requireNonNull(systemService, "notification");
        NotificationManager notificationManager = (NotificationManager) systemService;
        this.notificationManager = notificationManager;

        // Channels exist only from API 26, and older versions ignore the builders' channel ids.
        // Re-creating an existing channel does not change the importance the system has stored, so
        // editing an IMPORTANCE_* value here leaves existing installs unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel("com.renrivo:notification:download_install_result",
                    application.getString(R.string.notify_channel_download_install_result), NotificationManager.IMPORTANCE_HIGH);
            channel.setDescription(application.getString(R.string.notify_channel_download_install_result_desc));
            notificationManager.createNotificationChannel(channel);
            channel = new NotificationChannel("com.renrivo:notification:download_install_progress",
                    application.getString(R.string.notify_channel_download_install_progress), NotificationManager.IMPORTANCE_LOW);
            channel.setDescription(application.getString(R.string.notify_channel_download_install_progress_desc));
            notificationManager.createNotificationChannel(channel);
            channel =
                    new NotificationChannel("com.renrivo:notification:update", application.getString(R.string.notify_channel_update), NotificationManager.IMPORTANCE_DEFAULT);
            channel.setDescription(application.getString(R.string.notify_channel_update_desc));
            notificationManager.createNotificationChannel(channel);
        }

        // RECEIVER_NOT_EXPORTED, available from API 33, keeps broadcasts from other apps away from
        // the receiver; older versions use the flagless overload.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            application.registerReceiver(new InstallResultReceiver(), new IntentFilter("com.renrivo.intent.action.INSTALL_APP"),
                    Context.RECEIVER_NOT_EXPORTED);
        } else {
            application.registerReceiver(new InstallResultReceiver(), new IntentFilter("com.renrivo.intent.action.INSTALL_APP"));
        }
    }

    /**
     * Uses the same "download" tag and appId as showDownloadNotification, so it removes whatever
     * was last posted for that app, including install notifications for a DownloadRecord.
     */
    public final void cancelDownload(DownloadTask download) {
        this.notificationManager.cancel("download", download.appId);
    }

    /**
     * Posting again with the same tag and app id replaces the earlier notification; for example, a
     * progress notification is replaced by a success or failure one.
     */
    public final void showDownloadNotification(DownloadTask download, NotificationCompat.Builder builder) {
        this.notificationManager.notify("download", download.appId, builder.build());
    }

    public final void showInstallNotification(InstallTarget packageSource, NotificationCompat.Builder builder) {
        // Download records share the per-app slot; other sources get a tag built from toLogString()
        // with id 0.
        if (packageSource instanceof DownloadRecord) {
            this.showDownloadNotification(((DownloadRecord) packageSource).downloadInfo, builder);
        } else {
            // Example: a source whose toLogString is "x" gets tag "install(x)"; with id 0, a
            // second notify for the same source replaces the first.
            String tag = String.format("install(%s)", packageSource.toLogString());
            this.notificationManager.notify(tag, 0, builder.build());
        }
    }

    public static final class InstallResultReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            // Ignores intents with a missing or different action, even though the registered
            // filter only matches INSTALL_APP.
            if (action == null || !action.equals("com.renrivo.intent.action.INSTALL_APP")) {
                return;
            }

            final String downloadKey = intent.getStringExtra("download_key");

            DownloadManager downloadManager = ViewUtils.getAppDownloader(context).taskManager;

            // A missing extra is replaced by an empty string, so getTask is never passed null.
            String key = downloadKey == null ? "" : downloadKey;
            // download.task.DownloadTask is the manager's general task type, distinct from the
            // imported app.download2.DownloadTask.
            download.task.DownloadTask downloadTask = downloadManager.getTask(key);

            // Only app download tasks can be wrapped as a DownloadRecord; a missing task or one of
            // another type is dropped without notice.
            if (downloadTask == null || !(downloadTask instanceof DownloadTask)) {
                return;
            }

            DownloadRecord installPackage = new DownloadRecord((DownloadTask) downloadTask);
            // Installs the package from the task that the tapped notification named.
            ViewUtils.getInstaller(context).install(installPackage);
        }
    }

    /**
     * Holds no state, so the single static instance serves every caller.
     */
    public final static class IconLoader {

        public IconLoader() {
        }

        // Loads the image synchronously at the local request level
        public final Bitmap loadBitmap(Application application, String imageUrl) {

            // One-element array used as a result slot: the listener fills it from onCompleted,
            // which must run before commit returns for the value to be seen here.
            final Bitmap[] bitmaps = new Bitmap[1];

            LoadHelper request = Sketch.with(application).load(imageUrl, new IconLoadListener(bitmaps));
            // Limits the decoded bitmap to at most 100x100 pixels.
            request.maxSize(100, 100);

            // The LOCAL level allows only local sources and no network fetch, so an icon that is
            // not available locally yields no completed result.
            request.requestLevel(RequestLevel.LOCAL);

            // Sync mode makes the load finish before commit returns; commit throws on the UI
            // thread.
            request.sync();

            request.commit();

            // Null when the load errored, was canceled or did not complete.
            return bitmaps[0];
        }
    }
}
