/*
 * Settings backed by a private SharedPreferences file; AppUpdater reads the disabled flag and
 * writes the last check time through its preferences field.
 */
package app.updater;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesSettings implements AppUpdaterSettings {
    public SharedPreferences preferences;

    public SharedPreferencesSettings(Application application) {
        this.preferences = application.getSharedPreferences("example.app.update", Context.MODE_PRIVATE);
    }
}
