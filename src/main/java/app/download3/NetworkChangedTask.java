package app.download3;

import android.app.Application;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import app.download.task.ResumeAllWaitingNetworkTask;
import app.download.task.ResumeAllWaitingWifiTask;

import app.util.DensityUtil;

/**
 * Runs after a connectivity change. When a network is up it posts a resume job to the downloader's
 * handler, a Wi-Fi job or a mobile data job. On disconnect it only logs; nothing is paused here.
 */
public class NetworkChangedTask implements Runnable {
    @Override
    public void run() {
        Object service = this.application.getApplicationContext().getSystemService("connectivity");
        DensityUtil.checkExpressionNotNull(service, "connectivity");
        NetworkInfo networkInfo = ((ConnectivityManager) service).getActiveNetworkInfo();
        // A null network info means there is no active network at all.
        boolean isNetworkConnected = networkInfo != null && networkInfo.isConnected();
        if (!isNetworkConnected) {
            FileDownloadLogger.logWarn("DownloadNetworkChangedTask", "Network disconnect");
            return;
        }
        // Type 1 is ConnectivityManager.TYPE_WIFI. Every other connected type, ethernet included,
        // takes the mobile data branch.
        boolean isWifiConnected = networkInfo != null && networkInfo.isConnected() && networkInfo.getType() == 1;
        if (isWifiConnected) {
            FileDownloadLogger.logInfo("DownloadNetworkChangedTask", "Wifi connected");
            FileDownloader fileDownloader = this.downloadContext;
            fileDownloader.handler.post(new ResumeAllWaitingWifiTask(fileDownloader.application, fileDownloader, fileDownloader.executor));
        } else {
            FileDownloadLogger.logInfo("DownloadNetworkChangedTask", "Mobile data connected");
            FileDownloader fileDownloader2 = this.downloadContext;
            fileDownloader2.handler.post(new ResumeAllWaitingNetworkTask(fileDownloader2.application, fileDownloader2, fileDownloader2.executor));
        }
    }

    public NetworkChangedTask(Application application, FileDownloader downloadContext) {
        this.application = application;
        this.downloadContext = downloadContext;
    }

    public Application application;
    public FileDownloader downloadContext;
}
