/*
 * Applies a pick from ConcurrentLimitDialog's list. It posts the chosen string on the event bus,
 * saves positive values to shared preferences, stamps the limit live data, and then asks the
 * downloader to start the next download. The limits array must be the same one the dialog shows,
 * so that which indexes the tapped item.
 */
package app.dialog;

import app.event.ConcurrentLimitEvent;

import android.content.DialogInterface;
import android.content.SharedPreferences;

import app.download3.PreferenceSource;
import app.download3.SettingsStore;

import app.util.ViewUtils;

public final class ConcurrentLimitClickListener implements DialogInterface.OnClickListener {
    public final String[] limits;
    public final ConcurrentLimitDialog dialog;

    public ConcurrentLimitClickListener(String[] limits, ConcurrentLimitDialog dialog) {
        this.limits = limits;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {

        // The event carries the raw string and is posted before anything is saved.
        ViewUtils.getEventBus(this.dialog).post(new ConcurrentLimitEvent(limits[which]));

        PreferenceSource settings = ViewUtils.getAppDownloader(this.dialog).settings;
        // Example: tapping the third item gives which = 2, so the string is "3" and the limit is
        // 3. A non-numeric item would throw NumberFormatException here, after the event was
        // already posted.
        int limit = Integer.parseInt(limits[which]);
        // This cast assumes the downloader's settingsStore is a SettingsStore; any other
        // implementation throws ClassCastException.
        SettingsStore settingsStore = (SettingsStore) settings;
        // A value of zero or less is not stored, but the live data update and startNext still run.
        if (limit > 0) {
            SharedPreferences.Editor editor =
                    settingsStore.prefs.edit();
            editor.putInt("download_downloading_limit", limit);
            // apply writes to disk asynchronously, and the in-memory preferences see the new value
            // at once.
            editor.apply();
        }

        // The current time works as a change signal, because each tap sets a new value and
        // observers are notified.
        ViewUtils.getLiveDataStore(this.dialog).limitLiveData.setValue(Long.valueOf(System.currentTimeMillis()));

        // Called after the limit is saved, so a raised limit can start waiting downloads right
        // away.
        ViewUtils.getAppDownloader(this.dialog).startNext();
    }
}
