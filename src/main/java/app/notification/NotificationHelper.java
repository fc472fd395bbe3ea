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

import app.task.download.DownloadTask;
import app.install.cache.DownloadRecord;

import com.renrivo.R;

import g.v.ViewUtils;

import java.util.Arrays;

import app.install2.v;
import download.task.k_2;
import k.a.i.p.c0;
import k.a.i.p.h0;
import k.a.i.p.i0;
import k.a.i.p.p;
import k.a.i.p.x;
import k.a.i.p.z;
import k.a.i.t.i_2;

import me.panpf.sketch.Sketch;

/**
 * Owns the notification channels and the install broadcast receiver, and posts download and
 * install notifications.
 */
public final class NotificationHelper {

    /**
     * Shared by every notification class to load icons synchronously.
     */
    public static final IconLoader iconLoader;
    public final Application application;
    public final NotificationManager notificationManager;

    static {
        iconLoader = new IconLoader(null);
    }

    public NotificationHelper(Application application) {

        this.application = application;

        // The service is null-checked before the cast to NotificationManager.
        Object systemService = application.getApplicationContext().getSystemService("notification");
        k.a.b.c.c.d.a(systemService, "notification");
        NotificationManager notificationManager = (NotificationManager) systemService;
        this.notificationManager = notificationManager;

        // Channels exist only from API 26; the three IDs must match the strings the notification
        // classes pass.
        if (Build.VERSION.SDK_INT >= 26) {
            // Results use high importance, progress low, and updates default.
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

        // From API 33 the receiver is registered non-exported, so only this app's broadcasts reach
        // it.
        if (Build.VERSION.SDK_INT >= 33) {
            application.registerReceiver(new InstallResultReceiver(), new IntentFilter("com.renrivo.intent.action.INSTALL_APP"),
                    Context.RECEIVER_NOT_EXPORTED);
        } else {
            application.registerReceiver(new InstallResultReceiver(), new IntentFilter("com.renrivo.intent.action.INSTALL_APP"));
        }
    }

    /**
     * Tag "download" plus appId identifies one notification per app, so progress, success and
     * failure replace each other.
     */
    public final void cancelDownload(DownloadTask download) {
        this.notificationManager.cancel("download", download.appId);
    }

    public final void showDownloadNotification(DownloadTask download, g.h.e.e builder) {
        // Reusing the tag and id replaces any earlier notification for that app.
        this.notificationManager.notify("download", download.appId, builder.a());
    }

    public final void showInstallNotification(v packageSource, g.h.e.e builder) {
        // Download records share the per-app slot; other sources get a tag built from describe()
        // with id 0.
        if (packageSource instanceof DownloadRecord) {
            this.showDownloadNotification(((DownloadRecord) packageSource).download, builder);
        } else {
            NotificationManager notificationManager = this.notificationManager;
            Object[] objArr = new Object[]{((DownloadRecord) packageSource).describe()};
            // A source described as "foo.apk" gets the tag "install(foo.apk)".
            String format = String.format("install(%s)", Arrays.copyOf(objArr, objArr.length));
            notificationManager.notify(format, 0, builder.a());
        }
    }

    /**
     * Turns the install broadcast from a success notification into a queued install.
     */
    public static final class InstallResultReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            // Ignores null or foreign actions even though the filter already narrows them.
            if (action == null || !action.equals("com.renrivo.intent.action.INSTALL_APP")) {
                return;
            }

            final String downloadKey = intent.getStringExtra("download_key");

            k_2 downloadManager = ViewUtils.getDownloads(context).manager;

            // A missing extra is looked up as the empty key.
            String key = downloadKey == null ? "" : downloadKey;
            k.a.e.u.a_2 downloadTask = downloadManager.b.a(key);

            // Returns with nothing queued when the key is unknown or the task is not a
            // DownloadTask.
            if (downloadTask == null || !(downloadTask instanceof DownloadTask)) {
                return;
            }

            DownloadRecord installPackage = new DownloadRecord((DownloadTask) downloadTask);
            ViewUtils.getInstalls(context).queue.submit(installPackage);
        }
    }

    /**
     * Loads notification icons by running Sketch synchronously against local data only.
     */
    public final static class IconLoader {

        public IconLoader(j.q.c.e marker) {
        }

        // Loads the image synchronously at the local request level
        public final Bitmap loadBitmap(Application application, String imageUrl) {

            final Bitmap[] bitmaps = new Bitmap[1];

            x request = Sketch.a(application).a(imageUrl, new IconLoadListener(bitmaps));
            // Asks for a 100x100 icon.
            request.f.a(100, 100);

            // LOCAL level forbids downloads, so an uncached icon gives PAUSE_DOWNLOAD and no
            // bitmap.
            request.f.a(h0.LOCAL);

            // Sync mode makes task.o() finish before the method returns.
            request.b = true;

            // Checked only after sync is set, so UI-thread calls always throw here.
            if (request.b && i_2.d()) {
                throw new IllegalStateException("Cannot sync perform the load in the UI thread ");
            }

            k.a.i.a_2 config = request.a.a();
            z options = request.f;
            i0 resizeOption = options.c;
            // This resize type is cleared before checking sizes.
            if (resizeOption instanceof i0.b) {
                options.a((i0) null);
                resizeOption = null;
            }
            if (resizeOption != null) {
                // Any remaining resize must have both dimensions positive.
                if (resizeOption.a <= 0 || resizeOption.b <= 0) {
                    throw new IllegalArgumentException("Resize width and height must be > 0");
                }
            }
            c0 maxSize = request.f.d;
            if (maxSize == null) {
                // No max size was set, so the configured default is used.
                maxSize = config.o.a(config.a_5);
                request.f.a(maxSize);
            }
            // Only fails when both dimensions are non-positive; one positive side is enough.
            if (maxSize.a <= 0 && maxSize.b <= 0) {
                throw new IllegalArgumentException("MaxSize width or height must be > 0");
            }
            // A resize with no processor set takes the configured default.
            if (request.f.i == null && resizeOption != null) {
                request.f.a(config.c());
            }

            config.a().a(request.f);

            if (request.g == null) {
                k.a.i.e.c("LoadHelper", "Load request must have LoadListener. %s", request.c);
            }

            boolean passed = true;

            // An empty URL reports URI_INVALID and skips the load.
            if (TextUtils.isEmpty(request.c)) {
                k.a.i.e.b("LoadHelper", "Uri is empty");
                k.a.i.p.c.a(request.g, p.URI_INVALID, request.b);
                passed = false;
            } else {
                k.a.i.s.p uriParser = request.d;
                if (uriParser != null) {
                    request.e = i_2.a(request.c, uriParser, request.f.b());
                } else {
                    k.a.i.e.c("LoadHelper", "Not support uri. %s", request.c);
                    k.a.i.p.c.a(request.g, p.URI_NO_SUPPORT, request.b);
                    passed = false;
                }
            }

            if (passed) {
                boolean onCall = true;
                // For a local-level request on a URI type that checks the disk cache, a cache miss
                // cancels the load.
                if (!(request.f.b != h0.LOCAL || !request.d.b())) {
                    k.a.i.h.d diskCache = (k.a.i.h.d) request.a.a().d;
                    String diskCacheKey = request.d.a(request.c);
                    if (!diskCache.b(diskCacheKey)) {
                        if (k.a.i.e.a(65538)) {
                            k.a.i.e.b("LoadHelper", "Request cancel. %s. %s", k.a.i.p.d.PAUSE_DOWNLOAD, request.e);
                        }
                        k.a.i.p.c.a(request.g, k.a.i.p.d.PAUSE_DOWNLOAD, request.b);
                        onCall = false;
                    }
                }

                if (onCall) {
                    // Notifies start, then builds the task and runs it inline because it is sync.
                    k.a.i.p.c.a(request.g, request.b);
                    k.a.i.p.a_2 task = request.a.a().b().a(request.a, request.c, request.d, request.e, request.f, request.g, request.h);
                    task.k_3 = request.b;
                    if (k.a.i.e.a(65538)) {
                        k.a.i.e.b("LoadHelper", "Run dispatch submitted. %s", request.e);
                    }
                    task.o();
                }
            }

            // Read after the synchronous run; stays null unless the listener filled the slot.
            return bitmaps[0];
        }
    }
}
