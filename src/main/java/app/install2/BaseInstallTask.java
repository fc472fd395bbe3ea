/*
 * Wraps an install in a fixed sequence: record status 1221, notify start, run the subclass's
 * doInstall, then notify end or error. Whatever happens, the finally block removes the task's
 * status from the manager, which lets the same key be submitted again.
 */
package app.install2;

import android.app.Application;

import app.install.cache.DownloadRecord;

public abstract class BaseInstallTask implements Runnable {
    
    public Application context;
    public InstallTarget task;
    public InstallManager manager;
    public InstallListener callback;

    public BaseInstallTask(Application context, InstallTarget task, InstallManager manager, InstallListener callback) {
        this.context = context;
        this.task = task;
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public final void run() {
        // The task must be a DownloadRecord, because these log lines cast it.
        if (InstallLogger.isLoggable(InstallLogger.DEBUG)) {
            InstallLogger.d("BaseInstallTask", "start. " + ((DownloadRecord) task).toLogString());
        }
        try {
            manager.updateStatus(task, 1221);
            callback.onInstallStart(task);
            doInstall();
            callback.onInstallEnd(task);
            if (InstallLogger.isLoggable(InstallLogger.DEBUG)) {
                InstallLogger.d("BaseInstallTask", "success. " + ((DownloadRecord) task).toLogString());
            }
        } catch (InstallException e) {
            // Only InstallException and its subclasses reach onInstallError. An unchecked
            // exception skips both end callbacks, still runs the finally block, and then
            // propagates to the handler thread.
            e.printStackTrace();
            callback.onInstallError(context, task, e);
            if (InstallLogger.isLoggable(InstallLogger.DEBUG)) {
                InstallLogger.e("BaseInstallTask", "failed. " + ((DownloadRecord) task).toLogString());
            }
        } finally {
            manager.removeTask(task);
        }
    }
    
    public abstract void doInstall() throws FileMd5Exception, FileLostException, SignatureReadException, NotApkException, SignatureMismatchException, InstallerStartException;
}
