package app.badge.stats;

import android.app.Application;

/**
 * The application-wide stats reporter handed out by ServiceLocator.getStatsReporter; it only keeps
 * the application (events themselves go through app.event.Events).
 */
public final class StatsReporter {

    public final Application application;

    public StatsReporter(Application application) {
        // Keeps the application, which lives as long as the process, rather than any activity.
        this.application = application;
    }
}
