/*
 * Broadcast receiver that turns package install and removal broadcasts into tasks on the worker
 * thread, where they run in queue order after the initial trim.
 */
package app.packagemonitor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

/**
 * Receiver listen to package change broadcast.
 */
public class PackageChangeReceiver extends BroadcastReceiver {

    public Context context;
    public Handler handler;
    public PackageCacheManager cacheManager;
    public PackageScanner scanner;

    public PackageChangeReceiver(Context context, PackageCacheManager cacheManager, PackageScanner scanner, HandlerThread worker) {
        this.context = context.getApplicationContext();
        this.cacheManager = cacheManager;
        this.scanner = scanner;
        this.handler = new Handler(worker.getLooper());
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Uri uri = intent.getData();
        // A data URI of package:com.example.app yields com.example.app; broadcasts with no data
        // URI or an empty part are ignored.
        String packageName = uri != null ? uri.getEncodedSchemeSpecificPart() : null;
        if (TextUtils.isEmpty(packageName)) {
            return;
        }
        String action = intent.getAction();
        if (Intent.ACTION_PACKAGE_ADDED.equals(action)) {
            // The stored application context is passed on, not the context given to onReceive.
            handler.post(new AddPackageTask(this.context, cacheManager, scanner, packageName));
        } else if (Intent.ACTION_PACKAGE_REMOVED.equals(action)) {
            handler.post(new RemovePackageTask(cacheManager, packageName));
        }
    }
}
