/*
 * Builds the message for an exception raised when launching the package installer fails. The
 * message combines the task's log string, the OS name and version from BuildInfo, the SDK level
 * with a release version and code name looked up from it, the file Uri and the cause's toString.
 * The cause is also chained as the exception's cause. Both lookup tables cover SDK levels 1 to 28
 * and otherwise fall back to "Unknown(n)".
 */
package app.install2;

import android.net.Uri;
import android.os.Build;

import java.util.Locale;

import app.device.BuildInfo;
import app.install.cache.DownloadRecord;

public class InstallerStartException extends InstallException {
    /**
     * The format has eight placeholders filled in the order buildArgs returns them; %d receives
     * SDK_INT. Locale.US keeps the digits ASCII. The task must be a DownloadRecord and the
     * throwable non-null, because its toString is called. On SDK 28 the Android part reads
     * "28/9.0.0/Pie".
     */
    public InstallerStartException(InstallTarget task, Uri fileUri, Throwable throwable) {
        super(String.format(Locale.US, "%s: OS=%s, osVersion=%s, Android=%d/%s/%s, uri: %s, cause=%s",
                buildArgs(task, fileUri, throwable)), throwable);
    }

    /**
     * The array order must match the format string: log string, OS name, OS version, SDK level,
     * version name, code name, Uri, then cause.
     */
    private static Object[] buildArgs(InstallTarget task, Uri fileUri, Throwable throwable) {
        String versionName = versionName(Build.VERSION.SDK_INT);
        String codeName = codeName(Build.VERSION.SDK_INT);
        return new Object[]{((DownloadRecord) task).toLogString(), BuildInfo.osName, BuildInfo.osVersion,
                Build.VERSION.SDK_INT, versionName, codeName, fileUri, throwable.toString()};
    }

    /**
     * Maps an SDK level to a release version string; for example, 20 gives "4.4W" and 25 gives
     * "7.1.1".
     */
    private static String versionName(int sdkInt) {
        switch (sdkInt) {
            case 1:
                return "1.0.0";
            case 2:
                return "1.1.0";
            case 3:
                return "1.5.0";
            case 4:
                return "1.6.0";
            case 5:
                return "2.0.0";
            case 6:
                return "2.0.1";
            case 7:
                return "2.1.0";
            case 8:
                return "2.2.0";
            case 9:
                return "2.3.0";
            case 10:
                return "2.3.3";
            case 11:
                return "3.0.0";
            case 12:
                return "3.1.0";
            case 13:
                return "3.2.0";
            case 14:
                return "4.0.0";
            case 15:
                return "4.0.3";
            case 16:
                return "4.1.0";
            case 17:
                return "4.2.0";
            case 18:
                return "4.3.0";
            case 19:
                return "4.4.0";
            case 20:
                return "4.4W";
            case 21:
                return "5.0.0";
            case 22:
                return "5.1.0";
            case 23:
                return "6.0.0";
            case 24:
                return "7.0.0";
            case 25:
                return "7.1.1";
            case 26:
                return "8.0.0";
            case 27:
                return "8.1.0";
            case 28:
                return "9.0.0";
            // Any level above 28, or below 1, lands here; 29, for instance, gives "Unknown(29)".
            default:
                return "Unknown(" + sdkInt + ")";
        }
    }

    /**
     * Uses the same keys as versionName, so both fall back to "Unknown(n)" for the same levels.
     */
    private static String codeName(int sdkInt) {
        switch (sdkInt) {
            case 1:
                return "Base";
            case 2:
                return "Base1_1";
            case 3:
                return "Cupcake";
            case 4:
                return "Donut";
            case 5:
                return "Eclair";
            case 6:
                return "Eclair01";
            case 7:
                return "EclairMR1";
            case 8:
                return "Froyo";
            case 9:
                return "Gingerbread";
            case 10:
                return "GingerbreadMR1";
            case 11:
                return "Honeycomb";
            case 12:
                return "HoneycombMR1";
            case 13:
                return "HoneycombMR2";
            case 14:
                return "IceCreamSandwich";
            case 15:
                return "IceCreamSandwichMR1";
            case 16:
                return "JellyBean";
            case 17:
                return "JellyBeanMR1";
            case 18:
                return "JellyBeanMR2";
            case 19:
                return "KITKAT";
            case 20:
                return "KitkatWatch";
            case 21:
                return "Lollipop";
            case 22:
                return "LollipopMR1";
            case 23:
                return "Marshmallow";
            case 24:
                return "Nougat";
            case 25:
                return "NougatMR1";
            case 26:
                return "Oreo";
            case 27:
                return "OreoMR1";
            case 28:
                return "Pie";
            default:
                return "Unknown(" + sdkInt + ")";
        }
    }
}
