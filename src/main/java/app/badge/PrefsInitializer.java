package app.badge;

import android.content.SharedPreferences;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * This is the lazy initializer behind PreferenceDelegate.prefs. invoke() opens the preferences file
 * when it is first accessed.
 */
public final class PrefsInitializer extends Lambda<SharedPreferences> implements Function0<SharedPreferences> {
    public final PreferenceDelegate delegate;

    public PrefsInitializer(PreferenceDelegate delegate) {
        super(0);
        this.delegate = delegate;
    }

    @Override
    public SharedPreferences invoke() {
        return delegate.openPrefs(delegate.application, delegate.prefsName);
    }
}
