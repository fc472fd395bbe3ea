package app.badge;

import android.app.Application;

import j.q.c.q;

/**
 * Typed settings, each stored as one SharedPreferences entry in the default preferences file. A
 * property's type is set by its default value: Boolean for true or false, String for "", Integer
 * for 0.
 */
public final class AppPrefs {
    public final Application application;
    public final PreferenceDelegate nowInstall;
    public final PreferenceDelegate autoCleanDownloadWhenInstallSuccess;
    public final PreferenceDelegate uuid;
    public final PreferenceDelegate selfUpdateLastAlertDay;;
    public final PreferenceDelegate updateLastAlertDay;;
    public final PreferenceDelegate selfUpdateIgnoredVersionCode;
    public final PreferenceDelegate testServer;
    public final PreferenceDelegate devMode;

    public AppPrefs(Application application) {
        if (application == null) {
            j.q.c.g_2.a("application");
            throw null;
        }
        this.application = application;
        // Mask 8 replaces the null file name with null again, so every setting lives in the
        // default SharedPreferences.
        this.nowInstall = new PreferenceDelegate(application, "KEY_BOOLEAN_NOW_INSTALL", true,
                null, 8);
        this.autoCleanDownloadWhenInstallSuccess = new PreferenceDelegate(application,
                        "KEY_BOOLEAN_AUTO_CLEAN_DOWNLOAD_WHEN_INSTALL_SUCCESS", true,
                        null, 8);
        // An empty uuid means none has been generated yet; ServiceLocator.getUuid fills it in on
        // first use.
        this.uuid = new PreferenceDelegate(application, "KEY_UUID", "",
                null, 8);
        this.selfUpdateLastAlertDay = new PreferenceDelegate(application,
                "KEY_SELF_UPDATE_LAST_ALERT_DAY", "", null, 8);
        this.updateLastAlertDay = new PreferenceDelegate(application, "KEY_UPDATE_LAST_ALERT_DAY", "",
                null, 8);
        // Zero is the default, so storing 0 removes the key instead of writing it.
        this.selfUpdateIgnoredVersionCode = new PreferenceDelegate(application,
                "KEY_SELF_UPDATE_IGNORED_VERSION_CODE", 0,
                null, 8);
        this.testServer = new PreferenceDelegate(application, "KEY_BOOLEAN_TEST_SERVER", false,
                null, 8);
        this.devMode = new PreferenceDelegate(application, "KEY_BOOLEAN_DEV_MODE", false,
                null, 8);
    }

    /**
     * Entry i describes the property whose delegate is read or written with it; the indices 0 to 7
     * follow the field order and callers pass them by number, such as [2] for uuid and [6] for
     * testServer.
     */
    public static final j.t.h_2[] $$delegatedProperties;

    static {
        // The array length must match the number of delegated properties; adding a setting means
        // adding an entry here and keeping the existing indices unchanged.
        j.t.h_2[] properties = new j.t.h_2[8];
        j.q.c.j_2 nowInstallProperty = new j.q.c.j_2(q.a(AppPrefs.class), "nowInstall", "getNowInstall()Z");
        q.a.a(nowInstallProperty);
        properties[0] = nowInstallProperty;
        j.q.c.j_2 autoCleanProperty = new j.q.c.j_2(q.a(AppPrefs.class), "autoCleanDownloadWhenInstallSuccess",
                "getAutoCleanDownloadWhenInstallSuccess()Z");
        q.a.a(autoCleanProperty);
        properties[1] = autoCleanProperty;
        j.q.c.j_2 uuidProperty = new j.q.c.j_2(q.a(AppPrefs.class), "uuid", "getUuid()Ljava/lang/String;");
        q.a.a(uuidProperty);
        properties[2] = uuidProperty;
        j.q.c.j_2 selfUpdateLastAlertDayProperty = new j.q.c.j_2(q.a(AppPrefs.class), "selfUpdateLastAlertDay",
                "getSelfUpdateLastAlertDay()Ljava/lang/String;");
        q.a.a(selfUpdateLastAlertDayProperty);
        properties[3] = selfUpdateLastAlertDayProperty;
        j.q.c.j_2 updateLastAlertDayProperty = new j.q.c.j_2(q.a(AppPrefs.class), "updateLastAlertDay",
                "getUpdateLastAlertDay()Ljava/lang/String;");
        q.a.a(updateLastAlertDayProperty);
        properties[4] = updateLastAlertDayProperty;
        j.q.c.j_2 selfUpdateIgnoredVersionCodeProperty = new j.q.c.j_2(q.a(AppPrefs.class),
                "selfUpdateIgnoredVersionCode", "getSelfUpdateIgnoredVersionCode()I");
        q.a.a(selfUpdateIgnoredVersionCodeProperty);
        properties[5] = selfUpdateIgnoredVersionCodeProperty;
        j.q.c.j_2 testServerProperty = new j.q.c.j_2(q.a(AppPrefs.class), "testServer", "getTestServer()Z");
        q.a.a(testServerProperty);
        properties[6] = testServerProperty;
        j.q.c.j_2 devModeProperty = new j.q.c.j_2(q.a(AppPrefs.class), "devMode", "getDevMode()Z");
        q.a.a(devModeProperty);
        properties[7] = devModeProperty;
        $$delegatedProperties = properties;
    }

    /**
     * Null is rejected before writing. Writing "" matches the default, so the stored day is
     * deleted rather than saved.
     */
    public final void setSelfUpdateLastAlertDay(String value) {
        if (value == null) {
            j.q.c.g_2.a("<set-?>");
            throw null;
        }
        selfUpdateLastAlertDay.a(this, $$delegatedProperties[3], value);
    }
}
