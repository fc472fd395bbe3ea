/*
 * Static helpers that resolve app-wide objects from whatever Android handle the caller has (a
 * Context, a Fragment or a View), plus small view, window, storage and list helpers. Most
 * accessors reduce their argument to the Application through getApplicationContext and pass it to
 * ServiceLocator.INSTANCE. The AppManager-based accessors read a field of the AppManager returned
 * for that Application. Some overloads ignore their argument and return a shared instance. The
 * page helpers tie view-model LiveData to the fragment's view lifecycle, so they only work once
 * that view exists. Main-thread posting and the foreground navigator go through static state that
 * every caller shares.
 */
package app.util;

import android.app.Activity;
import android.app.Application;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.StatFs;
import android.util.TypedValue;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.badge.BadgeCountTracker;
import app.badge.LiveDataStore;
import app.badge.AppPrefs;
import app.badge.ServiceLocator;
import app.updater.UpdateChecker;
import app.download.AppManager;
import app.download2.DownloaderFactory;
import app.event.Events;
import app.history.DatabaseHolder;
import app.install.AppWatcher;
import app.install2.AppInstaller;
import app.navigation.Navigator;
import app.notification.NotificationHelper;
import app.packagemonitor.PackageMonitor;
import app.paging.ListStateObserver;
import app.paging.LoadMoreObserver;
import app.paging.PageViewModel;
import app.paging.PagedListObserver;
import app.paging.PagedViewModel;
import app.paging.RefreshListener;
import app.paging.StateObserver;
import app.updater.AppUpdater;

import com.renrivo.widget.StateView;

import lib.kit.adapter.ItemHolder;
import lib.kit.adapter.more.PageLoader;
import lib.kit.adapter.paged.DiffAdapter;

import kotlin.properties.ReadOnlyProperty;
import kotlin.reflect.KProperty;

import me.panpf.sketch.SketchView;
import me.panpf.sketch.request.DisplayOptions;

/**
 * The app's view and singleton helpers: accessors of the app-wide objects kept by ServiceLocator
 * and AppManager, and small view and list helpers.
 */
public final class ViewUtils {

    /**
     * The class holds only static members and is never instantiated.
     */
    private ViewUtils() {
    }

    /**
     * Bound to the main looper when the class loads, so runnables posted through it run on the UI
     * thread whichever thread posts them.
     */
    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    // ---- application and app singletons ----

    public static Application getApplication(Context context) {
        // Casts the application context to Application; a context whose application context is not
        // an Application would throw ClassCastException here.
        return (Application) context.getApplicationContext();
    }

    public static Application getApplication(Fragment fragment) {
        // requireContext throws IllegalStateException while the fragment is not attached, so call
        // this only between attach and detach.
        return (Application) fragment.requireContext().getApplicationContext();
    }

    public static Application getApplication(View view) {
        return getApplication(view.getContext());
    }

    /**
     * Gives the same result as getApplication(Fragment); only the name differs.
     */
    public static Application getAppContext(Fragment fragment) {
        return getApplication(fragment);
    }

    /**
     * The argument is not used: every getEventBus overload returns the single static Events
     * instance.
     */
    public static Events getEventBus(Context context) {
        return Events.instance;
    }

    public static Events getEventBus(Fragment fragment) {
        return Events.instance;
    }

    public static Events getEventBus(View view) {
        return Events.instance;
    }

    /**
     * Hands the Application to ServiceLocator, which supplies the AppManager; the downloader,
     * installer, watcher, updater and package monitor accessors below each read one field of this
     * object.
     */
    public static AppManager getAppManager(Context context) {
        return ServiceLocator.INSTANCE.getAppManager(getApplication(context));
    }

    /** The app downloader (AppManager.downloader). */
    public static DownloaderFactory getAppDownloader(Context context) {
        return getAppManager(context).downloader;
    }

    public static DownloaderFactory getAppDownloader(Fragment fragment) {
        return getAppDownloader(fragment.requireContext());
    }

    public static DownloaderFactory getAppDownloader(View view) {
        return getAppDownloader(view.getContext());
    }

    public static AppInstaller getInstaller(Context context) {
        return getAppManager(context).installer;
    }

    public static AppWatcher getAppWatcher(Context context) {
        return getAppManager(context).monitor;
    }

    public static AppUpdater getAppUpdater(Context context) {
        return getAppManager(context).updater;
    }

    public static PackageMonitor getPackageMonitor(Context context) {
        return getAppManager(context).packages;
    }

    public static AppPrefs getAppSettings(Context context) {
        return ServiceLocator.INSTANCE.getSettings(getApplication(context));
    }

    public static AppPrefs getAppSettings(Fragment fragment) {
        return getAppSettings(fragment.requireContext());
    }

    public static BadgeCountTracker badgeCountTracker(Context context) {
        return ServiceLocator.INSTANCE.getBadgeCountTracker(getApplication(context));
    }

    public static BadgeCountTracker badgeCountTracker(Fragment fragment) {
        return badgeCountTracker(fragment.requireContext());
    }

    public static BadgeCountTracker badgeCountTracker(View view) {
        return badgeCountTracker(view.getContext());
    }

    /**
     * The fragment is not used; the store comes from ServiceLocator without an application.
     */
    public static LiveDataStore getLiveDataStore(Fragment fragment) {
        return ServiceLocator.INSTANCE.getLiveDataHolder();
    }

    public static DatabaseHolder getDatabaseHolder(Context context) {
        return ServiceLocator.INSTANCE.getDatabaseHolder(getApplication(context));
    }

    /** The self-update checker. */
    public static UpdateChecker getUpdateChecker(Fragment fragment) {
        // The fragment argument is ignored.
        return ServiceLocator.INSTANCE.getUpdateChecker();
    }

    public static NotificationHelper getNotifier(Context context) {
        return ServiceLocator.INSTANCE.getNotificationHelper(getApplication(context));
    }

    /** Holds the navigator of the activity in the foreground (set on resume, cleared on pause). */
    public static final class NavigatorHolder {
        /**
         * Null while no navigator is set, so callers must check before use.
         */
        public Navigator navigator;
    }

    /**
     * A single holder for the whole process; it is the only NavigatorHolder this class hands out.
     */
    private static final NavigatorHolder NAVIGATOR_HOLDER = new NavigatorHolder();

    /**
     * Ignores the activity and returns the shared holder, so every caller, even one passing null,
     * sees the same navigator field.
     */
    public static NavigatorHolder getNavigator(Activity activity) {
        return NAVIGATOR_HOLDER;
    }

    // ---- threads ----

    public static void postOnMainThread(Runnable runnable) {
        // Queues the runnable at the end of the main looper's queue; it runs later even when this
        // is called from the main thread.
        MAIN_HANDLER.post(runnable);
    }

    // ---- views ----

    /** Finds the view with the given id in the holder's item view on first use. */
    public static <V extends View> ReadOnlyProperty<ItemHolder<?>, V> bindView(final ItemHolder<?> holder, final int id) {
        // Each call makes a separate property with its own cached view. The lookup uses the
        // captured holder, not thisRef.
        return new ReadOnlyProperty<ItemHolder<?>, V>() {
            private V view;

            @Override
            @SuppressWarnings("unchecked")
            public V getValue(ItemHolder<?> thisRef, KProperty<?> property) {
                // The view is looked up only on the first read and then cached; later reads return
                // the same instance without searching again.
                if (view == null) {
                    view = (V) holder.itemView.findViewById(id);
                    if (view == null) {
                        // A missing id fails on first access and names the property, instead of
                        // handing null to the caller.
                        throw new IllegalStateException("View ID " + id + " for '" + property.getName() + "' not found.");
                    }
                }
                return view;
            }
        };
    }

    /**
     * Resolves the theme's actionBarSize attribute and converts its complex dimension to pixels
     * using the current display metrics.
     */
    public static int getToolbarHeight(Context context) {
        TypedValue value = new TypedValue();
        if (context.getTheme().resolveAttribute(android.R.attr.actionBarSize, value, true)) {
            return TypedValue.complexToDimensionPixelSize(value.data, context.getResources().getDisplayMetrics());
        }
        // Returns 0 when the theme does not define actionBarSize.
        return 0;
    }

    /** Switches the light status bar (dark icons) on or off; the content stays under the status bar. */
    public static void setLightStatusBar(Activity activity, boolean light) {
        // The light-status-bar flag exists from API 23 (M); older systems and a null activity are
        // left untouched.
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        View decorView = activity.getWindow().getDecorView();
        // Reads the current flags first, so only the light-status-bar bit changes and the other
        // system UI flags stay as they are.
        int flags = decorView.getSystemUiVisibility();
        if (light) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decorView.setSystemUiVisibility(flags);
    }

    /**
     * Returns false instead of throwing when no activity can handle the intent; any other
     * exception from startActivity still propagates.
     */
    public static boolean safeStartActivity(Context context, Intent intent) {
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            return false;
        }
    }

    public static Intent getLaunchIntent(Context context, String packageName) {
        // Null when the package is not installed or has no launcher activity.
        return context.getPackageManager().getLaunchIntentForPackage(packageName);
    }

    /**
     * Casts the view to SketchView, so any other view throws ClassCastException; the given options
     * are copied into the view's own options object.
     */
    public static void applyOptions(View view, DisplayOptions options) {
        ((SketchView) view).getOptions().copy(options);
    }

    // ---- storage ----

    public static long getAvailableBytes(StatFs statFs) {
        // Reads from the StatFs the caller built: available bytes are the ones usable by the app,
        // total bytes cover the whole filesystem.
        return statFs.getAvailableBytes();
    }

    public static long getTotalBytes(StatFs statFs) {
        return statFs.getTotalBytes();
    }

    // ---- pages ----

    /**
     * Wires a paged list page: swipe refresh, the paged list, the first-load state and the
     * load-more footer. Bits of defaultsMask (128, 256, 512) reset the last three arguments to
     * their defaults (false, null, false).
     */
    public static void setupListPage(Fragment fragment, PagedViewModel pager, RecyclerView recyclerView,
                                     SwipeRefreshLayout refreshLayout, StateView stateView,
                                     DiffAdapter adapter, PageLoader footer, boolean isInitialPage,
                                     String emptyMessage, boolean useMessageOnly, int defaultsMask) {
        // Example: a defaultsMask of 384 (128 | 256) resets isInitialPage to false and
        // emptyMessage to null, while useMessageOnly keeps the caller's value. Other bits are
        // ignored.
        if ((defaultsMask & 128) != 0) {
            isInitialPage = false;
        }
        if ((defaultsMask & 256) != 0) {
            emptyMessage = null;
        }
        if ((defaultsMask & 512) != 0) {
            useMessageOnly = false;
        }
        // A pull-to-refresh gesture is forwarded to the pager through RefreshListener.
        refreshLayout.setOnRefreshListener(new RefreshListener(pager));
        // All three observers use the view lifecycle owner, so they are removed when the
        // fragment's view is destroyed, and a recreated view must call this method again.
        pager.getPagedList().observe(fragment.getViewLifecycleOwner(), new PagedListObserver(adapter));
        // The initial load status drives the refresh spinner, the state view and the list, using
        // the three arguments after any reset above.
        pager.getInitialLoadStatus().observe(fragment.getViewLifecycleOwner(), new ListStateObserver(isInitialPage, refreshLayout, stateView,
                emptyMessage, fragment, useMessageOnly, pager, recyclerView));
        // The status of later pages goes only to the load-more footer.
        pager.getAfterLoadStatus().observe(fragment.getViewLifecycleOwner(), new LoadMoreObserver(footer));
    }

    /** Shows the load state of a single-object page in its state view. */
    public static void bindState(Fragment fragment, PageViewModel viewModel, StateView stateView, String emptyText) {
        // The observer is tied to the fragment's view lifecycle, so it stops when the view is
        // destroyed.
        viewModel.getState().observe(fragment.getViewLifecycleOwner(), new StateObserver(stateView, emptyText, viewModel));
    }

    /** Height of the status bar, 0 when the system has none. */
    public static int getStatusBarHeight(Context context) {
        // Looks up the framework's status_bar_height dimension by name; getIdentifier returns 0
        // when no such resource exists, which gives a height of 0.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /** Sizes a view (an image or a whole row) to one of the PageSizes image sizes. */
    public static void applySize(View view, me.panpf.sketch.zoom.Size size) {
        // The view must already have layout params, for example from being inflated or added to a
        // parent; otherwise params is null and this throws.
        android.view.ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = size.getWidth();
        params.height = size.getHeight();
        // Setting the params back requests a new layout, so the new size takes effect.
        view.setLayoutParams(params);
    }

    /** The nearest parent fragment, else the activity, that implements the type; null when none does. */
    public static <T> T findCallback(androidx.fragment.app.Fragment fragment, Class<T> type) {
        // Starts at the direct parent, so the fragment itself is never tested; the first match
        // going up the chain wins.
        for (androidx.fragment.app.Fragment parent = fragment.getParentFragment(); parent != null; parent = parent.getParentFragment()) {
            if (type.isInstance(parent)) {
                return type.cast(parent);
            }
        }
        android.app.Activity activity = fragment.getActivity();
        // The activity is checked last. A detached fragment has no activity, and isInstance(null)
        // is false, so null is returned.
        return type.isInstance(activity) ? type.cast(activity) : null;
    }

    /** True once the fragment is removed, detached or its activity is finishing or gone. */
    public static boolean isDestroyed(androidx.fragment.app.Fragment fragment) {
        android.app.Activity activity = fragment.getActivity();
        // Any one condition is enough; a fragment with no activity counts as destroyed.
        return fragment.isRemoving() || fragment.isDetached() || activity == null || activity.isFinishing();
    }
}
