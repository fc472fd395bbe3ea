package app.navigation;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.router.PageRouter;
import app.router.RouteRegistry;

/**
 * Keeps the activity's page stack: pages are fragments added into one container, each later page
 * on the back stack, and renrivo://&lt;route&gt;?... intents open the routed page.
 */
public final class Navigator {

    public final FragmentActivity activity;
    public final int containerId;
    public final PageRouter pageRouter = new PageRouter(new RouteRegistry());
    /**
     * Set by the first addFragment, so later pages go on the back stack even if the root has since
     * been removed.
     */
    private boolean rootAdded;

    public Navigator(FragmentActivity activity, int containerId) {
        this.activity = activity;
        this.containerId = containerId;
    }

    public void addFragment(Fragment fragment) {
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        // The first page is the root: it stays out of the back stack, so back at the root leaves.
        // A root committed but not yet executed (the main page in onCreate) counts as well.
        boolean root = !rootAdded && fragmentManager.findFragmentById(containerId) == null;
        rootAdded = true;
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(containerId, fragment);
        if (!root) {
            transaction.addToBackStack(null);
        }
        // commit runs later, so a page added right after the root finds nothing in the container
        // yet. rootAdded covers that case.
        transaction.commit();
    }

    /**
     * Opens the page the uri routes to; an unknown route opens nothing.
     */
    public boolean openUri(Uri uri) {
        Fragment fragment = pageRouter.createFragment(uri);
        if (fragment == null) {
            return false;
        }
        addFragment(fragment);
        return true;
    }

    public void onCreate(Bundle savedInstanceState) {
        // A restored activity has its pages back already; only a fresh start follows the deep link.
        if (savedInstanceState == null) {
            handleIntent(activity.getIntent());
        }
    }

    public void onNewIntent(Intent intent) {
        // Later getIntent calls see the newest intent.
        activity.setIntent(intent);
        handleIntent(intent);
    }

    private void handleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        Uri uri = intent.getData();
        // The scheme comparison ignores case. Any other scheme, or no data uri, opens nothing.
        if (uri != null && "renrivo".equalsIgnoreCase(uri.getScheme())) {
            // The result is ignored: an unknown route leaves the current page showing.
            openUri(uri);
        }
    }

    /**
     * Shows dialog fragments on the page stack.
     */
    public interface DialogHost {
        void showDialog(Fragment fragment);
    }

    /**
     * A page that can close its open search results on back.
     */
    public interface SearchHost {
    }
}
