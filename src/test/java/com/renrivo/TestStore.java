package com.renrivo;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.badge.ServiceLocator;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import stubs.device.SystemInstaller;
import stubs.server.StoreServer;

/** The stub store server for the tests, and the app's services pointed at it afresh for each test. */
public final class TestStore {

    private static StoreServer server;

    private TestStore() {
    }

    public static synchronized StoreServer server() throws Exception {
        if (server == null) {
            // Created once and shared by all tests. The stub.apks system property must name the
            // APK directory, or new File throws on the null path.
            server = new StoreServer(0, new File(System.getProperty("stub.apks"))).start();
        }
        return server;
    }

    /** Forgets the services of earlier tests and points the API client at the stub server. */
    public static StoreServer pointAt(Application app) throws Exception {
        // Every static volatile field of ServiceLocator is cleared, so services built for an
        // earlier test's application are built afresh.
        for (Field field : ServiceLocator.class.getDeclaredFields()) {
            if (Modifier.isStatic(field.getModifiers()) && Modifier.isVolatile(field.getModifiers())) {
                field.set(null, null);
            }
        }
        // Resets server state that an earlier test may have changed.
        server().setFailing(false);
        server().setSelfVersionCode(21);
        // commit writes synchronously, so the URL, with a trailing slash added, is in place before
        // any service reads it.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString("apiBaseUrl", server().getBaseUrl() + "/").commit();
        return server();
    }

    /** Points the app at the stub server on a device on Wi-Fi, with room on its mounted volume and in the caches, holding the store's APK. */
    public static StoreServer device(Application app) throws Exception {
        // FileProvider keeps each authority's roots for the process; every test has its own data directories.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Reports a connected Wi-Fi network as the active one.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        List<File> dirs = new ArrayList<>();
        Collections.addAll(dirs, app.getExternalFilesDirs(null));
        dirs.add(app.getExternalCacheDir());
        dirs.add(app.getCacheDir());
        for (File dir : dirs) {
            ShadowEnvironment.setExternalStorageState(dir, Environment.MEDIA_MOUNTED);
            // Each directory and its parent get 1 << 20 blocks, with 1 << 19 free and available,
            // whichever of the two paths the app queries.
            ShadowStatFs.registerStats(dir, 1 << 20, 1 << 19, 1 << 19);
            ShadowStatFs.registerStats(dir.getParentFile(), 1 << 20, 1 << 19, 1 << 19);
        }
        SystemInstaller.holdRunningApp(app, new File(System.getProperty("stub.apks")));
        // pointAt runs last, after the device state is in place.
        return pointAt(app);
    }

    /** Starts MainActivity and lets its main page load; then opens the renrivo:// link, if there is one. */
    public static ActivityController<MainActivity> launch(String link) throws InterruptedException {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        settle(1500);
        if (link != null) {
            open(controller, link, 2000);
        }
        return controller;
    }

    /** Hands the running MainActivity a renrivo:// link, as a tapped link or notification does, and lets it load. */
    public static void open(ActivityController<MainActivity> controller, String link, long millis) throws InterruptedException {
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
        settle(millis);
    }

    /** The activity's last added fragment: the page or dialog on top. */
    public static Fragment top(FragmentActivity activity) {
        List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
        // Throws when the activity has no fragment.
        return fragments.get(fragments.size() - 1);
    }

    /** Adds the texts shown under the view (not a typed word), in layout order; none for no view. */
    public static List<String> texts(View view, List<String> into) {
        // Invisible or gone views add nothing, and neither does anything beneath them.
        if (view != null && view.getVisibility() == View.VISIBLE) {
            // EditText is a TextView, so it is excluded explicitly. Empty texts are skipped.
            if (view instanceof TextView && !(view instanceof EditText) && ((TextView) view).getText().length() > 0) {
                into.add(((TextView) view).getText().toString());
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    texts(((ViewGroup) view).getChildAt(i), into);
                }
            }
        }
        return into;
    }

    /** Runs the loopers, their clock going along, until the condition holds (10 s at most); then settles 200 ms. */
    public static void await(Callable<Boolean> condition) throws Exception {
        // The deadline is wall-clock time. Each pass advances the looper's clock by 20 ms and
        // sleeps 20 ms, so background threads get to run.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        settle(200);
    }

    /** Runs the main looper while the app's background work (network, database) comes back. */
    public static void settle(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        do {
            // idle() runs only what is due now, without moving the clock; the sleep lets other
            // threads post their results. The loop runs at least once, so settle(0) still idles
            // twice.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        } while (System.currentTimeMillis() < end);
        // A final idle picks up anything posted during the last sleep.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
