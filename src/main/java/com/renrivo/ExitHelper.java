package com.renrivo;

import app.navigation.Navigator;
import app.util.ViewUtils;

/**
 * Leaves the app from its root page: finishes the activity in the foreground.
 */
public final class ExitHelper {

    private ExitHelper() {
    }

    public static void exitApp() {
        // getNavigator ignores its argument, so null is passed.
        Navigator navigator = ViewUtils.getNavigator(null).navigator;
        // With no navigator set, nothing is finished.
        if (navigator != null) {
            navigator.activity.finish();
        }
    }
}
