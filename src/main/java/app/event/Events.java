/*
 * A single instance whose methods each forward one call to AnalyticsSink. post breaks an event
 * down into its name and its params map.
 */
package app.event;

import android.app.Activity;
import android.app.Application;

import stubs.analytics.AnalyticsSink;

/**
 * The app's event bus: hands analytics events, errors, page starts/ends and activity
 * resume/pause to the analytics service.
 */
public final class Events {

    /**
     * The one shared instance; the private constructor stops any other instance from being made.
     */
    public static final Events instance = new Events();

    private Events() {
    }

    public void init(Application application) {
        AnalyticsSink.init(application);
    }

    public void post(BaseEvent event) {
        // The params map already holds page_uri whenever the event was built with a page URI.
        AnalyticsSink.onEvent(event.getName(), event.getParams());
    }

    public void post(Throwable error) {
        AnalyticsSink.reportError(error);
    }

    public void onPageStart(String pageName) {
        AnalyticsSink.onPageStart(pageName);
    }

    public void onPageEnd(String pageName) {
        AnalyticsSink.onPageEnd(pageName);
    }

    /**
     * Resume and pause are forwarded per activity, as they arrive.
     */
    public void onResume(Activity activity) {
        AnalyticsSink.onResume(activity);
    }

    public void onPause(Activity activity) {
        AnalyticsSink.onPause(activity);
    }
}
