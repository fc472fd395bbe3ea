package app.analytics;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.Fragment;

import app.navigation.Navigator;
import app.router.PageRouter;
import app.router.RouteRegistry;
import app.util.ViewUtils;

/**
 * The page launcher: a renrivo://&lt;route&gt;?k=v uri, opened in the foreground navigator or sent
 * as an ACTION_VIEW intent when no activity is in the foreground.
 */
public final class PageLauncher {

    public final Uri uri;

    public PageLauncher(Uri uri) {
        this.uri = uri;
    }

    public Fragment toFragment() {
        // Builds a new router and registry on every call.
        return new PageRouter(new RouteRegistry()).createFragment(uri);
    }

    public void launch(Context context) {
        // A context that is not an Activity is passed as null.
        Navigator navigator = ViewUtils.getNavigator(context instanceof Activity ? (Activity) context : null).navigator;
        // A uri the navigator does not open falls through to the intent below.
        if (navigator != null && navigator.openUri(uri)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // The package limits the intent to this app, so no other app's handler for the scheme is
        // chosen.
        intent.setPackage(context.getPackageName());
        if (!(context instanceof Activity)) {
            // Starting an activity from a context that is not an Activity needs a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Builds the uri of one page by route name and its parameters.
     */
    public static final class AppStoreLauncher {

        public final Uri.Builder uri;

        public AppStoreLauncher(String page) {
            this.uri = new Uri.Builder().scheme("renrivo").authority(page);
        }

        public AppStoreLauncher put(String key, String value) {
            // Keys may repeat; each put appends one more parameter.
            uri.appendQueryParameter(key, value);
            return this;
        }

        public AppStoreLauncher put(String key, int value) {
            return put(key, String.valueOf(value));
        }

        public void launch(Context context) {
            new PageLauncher(uri.build()).launch(context);
        }
    }
}
