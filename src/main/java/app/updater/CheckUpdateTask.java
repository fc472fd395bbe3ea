/*
 * Runnable posted on the updater's worker handler that gates an update check on the disabled flag
 * and on network availability. When online, it clears any pending network-failure state and either
 * starts a CheckUpdateThread or asks the running one to repeat. When offline, it records the
 * failure and registers a receiver, so that a connectivity change posts the check again.
 */
package app.updater;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import app.util.MessageBuilder;

public class CheckUpdateTask implements Runnable {
    public Application application;
    public AppUpdater updater;
    public String from;

    public CheckUpdateTask(Application application, AppUpdater updater, String from) {
        this.application = application;
        this.updater = updater;
        this.from = from;
    }

    @Override
    public void run() {
        if (updater.isDisabled()) {
            LogUtil.debug("AppUpdater", MessageBuilder.startMessage("CheckUpdateTask. App update disabled. ").append(from).toString());
            return;
        }

        ConnectivityManager conn = (ConnectivityManager) application.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = conn != null ? conn.getActiveNetworkInfo() : null;
        // A null ConnectivityManager is treated the same as having no network.
        if (networkInfo != null && networkInfo.isAvailable()) {
            updater.unregisterNetworkReceiver();
            NetworkChangeReceiver.clearNetworkFailure(application);

            // If a check thread is already running, setting the rerun flag makes that thread loop
            // once more instead of starting a second thread.
            if (CheckUpdateThread.isChecking) {
                CheckUpdateThread.rerunRequested = true;
                LogUtil.debug("AppUpdater", MessageBuilder.startMessage("CheckUpdateThread running. ").append(from).toString());
            } else {
                new CheckUpdateThread(updater, from).start();
            }
        } else {
            LogUtil.debug("AppUpdater", MessageBuilder.startMessage("Network unavailable. ").append(from).toString());
            NetworkChangeReceiver.markNetworkFailure(application);
            updater.registerNetworkReceiver();
        }
    }
}
