/*
 * Retries an update check after connectivity returns. A flag in the default shared preferences
 * marks that a check was skipped for lack of network. When a connectivity broadcast arrives with
 * the flag set, the receiver clears the flag, unregisters itself and posts a new check.
 */
package app.updater;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;

public class NetworkChangeReceiver extends BroadcastReceiver {
    private static final String CHECK_UPDATE_FAILED_FLAG_KEY = "APP_CHECK_UPDATE_FAILED_BECAUSE_NETWORK";

    public AppUpdater updater;

    public NetworkChangeReceiver(AppUpdater updater) {
        this.updater = updater;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("android.net.conn.CONNECTIVITY_CHANGE".equals(intent.getAction())) {
            boolean failureFlag = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext()).getBoolean(CHECK_UPDATE_FAILED_FLAG_KEY, false);
            // Without the flag the broadcast is ignored, so a network change that did not follow a
            // skipped check starts nothing.
            if (failureFlag) {
                clearNetworkFailure(context);
                updater.unregisterNetworkReceiver();
                updater.postCheckUpdate("NetworkChanged");
            }
        }
    }

    public static void markNetworkFailure(Context context) {
        PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext()).edit().putBoolean(CHECK_UPDATE_FAILED_FLAG_KEY, true).apply();
    }

    public static void clearNetworkFailure(Context context) {
        PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext()).edit().remove(CHECK_UPDATE_FAILED_FLAG_KEY).apply();
    }
}
