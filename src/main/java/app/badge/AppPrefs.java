/*
 * Persisted app settings: eight typed values, each held by its own PreferenceDelegate in the
 * default SharedPreferences and exposed through get/set pairs that Kotlin callers see as
 * properties. Each accessor passes the matching entry of $$delegatedProperties to its delegate,
 * which reads or writes by its own key and only null-checks that reference. Writing a value equal
 * to a delegate's default removes its key, so later reads fall back to that default. Class
 * initialization fills $$delegatedProperties before any accessor can run.
 */
package app.badge;

import android.app.Application;

import kotlin.jvm.internal.MutablePropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

public final class AppPrefs {
    public final Application application;
    // nowInstall and updateLastAlertDay are read as properties from Kotlin, so their fields stay
    // private and the getters below are used.
    private final PreferenceDelegate<Boolean> nowInstall;
    public final PreferenceDelegate autoCleanDownloadWhenInstallSuccess;
    public final PreferenceDelegate uuid;
    public final PreferenceDelegate selfUpdateLastAlertDay;
    private final PreferenceDelegate<String> updateLastAlertDay;
    public final PreferenceDelegate selfUpdateIgnoredVersionCode;
    public final PreferenceDelegate testServer;
    public final PreferenceDelegate devMode;

    /**
     * A null application throws NullPointerException. Every delegate gets mask 8, which makes
     * PreferenceDelegate drop the null name and open the default preferences, so all eight keys
     * share one file. The default passed also fixes the read type: true/false read with
     * getBoolean, "" with getString, 0 (an Integer) with getInt.
     */
    public AppPrefs(Application application) {
        if (application == null) {
            throw null;
        }
        this.application = application;
        this.nowInstall = new PreferenceDelegate(application, "KEY_BOOLEAN_NOW_INSTALL", true,
                null, 8);
        this.autoCleanDownloadWhenInstallSuccess = new PreferenceDelegate(application,
                        "KEY_BOOLEAN_AUTO_CLEAN_DOWNLOAD_WHEN_INSTALL_SUCCESS", true,
                        null, 8);
        this.uuid = new PreferenceDelegate(application, "KEY_UUID", "",
                null, 8);
        this.selfUpdateLastAlertDay = new PreferenceDelegate(application,
                "KEY_SELF_UPDATE_LAST_ALERT_DAY", "", null, 8);
        this.updateLastAlertDay = new PreferenceDelegate(application, "KEY_UPDATE_LAST_ALERT_DAY", "",
                null, 8);
        this.selfUpdateIgnoredVersionCode = new PreferenceDelegate(application,
                "KEY_SELF_UPDATE_IGNORED_VERSION_CODE", 0,
                null, 8);
        this.testServer = new PreferenceDelegate(application, "KEY_BOOLEAN_TEST_SERVER", false,
                null, 8);
        this.devMode = new PreferenceDelegate(application, "KEY_BOOLEAN_DEV_MODE", false,
                null, 8);
    }

    /**
     * Entries 0 to 7 follow field order: nowInstall, autoCleanDownloadWhenInstallSuccess, uuid,
     * selfUpdateLastAlertDay, updateLastAlertDay, selfUpdateIgnoredVersionCode, testServer,
     * devMode. Accessors hard-code their index, so a new setting needs a new slot here, and the
     * array length of 8 must grow with it.
     */
    public static final KProperty<?>[] $$delegatedProperties;

    static {
        KProperty<?>[] properties = new KProperty<?>[8];
        MutablePropertyReference1Impl nowInstallProperty = new MutablePropertyReference1Impl(Reflection.getOrCreateKotlinClass(AppPrefs.class), "nowInstall", "getNowInstall()Z");
        Reflection.mutableProperty1(nowInstallProperty);
        properties[0] = nowInstallProperty;
        MutablePropertyReference1Impl autoCleanProperty = new MutablePropertyReference1Impl(Reflection.getOrCreateKotlinClass(AppPrefs.class), "autoCleanDownloadWhenInstallSuccess",
                "getAutoCleanDownloadWhenInstallSuccess()Z");
        Reflection.mutableProperty1(autoCleanProperty);
        properties[1] = autoCleanProperty;
        MutablePropertyReference1Impl uuidProperty = new MutablePropertyReference1Impl(Reflection.getOrCreateKotlinClass(AppPrefs.class), "uuid", "getUuid()Ljava/lang/String;");
        Reflection.mutableProperty1(uuidProperty);
        properties[2] = uuidProperty;
        MutablePropertyReference1Impl selfUpdateLastAlertDayProperty = new MutablePropertyReference1Impl(Reflection.getOrCreateKotlinClass(AppPrefs.class), "selfUpdateLastAlertDay",
                "getSelfUpdateLastAlertDay()Ljava/lang/String;");
        Reflection.mutableProperty1(selfUpdateLastAlertDayProperty);
        properties[3] = selfUpdateLastAlertDayProperty;
        MutablePropertyReference1Impl updateLastAlertDayProperty = new MutablePropertyReference1Impl(Reflection.getOrCreateKotlinClass(AppPrefs.class), "updateLastAlertDay",
                "getUpdateLastAlertDay()Ljava/lang/String;");
        Reflection.mutableProperty1(updateLastAlertDayProperty);
        properties[4] = updateLastAlertDayProperty;
        MutablePropertyReference1Impl selfUpdateIgnoredVersionCodeProperty = new MutablePropertyReference1Impl(Reflection.getOrCreateKotlinClass(AppPrefs.class),
                "selfUpdateIgnoredVersionCode", "getSelfUpdateIgnoredVersionCode()I");
        Reflection.mutableProperty1(selfUpdateIgnoredVersionCodeProperty);
        properties[5] = selfUpdateIgnoredVersionCodeProperty;
        MutablePropertyReference1Impl testServerProperty = new MutablePropertyReference1Impl(Reflection.getOrCreateKotlinClass(AppPrefs.class), "testServer", "getTestServer()Z");
        Reflection.mutableProperty1(testServerProperty);
        properties[6] = testServerProperty;
        MutablePropertyReference1Impl devModeProperty = new MutablePropertyReference1Impl(Reflection.getOrCreateKotlinClass(AppPrefs.class), "devMode", "getDevMode()Z");
        Reflection.mutableProperty1(devModeProperty);
        properties[7] = devModeProperty;
        $$delegatedProperties = properties;
    }

    /**
     * Null throws NullPointerException before the delegate is reached; passing "" deletes the
     * stored key because "" is this delegate's default.
     */
    public final void setSelfUpdateLastAlertDay(String value) {
        if (value == null) {
            throw null;
        }
        selfUpdateLastAlertDay.setValue(this, $$delegatedProperties[3], value);
    }

    public final String getSelfUpdateLastAlertDay() {
        return (String) selfUpdateLastAlertDay.getValue(this, $$delegatedProperties[3]);
    }

    /**
     * Unboxes the delegate's Boolean; returns true while the key is absent.
     */
    public final boolean getNowInstall() {
        return nowInstall.getValue(this, $$delegatedProperties[0]);
    }

    /**
     * Storing true, the default, removes the key instead of writing it.
     */
    public final void setNowInstall(boolean value) {
        nowInstall.setValue(this, $$delegatedProperties[0], value);
    }

    public final boolean getAutoCleanDownloadWhenInstallSuccess() {
        return (Boolean) autoCleanDownloadWhenInstallSuccess.getValue(this, $$delegatedProperties[1]);
    }

    public final void setAutoCleanDownloadWhenInstallSuccess(boolean value) {
        autoCleanDownloadWhenInstallSuccess.setValue(this, $$delegatedProperties[1], value);
    }

    public final String getUuid() {
        return (String) uuid.getValue(this, $$delegatedProperties[2]);
    }

    /**
     * Has no null check: a null reaches PreferenceDelegate.setValue, differs from the "" default
     * and matches no type branch, so it throws UnsupportedOperationException. Setting "" removes
     * the key.
     */
    public final void setUuid(String value) {
        uuid.setValue(this, $$delegatedProperties[2], value);
    }

    public final String getUpdateLastAlertDay() {
        return updateLastAlertDay.getValue(this, $$delegatedProperties[4]);
    }

    public final void setUpdateLastAlertDay(String value) {
        updateLastAlertDay.setValue(this, $$delegatedProperties[4], value);
    }

    /**
     * Returns 0 until a non-zero code is stored; storing 0 removes the key. A non-int value under
     * this key makes getInt throw ClassCastException.
     */
    public final int getSelfUpdateIgnoredVersionCode() {
        return (Integer) selfUpdateIgnoredVersionCode.getValue(this, $$delegatedProperties[5]);
    }

    public final void setSelfUpdateIgnoredVersionCode(int value) {
        selfUpdateIgnoredVersionCode.setValue(this, $$delegatedProperties[5], value);
    }

    /**
     * ServiceLocator.getApiService reads this only while building the API service, so a change
     * takes effect after resetApiService.
     */
    public final boolean getTestServer() {
        return (Boolean) testServer.getValue(this, $$delegatedProperties[6]);
    }

    public final void setTestServer(boolean value) {
        testServer.setValue(this, $$delegatedProperties[6], value);
    }

    /**
     * Returns false when unset; setDevMode(false) removes the key.
     */
    public final boolean getDevMode() {
        return (Boolean) devMode.getValue(this, $$delegatedProperties[7]);
    }

    public final void setDevMode(boolean value) {
        devMode.setValue(this, $$delegatedProperties[7], value);
    }
}
