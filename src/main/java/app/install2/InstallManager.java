/*
 * Tracks install status per download key and feeds accepted targets to an AppInstallerHandler that
 * is created on demand. submitTask rejects keys that already have a status, records status 1211
 * and posts an INSTALL message. The task later records 1221 and finally clears the key through
 * removeTask. statusCache is shared with the handler thread and guarded by its own lock, while
 * installHandler is guarded by the manager's monitor. Each status change is also posted on the
 * event bus.
 */
package app.install2;

import android.annotation.SuppressLint;
import android.app.Application;

import androidx.collection.ArrayMap;

import app.install.cache.DownloadRecord;

import java.util.List;
import java.util.Locale;

public class InstallManager {
    
    public Application application;

    public AppInstallerHandler installHandler;
    /**
     * Keyed by DownloadRecord.getKey; a key that is absent means no install is pending or running
     * for it.
     */
    public final ArrayMap<String, Integer> statusCache = new ArrayMap<>();

    public InstallModule installerPolicy;
    public InstallListener installListener;
    public InstallEventBus eventBus;

    public List<InstallFeature> features;
    public List<InstallHook> filters;

    public InstallTarget currentTask;
 
    public InstallManager(Application application,
                          InstallModule installerPolicy,
                          InstallListener installListener,
                          InstallEventBus eventBus,
                          List<InstallFeature> features,
                          List<InstallHook> filters) {
        this.application = application;
        this.installerPolicy = installerPolicy;
        this.installListener = installListener;
        this.eventBus = eventBus;
        this.features = features;
        this.filters = filters;
    }

    public int getStatus(String key) {
        Integer status = null;
        synchronized (statusCache) {
            status = statusCache.getOrDefault(key, null);
        }
        // An absent key reads as -1, the same value that removeTask posts.
        return status != null ? status : -1;
    }
    
    public boolean submitTask(InstallTarget target) {
        DownloadRecord task = (DownloadRecord) target;
        // Holding the manager lock makes the duplicate check and the status write one step. It
        // also keeps onHandlerStopped from clearing installHandler in the middle of a submit.
        synchronized (this) {
            int status = getStatus(task.getKey());
            // A second submit of a key that is still queued or running, with status 1211 or 1221,
            // is logged and refused.
            if (status != -1) {
                if (InstallLogger.isLoggable(InstallLogger.WARN)) {
                    InstallLogger.printer.w("AppInstaller", String.format(
                            Locale.US, "Repeat submit install task. %s:%d", task.getKey(),status));
                }
                return false;
            }

            // installHandler is null at first and again after the handler thread quits on idle, so
            // a new thread is started here.
            if (installHandler == null) {
                installHandler = new AppInstallerHandler(application, this, installListener, new ManagerCallback());
            }
            updateStatus(task, 1211);
            // Removes a pending idle quit so the handler thread stays alive for the message
            // sent next.
            installHandler.handler.removeMessages(AppInstallerHandler.Messages.QUIT);
            installHandler.handler.obtainMessage(AppInstallerHandler.Messages.INSTALL, task).sendToTarget();
            // Cancels the download's notification once the install is queued.
            app.util.ViewUtils.getNotifier(application).cancelDownload(task.downloadInfo);
            return true;
        }
    }

    public void updateStatus(InstallTarget target, int status) {
        DownloadRecord task = (DownloadRecord) target;
        task.setStatus(status);
        synchronized (statusCache) {
            statusCache.put(task.getKey(), status);
        }
        eventBus.postStatus(task.getKey(), status);
    }

    @SuppressLint("WrongConstant")
    public void removeTask(InstallTarget target) {
        DownloadRecord task = (DownloadRecord) target;
        task.setStatus(-1);
        synchronized (statusCache) {
            statusCache.remove(task.getKey());
        }
        // Posting -1 lets observers see that the key was cleared.
        eventBus.postStatus(task.getKey(), -1);
    }
    
    public class ManagerCallback implements AppInstallerHandler.InstallerListener {
        
        public void onHandlerStopped() {
            // This uses the same monitor as submitTask, so the handler reference cannot be dropped
            // while a submit is using it.
            synchronized (InstallManager.this) {
                installHandler = null;
            }
        }

        public void dropTask(InstallTarget target) {
            removeTask(target);
        }
    }
}
