/*
 * Reads download settings from a private SharedPreferences file. When a key is unset, it returns a
 * downloading limit of 2 and the mobile-data reminder as on.
 */
package app.download3;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

public class SettingsStore implements PreferenceSource {

    public SharedPreferences prefs;

    public SettingsStore(Application application) {
        prefs = application.getSharedPreferences("me.panpf.download", Context.MODE_PRIVATE);
    }

    public int getDownloadLimit() {
        return prefs.getInt("download_downloading_limit", 2);
    }

    public boolean isMobileDataRemind() {
        return prefs.getBoolean("download_mobile_data_remind", true);
    }
}
