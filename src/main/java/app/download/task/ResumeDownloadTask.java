/*
 * Base for the resume-style tasks. It holds the application, the downloader, the executor and a
 * key. resumeTask works out a task's next status from its current status, the settings, the active
 * network and the downloading limit. It then resets control, saves the task and starts it when the
 * result is 150. run resumes the single task stored under key, and the subclasses call resumeTask
 * over their own sets of tasks.
 */
package app.download.task;

import android.app.Application;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import app.download2.DownloadTask;
import app.download3.FileDownloadLogger;
import app.util.Utils;
import app.download3.FileDownloader;
import app.download3.SettingsStore;
import download.error.DownloadExecutor;
import download.task.DownloadManager;

public class ResumeDownloadTask implements Runnable {
    /**
     * Used only to look up the connectivity service.
     */
    public Application    application;
    public FileDownloader context;
    /**
     * Empty for subclasses that act on lists or build their own key.
     */
    public String         key;
    public DownloadExecutor executor;

    public ResumeDownloadTask(Application application, FileDownloader context, DownloadExecutor executor, String key) {
        this.application = application;
        this.context = context;
        this.key = key;
        this.executor = executor;


    }

    /**
     * Hook with an empty body. It runs after status and control are set but before the task is
     * saved.
     */
    public void onStatusChanged(download.task.DownloadTask task, int status) {

    }

    public void resumeTask(download.task.DownloadTask task) {
        /* check network status. */
        int status;
        String message;
        // A task in 130 resumes on any connected network. On mobile data its networkType becomes
        // 0, so it no longer waits for Wi-Fi.
        if (130 == ((DownloadTask) task).status) {
            Object systemService = application.getApplicationContext().getSystemService("connectivity");
            Utils.checkNotNull(systemService, "connectivity");
            NetworkInfo networkInfo = ((ConnectivityManager) systemService).getActiveNetworkInfo();
            boolean connected = false;
            if (networkInfo != null) {
                connected = networkInfo.isConnected();
            }

            if (connected) {
                if (networkInfo != null &&
                        networkInfo.isConnected() && networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                    ((DownloadTask) task).networkType = 0;
                }
                status = 150;
            } else {
                message = new StringBuilder("No activated network. ").append(
                        context.formatter.completeStateName(((DownloadTask) task).status)).
                        append(". ").append(((DownloadTask) task).describe()).toString();
                FileDownloadLogger.logWarn(
                        "ResumeDownload",
                        message
                );
                return;
            }
        } else if (120 == ((DownloadTask) task).status) {
            Object systemService = application.getApplicationContext().getSystemService("connectivity");
            Utils.checkNotNull(systemService, "connectivity");
            NetworkInfo networkInfo = ((ConnectivityManager) systemService).getActiveNetworkInfo();
            boolean connected = false;
            if (networkInfo != null) {
                connected = networkInfo.isConnected();
            }

            if (connected) {
                status = 150;
            } else {
                message = new StringBuilder("No activated network. ").append(
                        context.formatter.completeStateName(((DownloadTask) task).status)).
                        append(". ").append(((DownloadTask) task).describe()).toString();
                FileDownloadLogger.logWarn(
                        "ResumeDownload",
                        message
                );
                return;
            }
        } else {
            // Any other status, such as 140 or 170, is worked out again. With reminders on and
            // networkType 1, only Wi-Fi gives 150, and anything else gives 130. Otherwise any
            // connection gives 150 and none gives 120.
            boolean mobileDataRemind =
                    ((SettingsStore) context.settings).isMobileDataRemind();
            Object systemService = application.getApplicationContext().getSystemService("connectivity");
            Utils.checkNotNull(systemService, "connectivity");
            NetworkInfo networkInfo = ((ConnectivityManager) systemService).getActiveNetworkInfo();
            if (mobileDataRemind && 1 == ((DownloadTask) task).networkType) {
                boolean connected = false;
                if (networkInfo != null) {
                    connected = networkInfo.isConnected()
                            && networkInfo.getType()
                            == ConnectivityManager.TYPE_WIFI;
                }
                if (connected) {
                    status = 150;
                } else {
                    status = 130;
                }
            } else {
                boolean connected = false;
                if (networkInfo != null) {
                    connected = networkInfo.isConnected();
                }
                if (connected) {
                    status = 150;
                } else {
                    status = 120;
                }
            }
        }

        // For example, a task in 170 on mobile data with reminders off becomes 150. If the limit
        // is reached it becomes 110 instead, and it is saved but not started.
        boolean downloadingLimitReached = context.isDownloadingLimitReached();
        if (status == 150) {
            if (downloadingLimitReached) {
                status = 110;
            }
        }

        ((DownloadTask) task).status = status;
        ((DownloadTask) task).control = 0;

        onStatusChanged(task, status);

        // The task is saved for every status that reaches this point, including those that will
        // not start.
        context.taskManager.update(task);

        if (status == 150) {
            executor.startDownload(task);
        }
    }

    @Override
    public void run() {
        DownloadManager taskManager = this.context.taskManager;
        download.task.DownloadTask task =
                taskManager.getTask(key);
        if (task == null) {
            // A missing key only logs an error. There is no callback.
            FileDownloadLogger.logErrorText(
                    "ResumeDownload",
                    new StringBuilder("Not found download data. key: ").append(key).toString()
            );
        } else {
            // resumeTask can return early for lack of a network. The log and the resumed callback
            // below still run.
            resumeTask(task);

            FileDownloadLogger.logInfo(
                    "ResumeDownload",
                   context.formatter.completeStateName(((DownloadTask) task).status) + ". " + ((DownloadTask) task).describe()
            );
            context.logger.onTaskResumed(context, task);

        }
    }
}
