package app.updater;

import android.util.Log;

/**
 * Log of the app updater; the one home of its LogUtil / UpdateLogger / UpdaterLogger names. The
 * first argument is the Android log tag.
 */
public class LogUtil {

    /**
     * Each method returns what Log returns, the number of bytes written.
     */
    public static int debug(String tag, String msg) {
        return Log.d(tag, msg);
    }

    public static int info(String tag, String msg) {
        return Log.i(tag, msg);
    }

    public static int warn(String tag, String msg) {
        return Log.w(tag, msg);
    }

    public static int error(String tag, String msg) {
        return Log.e(tag, msg);
    }
}
