package app.download3;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.HandlerThread;

/**
 * Hears connectivity changes and posts a NetworkChangedTask to the work thread, so tasks waiting
 * for Wi-Fi or a network resume when one comes up.
 */
public class ConnectivityReceiver extends BroadcastReceiver {
    public FileDownloader downloadContext;
    public Handler handler;

    public ConnectivityReceiver(FileDownloader downloadContext, HandlerThread workThread) {
        this.downloadContext = downloadContext;
        this.handler = new Handler(workThread.getLooper());
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            handler.post(new NetworkChangedTask(downloadContext.application, downloadContext));
        }
    }
}
