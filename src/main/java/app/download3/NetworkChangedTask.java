/*
 * Re-checks connectivity when it runs and resumes downloads that were waiting for a network. It
 * logs and returns if there is no connected active network. Otherwise it posts a Wi-Fi-specific or
 * a general resume task to the downloader's handler, passing the downloader's own application and
 * executor.
 */
package app.download3;

import android.app.Application;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import app.download.task.ResumeAllWaitingNetworkTask;
import app.download.task.ResumeAllWaitingWifiTask;

import app.util.Utils;

public class NetworkChangedTask implements Runnable {
    @Override
    public void run() {
        Object service = this.application.getApplicationContext().getSystemService("connectivity");
        Utils.checkExpressionNotNull(service, "connectivity");
        NetworkInfo networkInfo = ((ConnectivityManager) service).getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when there is no default network, so a null result
        // counts as disconnected.
        boolean isNetworkConnected = networkInfo != null && networkInfo.isConnected();
        if (!isNetworkConnected) {
            FileDownloadLogger.logWarn("DownloadNetworkChangedTask", "Network disconnect");
            return;
        }
        // Every other connected type, ethernet included, takes the mobile data branch.
        boolean isWifiConnected = networkInfo != null && networkInfo.isConnected() && networkInfo.getType() == ConnectivityManager.TYPE_WIFI;
        if (isWifiConnected) {
            FileDownloadLogger.logInfo("DownloadNetworkChangedTask", "Wifi connected");
            // The resume work is posted rather than run inline, so it runs on whatever thread owns
            // downloader.handler.
            downloader.handler.post(new ResumeAllWaitingWifiTask(downloader.application, downloader, downloader.executor));
        } else {
            FileDownloadLogger.logInfo("DownloadNetworkChangedTask", "Mobile data connected");
            downloader.handler.post(new ResumeAllWaitingNetworkTask(downloader.application, downloader, downloader.executor));
        }
    }

    public NetworkChangedTask(Application application, FileDownloader downloader) {
        this.application = application;
        this.downloader = downloader;
    }

    public Application application;
    public FileDownloader downloader;
}
