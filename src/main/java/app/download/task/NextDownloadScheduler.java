/*
 * Picks the first pending download task, sets it to downloading (150) or to a waiting status based
 * on the current network and the mobile-data setting, and saves it through the task manager. Only
 * a task set to downloading is started on the executor. Nothing happens when the downloader is at
 * its concurrent limit or no task is pending. run just calls startNext, so the scheduler can be
 * posted as a Runnable.
 */
package app.download.task;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import app.util.Utils;
import app.download3.FileDownloadLogger;
import app.download3.FileDownloader;
import app.download3.SettingsStore;
import download.error.DownloadExecutor;
import download.task.DownloadManager;
import download.task.DownloadTask;
import download.task.PendingStatusFilter;
import download.task.TaskRepository;

public class NextDownloadScheduler implements Runnable{
    public Application         app;
    public FileDownloader      downloader;
    public DownloadExecutor    executor;

    public void startNext() {
        DownloadManager manager = this.downloader.taskManager;

        // Checked before the lookup, so no task changes status while the limit is reached.
        if (this.downloader.isDownloadingLimitReached()) {
            FileDownloadLogger.logWarn("NextDownload", "Reach max downloading limit");
            return ;
        }

        TaskRepository repository = manager.taskRepository;
        // A null result means no task passes the pending filter.
        DownloadTask task = repository.findFirst(new PendingStatusFilter(repository));
        if (task == null) {
            FileDownloadLogger.logInfo("NextDownload", "No waiting limit task");
            return ;
        }

        int nextStatus;

        Object service = app.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        Utils.checkNotNull(service, "connectivity");
        ConnectivityManager cm = (ConnectivityManager) service;
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        boolean networkConnected = networkInfo != null && networkInfo.isConnected();
        // The Wi-Fi rule applies when the mobile-data reminder is on and the task's networkType is
        // 1. Connected over mobile gives 130, connected over Wi-Fi gives 150, and offline gives
        // 130.
        if (((SettingsStore) this.downloader.settings).isMobileDataRemind() &&
                1 == ((app.download2.DownloadTask)task).networkType) { // 仅在wifi环境下连接
            networkConnected = networkInfo != null && networkInfo.isConnected() &&
                    ConnectivityManager.TYPE_WIFI == networkInfo.getType();
            // 150: downloading, 130: waiting for Wi-Fi
            if (networkConnected)
                nextStatus = 150;
            else
                nextStatus = 130;
        } else { // 仅在有网络连接的情况下
            // 150: downloading, 120: no network
            if (networkConnected)
                nextStatus = 150;
            else
                nextStatus = 120;
        }

        app.download2.DownloadTask downloadTask = (app.download2.DownloadTask) task;
        downloadTask.status = nextStatus;
        downloadTask.control = 0;
        // The task is saved before startDownload, with control reset to 0, so the executor
        // receives it already in its new status.
        manager.update(task);
        // Only a task set to downloading is handed to the executor; 130 and 120 wait for a later
        // run.
        if (nextStatus == 150) {
            executor.startDownload(task);
        }
        FileDownloadLogger.logInfo("NextDownload", downloadTask.describe());
    }

    @Override
    public void run() {
        startNext();
    }

    public NextDownloadScheduler(Application app, FileDownloader downloader, DownloadExecutor executor) {
        this.app = app;
        this.downloader = downloader;
        this.executor = executor;
    }
}
