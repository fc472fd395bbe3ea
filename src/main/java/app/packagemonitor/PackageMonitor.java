/*
 * Wires up monitoring: creates a dispatcher and a cache manager on the shared worker thread, then
 * registers a receiver for package add and remove broadcasts.
 */
package app.packagemonitor;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.HandlerThread;

public class PackageMonitor {
    // Messages handled on the worker thread.
    static final int MSG_NOTIFY_PACKAGE_CHANGED = 9902;
    /**
     * Worker codes and main-thread codes are switched on by different handlers, so each set only
     * needs to be distinct within its own handler.
     */
    static final int MSG_NOTIFY_REFRESH = 9903;
    // Messages handled on the main thread.
    static final int MSG_NOTIFY_PACKAGE_CHANGED_NOTIFIED = 8801;
    static final int MSG_NOTIFY_REFRESHED = 8802;

    public PackageCacheManager cacheManager;
    public CallbackDispatcher dispatcher;

    public PackageMonitor(Context context, PackageStore store,
                          PackageRecordFactory factory, HandlerThread worker) {
        context = context.getApplicationContext();
        dispatcher = new CallbackDispatcher(worker);
        PackageScanner scanner = new PackageScanner(factory);
        cacheManager = new PackageCacheManager(context, scanner, store, dispatcher, worker);

        PackageChangeReceiver receiver = new PackageChangeReceiver(context, cacheManager, scanner, worker);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
        intentFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        // Package broadcasts carry a package: data URI, and an IntentFilter without a data scheme
        // would not match them.
        intentFilter.addDataScheme("package");
        context.registerReceiver(receiver, intentFilter);
    }
}
