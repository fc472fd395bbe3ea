package app.device;

import android.os.Build;

/**
 * The device's OS as the install error messages report it: the vendor's brand and its build.
 */
public final class BuildInfo {

    /**
     * Both values are read once, from android.os.Build, when this class loads.
     */
    public static final String osName = Build.BRAND;
    public static final String osVersion = Build.DISPLAY;

    private BuildInfo() {
    }
}
