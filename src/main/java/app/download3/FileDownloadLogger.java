/*
 * Static logging front end over android.util.Log. A numeric threshold in level filters calls, and
 * every line is printed under the Android tag "FileDownloader" through the shared printer. Callers
 * pass their own tag, which formatMessage turns into a "tag. message" prefix. Each method returns
 * 0 when filtered, otherwise the result of the Log call.
 */
package app.download3;

import android.text.TextUtils;
import android.util.Log;

import java.util.Locale;

public class FileDownloadLogger {
    /**
     * The levels are increasing powers of two, but isLevelEnabled compares them numerically, so
     * they act as ordered thresholds, not bit flags. NONE (32) is above ERROR (16), so it silences
     * every method here.
     */
    public static final int VERBOSE = 1;
    public static final int DEBUG = 1 << 1;
    public static final int INFO = 1 << 2;
    public static final int WARNING = 1 << 3;
    public static final int ERROR = 1 << 4;
    public static final int NONE = 1 << 5;

    public static int level = INFO;

    /**
     * Every log method casts printer to AndroidLogPrinter, since LogPrinter declares no methods.
     * Assigning any other LogPrinter here makes those casts throw ClassCastException.
     */
    public static LogPrinter printer = new AndroidLogPrinter();

    public static boolean isLevelEnabled(int level) {
        // A call passes when its own level is at least the current one. With level INFO (4),
        // WARNING (8) passes and DEBUG (2) does not.
        return level >= FileDownloadLogger.level;
    }

    public static int logErrorText(String tag, String message) {
        if (!isLevelEnabled(ERROR)) return 0;
        // The caller's tag becomes part of the text, while the Android tag stays "FileDownloader".
        String text = formatMessage(tag, message);
        return ((AndroidLogPrinter) printer).error("FileDownloader", text);
    }

    public static int logError(String message) {
        if (!isLevelEnabled(ERROR)) return 0;
        return ((AndroidLogPrinter) printer).error("FileDownloader", message);
    }

    public static int logErrorWithCause(String message, Throwable e) {
        if (!isLevelEnabled(ERROR)) return 0;
        return ((AndroidLogPrinter) printer).errorWithCause("FileDownloader", message, e);
    }

    public static String levelName() {
        switch (level) {
            case VERBOSE:
                return "VERBOSE";
            case DEBUG:
                return "DEBUG";
            case INFO:
                return "INFO";
            case WARNING:
                return "WARNING";
            case ERROR:
                return "ERROR";
            case NONE:
                return "NONE";
        }
        // Any value that is not exactly one of the constants, such as 3, prints as UNKNOWN(3).
        return "UNKNOWN(" + level + ")";
    }

    public static class AndroidLogPrinter implements LogPrinter {
        public int debug(String tag, String message) {
            return Log.d(tag, message);
        }

        public int errorWithCause(String tag, String message, Throwable t) {
            return Log.e(tag, message, t);
        }

        public int error(String tag, String message) {
            return Log.e(tag, message);
        }

        public int warnWithCause(String tag, String message, Throwable t) {
            return Log.w(tag, message, t);
        }

        public int info(String tag, String message) {
            return Log.i(tag, message);
        }

        public int verbose(String tag, String message) {
            return Log.v(tag, message);
        }

        public int warn(String tag, String message) {
            return Log.w(tag, message);
        }
    }

    public static int logVerbose(String tag, String message) {
        if (!isLevelEnabled(VERBOSE)) return 0;
        String text = formatMessage(tag, message);
        return ((AndroidLogPrinter) printer).verbose("FileDownloader", text);
    }

    public static int logDebug(String tag, String message) {
        if (!isLevelEnabled(DEBUG)) return 0;
        String text = formatMessage(tag, message);
        return ((AndroidLogPrinter) printer).debug("FileDownloader", text);
    }

    public static int logInfo(String tag, String message) {
        if (!isLevelEnabled(INFO)) return 0;
        String text = formatMessage(tag, message);
        return ((AndroidLogPrinter) printer).info("FileDownloader", text);
    }

    public static int logWarn(String tag, String message) {
        if (!isLevelEnabled(WARNING)) return 0;
        String text = formatMessage(tag, message);
        return ((AndroidLogPrinter) printer).warn("FileDownloader", text);
    }

    public static String formatMessage(String tag, String message) {
        // TextUtils.isEmpty treats null and "" alike, and either returns the message unchanged.
        // Otherwise the result is "tag. message", formatted with Locale.US.
        if (!TextUtils.isEmpty(tag)) {
            return String.format(Locale.US, "%s. %s", tag, message);
        }
        return message;
    }

    public interface LogPrinter {
    }
}
