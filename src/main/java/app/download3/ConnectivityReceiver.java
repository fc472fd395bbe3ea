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
    public FileDownloader downloader;
    public Handler handler;

    public ConnectivityReceiver(FileDownloader downloader, HandlerThread workThread) {
        this.downloader = downloader;
        // Work goes to the workThread's looper, which keeps onReceive short.
        this.handler = new Handler(workThread.getLooper());
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Other actions are ignored.
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            handler.post(new NetworkChangedTask(downloader.application, downloader));
        }
    }
}
