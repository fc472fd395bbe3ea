// Stands in for the outside analytics service behind the app's event bus (app.event.Events): it
// keeps in memory what it is sent, in order, so tests and the launcher can read it back.
package stubs.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public final class AnalyticsSink {

    /** One call received: kind ("init", "event", "error", "page_start", "page_end", "resume", "pause"), name, params. */
    public static final class Record {
        public final String kind;
        public final String name;
        public final Map<String, String> params;

        Record(String kind, String name, Map<String, String> params) {
            this.kind = kind;
            this.name = name;
            this.params = params;
        }

        @Override
        public String toString() {
            return kind + ":" + name + (params == null || params.isEmpty() ? "" : params.toString());
        }
    }

    private static final List<Record> RECORDS = Collections.synchronizedList(new ArrayList<Record>());

    private AnalyticsSink() {
    }

    public static void init(Context context) {
        RECORDS.add(new Record("init", context.getPackageName(), null));
    }

    public static void onEvent(String name, Map<String, String> params) {
        RECORDS.add(new Record("event", name, params));
    }

    public static void reportError(Throwable error) {
        RECORDS.add(new Record("error", String.valueOf(error), null));
    }

    public static void onPageStart(String page) {
        RECORDS.add(new Record("page_start", page, null));
    }

    public static void onPageEnd(String page) {
        RECORDS.add(new Record("page_end", page, null));
    }

    public static void onResume(Context context) {
        RECORDS.add(new Record("resume", context.getClass().getName(), null));
    }

    public static void onPause(Context context) {
        RECORDS.add(new Record("pause", context.getClass().getName(), null));
    }

    /** A copy of everything received so far. */
    public static List<Record> records() {
        synchronized (RECORDS) {
            return new ArrayList<>(RECORDS);
        }
    }

    public static void clear() {
        RECORDS.clear();
    }
}
