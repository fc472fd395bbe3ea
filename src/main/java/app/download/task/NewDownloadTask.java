/*
 * Creates a download from a request, or resumes the one that already exists. The pre-transfer
 * processors run first and can veto. The key is packageName plus ":" plus versionCode. An existing
 * task is resumed, unless its status is 190, in which case it is deleted and created again. For a
 * new task, the status comes from the settings, the network and the concurrency limit. The task is
 * saved, put in the repository and announced to listeners, and started only when its status is
 * 150.
 */
package app.download.task;

import android.app.Application;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.List;

import app.download2.AppUpdateInfo;
import app.download2.DownloadStore;
import app.download2.DownloadTask;
import app.download3.DownloadParcelable;
import app.download3.FileDownloadLogger;
import app.util.Utils;
import app.download3.FileDownloader;
import app.download3.PrioritizedItem;
import app.download3.SettingsStore;
import app.download3.TaskProcessor;
import download.error.BaseDownloadException;
import download.error.DownloadExecutor;
import download.task.DownloadManager;

public class NewDownloadTask extends ResumeDownloadTask {
    /**
     * run casts this to AppUpdateInfo, so any other DownloadParcelable fails with a
     * ClassCastException.
     */
    public DownloadParcelable    request;

    public NewDownloadTask(Application application, FileDownloader context,
                    DownloadExecutor executor, DownloadParcelable request) {
        // The key is passed empty because run builds its own key from the request.
        super(application, context, executor, "");

        this.request = request;
    }

    @Override
    public void run() {
        // Any hook can veto the request by throwing BaseDownloadException. The error is then
        // reported through onTaskCreateFailed and nothing is created.
        List<PrioritizedItem<TaskProcessor>> processors = this.context.preTransferProcessors;
        if (processors != null) {
            // Processors run in list order. The first one that throws stops the rest and ends run.
            for (PrioritizedItem<TaskProcessor> processor : processors) {
                try {
                    processor.value.process(context, request);
                } catch (BaseDownloadException e) {
                    e.printStackTrace();
                    context.logger.onTaskCreateFailed(context, request, e);
                    return;
                }
            }
        }

        DownloadManager taskManager = context.taskManager;
        AppUpdateInfo request =
                (AppUpdateInfo) this.request;
        // For example, package "com.example.app" with versionCode 42 gives the key
        // "com.example.app:42".
        String key = request.packageName + ":" + request.versionCode;
        download.task.DownloadTask task =
                taskManager.getTask(key);
        if (task != null) {
            app.download2.DownloadTask downloadTask =
                    (app.download2.DownloadTask) task;
            // An existing task in status 190 is removed together with its file. It is then
            // recreated from scratch instead of being resumed.
            if (190 == downloadTask.status) {
                taskManager.deleteTask(key, true);
                task = null;
            }
        }
        if (task != null) {
            super.resumeTask(task);

            FileDownloadLogger.logInfo(
                    "NewDownload",
                    new StringBuilder("Resume download. ").append(request.describe()).toString()
            );
            context.logger.onTaskResumed(context, task);
        } else {
            int requestNetworkType = request.getNetworkType();

            int networkType;
            int status;
            /* active network. */
            Object systemService = application.getApplicationContext().getSystemService("connectivity");
            Utils.checkNotNull(systemService, "connectivity");
            NetworkInfo activeNetworkInfo = ((ConnectivityManager) systemService).getActiveNetworkInfo();
            // If mobile-data reminders are on, or the request asks for type 1, the task is stored
            // with networkType 1 and only a connected Wi-Fi network counts. That gives 150 on
            // Wi-Fi and 130 otherwise.
            if (((SettingsStore) context.settings).isMobileDataRemind()
                    || request.getNetworkType() == 1) {
                networkType = 1;
                boolean connected = false;
                if (activeNetworkInfo != null) {
                    connected = activeNetworkInfo.isConnected()
                            && activeNetworkInfo.getType()
                            == ConnectivityManager.TYPE_WIFI;
                }
                if (connected) {
                    status = 150;
                } else {
                    status = 130;
                }
            } else {
                // Otherwise the request's own network type is kept, and any connected network
                // gives 150. No connection gives 120.
                networkType = requestNetworkType;
                boolean connected = false;
                if (activeNetworkInfo != null) {
                    connected = activeNetworkInfo.isConnected();
                }
                if (connected) {
                    status = 150;
                } else {
                    status = 120;
                }
            }

            boolean downloadingLimitReached = context.isDownloadingLimitReached();
            // Only a 150 can be lowered to 110 when the limit is reached. Statuses 120 and 130 are
            // left as they are.
            if (status == 150) {
                if (downloadingLimitReached) {
                    status = 110;
                }
            }

            /* create download task. */
            task = request.createTask();
            DownloadTask downloadTask = (DownloadTask) task;
            downloadTask.status = status;
            downloadTask.networkType = networkType;
            downloadTask.control = 0;
            downloadTask.setDownloaderVersion(123);
            downloadTask.setStartTime(System.currentTimeMillis());

            ((DownloadStore) taskManager.store).insert(task);
            taskManager.taskRepository.addOrReplace(task);

            taskManager.notifier.dispatchTasks();
            taskManager.notifier.notifyStatusChanged(downloadTask.getTaskKey());
            // Tasks in 110, 120 or 130 are saved but not started. They stay until a later resume
            // changes their status.
            if (status == 150) {
                executor.startDownload(task);
            }

            FileDownloadLogger.logInfo(
                    "NewDownload",
                   context.formatter.completeStateName(downloadTask.status) + ". " + request.describe()
            );


            // The created callback is sent for every newly created task, whatever its status.
            context.logger.onTaskCreated(context, task);
        }
    }
}
