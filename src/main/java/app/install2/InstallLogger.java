/*
 * Filters installer log calls against a global threshold and passes those that get through to a
 * replaceable printer, which writes to Android's log under one fixed tag; formatMessage folds the
 * caller's own tag into the message text.
 */
package app.install2;

import android.text.TextUtils;
import android.util.Log;

import java.util.Locale;

/**
 * Log of the app installer (Android tag "AppInstaller"). Levels are single bits rising in severity,
 * as in MonitorLog; a message is printed when its level is at or above the current threshold.
 */
public class InstallLogger {
    public static final int VERBOSE = 0x1;
    public static final int DEBUG = 0x2;
    public static final int INFO = 0x4;
    public static final int WARN = 0x8;
    public static final int ERROR = 0x10;
    public static final int NONE = 0x20;

    private static final String TAG = "AppInstaller";

    /**
     * With the INFO default, d prints nothing while e and log print; NONE is above every message
     * level, so setting it silences all output.
     */
    public static int level = INFO;
    /**
     * Mutable: swapping it redirects every message.
     */
    public static Printer printer = new Printer();

    public static boolean isLoggable(int level) {
        // Example: at INFO (4), DEBUG (2) fails and ERROR (16) passes.
        return level >= InstallLogger.level;
    }

    public static int d(String tag, String msg) {
        if (!isLoggable(DEBUG)) {
            // A filtered call returns 0 instead of the printer's result.
            return 0;
        }
        return printer.d(TAG, formatMessage(tag, msg));
    }

    public static int e(String tag, String msg) {
        if (!isLoggable(ERROR)) {
            return 0;
        }
        return printer.e(TAG, formatMessage(tag, msg));
    }

    /**
     * A warning without a tag of its own.
     */
    public static int log(String msg) {
        if (!isLoggable(WARN)) {
            return 0;
        }
        return printer.w(TAG, msg);
    }

    public static String levelName() {
        switch (level) {
            case VERBOSE:
                return "VERBOSE";
            case DEBUG:
                return "DEBUG";
            case INFO:
                return "INFO";
            case WARN:
                return "WARNING";
            case ERROR:
                return "ERROR";
            case NONE:
                return "NONE";
            default:
                // Any value that equals none of the constants, such as a mix of bits, lands here.
                return "UNKNOWN(" + level + ")";
        }
    }

    public static String formatMessage(String tag, String msg) {
        // Tag "Net" and message "started" give "Net. started"; a null or empty tag leaves the
        // message unchanged.
        return !TextUtils.isEmpty(tag) ? String.format(Locale.US, "%s. %s", tag, msg) : msg;
    }

    public static class Printer {

        public int d(String tag, String msg) {
            return Log.d(tag, msg);
        }

        public int w(String tag, String msg) {
            return Log.w(tag, msg);
        }

        public int e(String tag, String msg) {
            return Log.e(tag, msg);
        }
    }
}
