/*
 * Static logging facade that filters messages against a numeric threshold and writes them through
 * an Android Log printer under one fixed tag, with the caller's tag prefixed to the text.
 */
package app.packagemonitor;

import android.text.TextUtils;
import android.util.Log;

import java.util.Locale;

public class MonitorLog {
    /**
     * Levels are single bits in rising severity, so comparing magnitudes orders them.
     */
    public static final int VERBOSE = 0x1;
    public static final int DEBUG = 0x2;
    public static final int INFO = 0x4;
    public static final int WARN = 0x8;
    public static final int ERROR = 0x10;
    public static final int NONE = 0x20;

    private static final String TAG = "PackageMonitor";

    public static int level = INFO;
    public static LogPrinter printer = new AndroidLogPrinter();

    public static int error(String tag, String msg) {
        if (!isLoggable(ERROR)) {
            return 0;
        }
        // printer must remain an AndroidLogPrinter because it is cast before use; the result is
        // Log's return value, or 0 when the message is filtered.
        return ((AndroidLogPrinter) printer).error(TAG, formatMessage(tag, msg));
    }

    public static int debug(String tag, String msg) {
        if (!isLoggable(DEBUG)) {
            return 0;
        }
        return ((AndroidLogPrinter) printer).debug(TAG, formatMessage(tag, msg));
    }

    public static boolean isLoggable(int level) {
        // A message passes when its level is at or above the threshold: under the default INFO,
        // debug (0x2) returns 0 while error (0x10) logs, and NONE (0x20) silences both.
        return level >= MonitorLog.level;
    }

    public static String levelName() {
        String levelName = "UNKNOWN";
        switch (level) {
            case ERROR:
                levelName = "ERROR";
                break;
            case WARN:
                levelName = "WARNING";
                break;
            case INFO:
                levelName = "INFO";
                break;
            case DEBUG:
                levelName = "DEBUG";
                break;
            case VERBOSE:
                levelName = "VERBOSE";
                break;
            case NONE:
                levelName = "NONE";
                break;
            default:
                // An unlisted threshold such as 3 yields UNKNOWN(3).
                levelName += "(" + level + ")";
                break;
        }
        return levelName;
    }

    public static String formatMessage(String tag, String msg) {
        // Tag "Scan" and text "done" give "Scan. done"; a null or empty tag returns the text
        // unchanged.
        return !TextUtils.isEmpty(tag) ? String.format(Locale.US, "%s. %s", tag, msg) : msg;
    }

    public interface LogPrinter {
    }

    public static class AndroidLogPrinter implements LogPrinter {

        public int error(String tag, String msg) {
            return Log.e(tag, msg);
        }

        public int warn(String tag, String msg) {
            return Log.w(tag, msg);
        }

        public int debug(String tag, String msg) {
            return Log.d(tag, msg);
        }
    }
}
