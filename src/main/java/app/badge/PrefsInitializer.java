package app.badge;

import j.q.b.a_2;

/**
 * This is the lazy initializer behind PreferenceDelegate.prefs. c() opens the preferences file
 * when it is first accessed.
 */
public final class PrefsInitializer extends j.q.c.h_2 implements a_2 {
    public final PreferenceDelegate delegate;

    public PrefsInitializer(PreferenceDelegate delegate) {
        super(0);
        this.delegate = delegate;
    }

    @Override
    public Object c() {
        PreferenceDelegate delegate = this.delegate;
        return delegate.openPrefs(delegate.application, delegate.prefsName);
    }
}
