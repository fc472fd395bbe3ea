package app.badge.event;

import android.app.Application;

/**
 * The application-wide store object handed out by ServiceLocator.getAppStore; it only keeps the
 * application.
 */
public final class AppStore {

    public final Application application;

    public AppStore(Application application) {
        // Holds the application, which lives as long as the process, not an activity.
        this.application = application;
    }
}
