/*
 * Runs the app's update checker for installed packages against the stub store server. The tests
 * install stub APKs through SystemInstaller and start a check in one of four ways: directly, on a
 * connectivity broadcast, at the app's next start, or through CheckUpdateWorker. They then read
 * the update cache, the badge tracker's LiveData values, the ignore preferences and the
 * notification tagged update. The cache is read on the AppManager's handler thread. The local
 * await polls by settling the main looper, so values posted across the two threads arrive before
 * they are asserted. setUp resets the locator's services and WorkManager's static instance so that
 * each test builds both for its own application.
 */
package com.renrivo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.WorkerParameters;
import androidx.work.impl.WorkManagerImpl;

import app.badge.BadgeCountTracker;
import app.badge.ServiceLocator;
import app.download.AppManager;
import app.download.update.AppUpdateCache;
import app.updater.CheckUpdateThread;
import app.updater.UpdateItem;
import app.util.ViewUtils;

import com.renrivo.app.update.CheckUpdateWorker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;
import java.util.function.BooleanSupplier;

import kotlin.Pair;
import stubs.device.SystemInstaller;
import stubs.server.StoreServer;

/** Update checks of installed apps against the stub store: cache, ignore list, badge counts, notification. */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {

    /**
     * Package names of the stub APKs; the file names add a dash and a version, for example
     * com.example.notes-1.
     */
    private static final String NOTES = "com.example.notes";
    private static final String CONVERTER = "com.example.converter";
    private static final String FILESHELF = "com.example.fileshelf";

    private Application app;
    private StoreServer server;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Besides clearing the locator's services, this turns server failure off and sets the
        // server's self version code to 21.
        server = TestStore.pointAt(app);
        // WorkManager outlives the test's application: forget it, so that the app builds it afresh.
        for (Field field : WorkManagerImpl.class.getDeclaredFields()) {
            // Clears every static field typed WorkManagerImpl, whatever its name.
            if (Modifier.isStatic(field.getModifiers()) && field.getType() == WorkManagerImpl.class) {
                field.setAccessible(true);
                field.set(null, null);
            }
        }
    }

    @Test
    public void checkCachesOnlyTheAppsBelowTheCatalogueAndCountsThem() throws Exception {
        // notes and converter at version 1, below the catalogue; flashlight at the catalogue's 5
        install("com.example.notes-1", "com.example.converter-1", "com.example.flashlight-5");
        BadgeCountTracker badges = ViewUtils.badgeCountTracker(app);

        ViewUtils.getAppUpdater(app).postCheckUpdate("UpdateManage");

        // the tracker posts the count, then the items
        await(() -> badges.getUpdateItems().getValue() != null && !badges.getUpdateItems().getValue().isEmpty());
        // Two of the three installed apps are below the catalogue, so the update count is 2 while
        // the installed count is 3.
        assertEquals(Integer.valueOf(2), badges.getUpdateCount().getValue());
        assertEquals(set(NOTES, CONVERTER), cached());
        // The server's last form lists every installed package, comma-separated, including the one
        // already current; it is compared as a set because order isn't fixed.
        assertEquals(set(NOTES, CONVERTER, "com.example.flashlight"),
                set(server.getLastForm().get("packageNames").split(",")));
        assertEquals(Integer.valueOf(3), badges.getInstalledCount().getValue());
        // No download was started, so the download count stays 0.
        assertEquals(Integer.valueOf(0), badges.getDownloadCount().getValue());
        assertEquals(set(new Pair<>(NOTES, 1), new Pair<>(CONVERTER, 1)), new HashSet<>(badges.getUpdateItems().getValue()));
    }

    @Test
    public void theDailyNotificationNamesTheUpdatableAppsOnceADay() throws Exception {
        install("com.example.notes-1", "com.example.converter-1");
        ViewUtils.getAppUpdater(app).postCheckUpdate("UpdateManage");

        Notification notification = awaitUpdateNotification();
        // The title carries the count and the text joins the app labels with a comma, in this
        // order.
        assertEquals("2 apps can be updated", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Pocket Notes, Unit Converter", notification.extras.getString(Notification.EXTRA_TEXT));
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(Uri.parse("renrivo://update_manage"), tap.getData());

        // a package added later the same day is checked and cached, but not notified again
        notifications().cancelAll();
        install("com.example.fileshelf-1");
        // Waits for the new package to be cached and the checking flag to clear, then flushes, so
        // that any notification the check would post has reached the manager before the null
        // assertion.
        await(() -> cached().contains(FILESHELF) && !CheckUpdateThread.isChecking);
        flush();
        assertNull(shadowOf(notifications()).getNotification("update", 0));
    }

    @Test
    public void aCheckThatFindsNothingPostsNoNotificationAndLeavesTheDayForALaterOne() throws Exception {
        install("com.example.flashlight-5");
        ViewUtils.getAppUpdater(app).postCheckUpdate("UpdateManage");
        await(() -> server.getLastForm() != null && "com.example.flashlight".equals(server.getLastForm().get("packageNames"))
                && !CheckUpdateThread.isChecking);
        flush();
        assertNull(shadowOf(notifications()).getNotification("update", 0));
        // No alert day is recorded after an empty check, so installing notes later the same day
        // still notifies.
        assertEquals("", ServiceLocator.INSTANCE.getSettings(app).getUpdateLastAlertDay());

        install("com.example.notes-1");
        assertEquals("Pocket Notes", awaitUpdateNotification().extras.getString(Notification.EXTRA_TEXT));
    }

    @Test
    public void ignoredAppsAreLeftOutOfTheCountsAndTheNotification() throws Exception {
        install("com.example.notes-1", "com.example.converter-1");
        // Stored as true under the package name in app_update_ignore before the check runs.
        ignore(CONVERTER);
        BadgeCountTracker badges = ViewUtils.badgeCountTracker(app);

        ViewUtils.getAppUpdater(app).postCheckUpdate("UpdateManage");

        Notification notification = awaitUpdateNotification();
        // The ignored app counts neither in the title nor in the text; the wording stays "apps"
        // for a count of one.
        assertEquals("1 apps can be updated", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Pocket Notes", notification.extras.getString(Notification.EXTRA_TEXT));
        await(() -> badges.getUpdateItems().getValue() != null && !badges.getUpdateItems().getValue().isEmpty());
        assertEquals(Integer.valueOf(1), badges.getUpdateCount().getValue());
        assertEquals(Arrays.asList(new Pair<>(NOTES, 1)), badges.getUpdateItems().getValue());
    }

    @Test
    public void aCheckWithoutNetworkRunsWhenTheNetworkComesBack() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the install's check can't run; the test waits for a
        // CONNECTIVITY_ACTION receiver to be registered and the cache to still be empty.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        ViewUtils.getAppUpdater(app);
        install("com.example.notes-1");

        Intent change = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);
        await(() -> !shadowOf(app).getReceiversForIntent(change).isEmpty());
        assertTrue(cached().isEmpty());

        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // Restoring Wi-Fi and broadcasting the change must run the deferred check, which caches
        // notes.
        app.sendBroadcast(change);
        await(() -> cached().equals(set(NOTES)));
    }

    @Test
    public void theDailyWorkerIsEnqueuedAndChecksOrAsksForARetry() throws Exception {
        install("com.example.notes-1");
        ViewUtils.getAppUpdater(app);
        // The second getAppUpdater rebuilds the app manager, yet only one worker may be enqueued
        // under the worker's tag.
        ServiceLocator.appManager = null; // the next start of the app
        ViewUtils.getAppUpdater(app);
        List<WorkInfo> work = WorkManager.getInstance(app).getWorkInfosByTag(CheckUpdateWorker.class.getName()).get();
        assertEquals(1, work.size());
        assertEquals(WorkInfo.State.ENQUEUED, work.get(0).getState());
        onWorker(() -> null); // the package cache is filled by then

        server.setFailing(true);
        // With the server failing, doWork must ask for a retry and cache nothing; with the server
        // answering it must succeed and cache notes.
        assertEquals(ListenableWorker.Result.retry(), runWorker(work.get(0)));
        assertTrue(cached().isEmpty());

        server.setFailing(false);
        assertEquals(ListenableWorker.Result.success(), runWorker(work.get(0)));
        assertEquals(set(NOTES), cached());
    }

    @Test
    public void updatesAndIgnoresOfAppsNoLongerInstalledAreDropped() throws Exception {
        install("com.example.notes-1", "com.example.converter-1");
        ignore(NOTES, CONVERTER);
        ViewUtils.getAppUpdater(app).postCheckUpdate("UpdateManage");
        await(() -> cached().equals(set(NOTES, CONVERTER)));

        // uninstalled while the app runs
        SystemInstaller.uninstall(app, NOTES);
        // The uninstall alone, with no new check, must drop notes from both the cache and the
        // ignore prefs.
        await(() -> cached().equals(set(CONVERTER)));
        assertEquals(set(CONVERTER), ignorePrefs().getAll().keySet());

        // uninstalled while the app is not running: trimmed at the next start
        shadowOf(app.getPackageManager()).deletePackage(CONVERTER);
        // Resetting the locator makes the next getAppUpdater build the services as at a new start,
        // whose trims must then empty both stores.
        TestStore.pointAt(app);
        ViewUtils.getAppUpdater(app);
        onWorker(() -> null); // after the start's trims
        assertTrue(cached().isEmpty());
        assertTrue(ignorePrefs().getAll().isEmpty());
    }

    private void install(String... apks) throws Exception {
        for (String apk : apks) {
            // Each argument is an APK file name, without its extension, in the stub.apks
            // directory.
            SystemInstaller.install(app, Uri.fromFile(new File(System.getProperty("stub.apks"), apk + ".apk")));
        }
    }

    private SharedPreferences ignorePrefs() {
        return app.getSharedPreferences("app_update_ignore", Context.MODE_PRIVATE);
    }

    private void ignore(String... packageNames) {
        for (String packageName : packageNames) {
            // commit writes synchronously, so the flags are stored before any check reads them.
            ignorePrefs().edit().putBoolean(packageName, true).commit();
        }
    }

    private NotificationManager notifications() {
        return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private Notification awaitUpdateNotification() throws Exception {
        // The notification is looked up by tag update and id 0, the same pair the null checks use.
        await(() -> shadowOf(notifications()).getNotification("update", 0) != null);
        return shadowOf(notifications()).getNotification("update", 0);
    }

    /** The packages in the update cache, read on the updater's thread (Room refuses the main thread). */
    private Set<String> cached() {
        try {
            return onWorker(() -> {
                Set<String> packages = new HashSet<>();
                // Each returned item is cast to AppUpdateCache for its package name, and the set
                // drops order.
                for (UpdateItem item : ViewUtils.getAppUpdater(app).repository.queryUpdateData(1, null, null, 0)) {
                    packages.add(((AppUpdateCache) item).packageName);
                }
                return packages;
            });
        } catch (Exception e) {
            // Rethrown unchecked so that the BooleanSupplier lambdas passed to await can call this
            // method.
            throw new AssertionError(e);
        }
    }

    private <T> T onWorker(Callable<T> callable) throws Exception {
        AppManager manager = ServiceLocator.INSTANCE.getAppManager(app);
        FutureTask<T> task = new FutureTask<>(callable);
        // Posting to the manager's handler and blocking on get means an empty callable waits for
        // the work queued ahead of it; calling this from that handler's own thread would block
        // forever.
        manager.handler.post(task);
        return task.get();
    }

    /** Lets the updater's worker thread and the main thread hand their queued events on to each other. */
    private void flush() throws Exception {
        // Three rounds, each draining the worker thread and then the main looper, let a chain of
        // up to three hand-offs between them complete.
        for (int i = 0; i < 3; i++) {
            onWorker(() -> null);
            TestStore.settle(0);
        }
    }

    private ListenableWorker.Result runWorker(WorkInfo work) throws Exception {
        // The new single thread runs doWork away from the test thread, and the same executor goes
        // into the worker's parameters.
        Executor executor = Executors.newSingleThreadExecutor();
        WorkerParameters parameters = new WorkerParameters(work.getId(), Data.EMPTY, work.getTags(),
                new WorkerParameters.RuntimeExtras(), 0, executor, null, null, null, null);
        CheckUpdateWorker worker = new CheckUpdateWorker(app, parameters);
        // doWork is called directly, bypassing WorkManager's scheduling, so its Result can be
        // compared with retry or success.
        FutureTask<ListenableWorker.Result> run = new FutureTask<>(worker::doWork);
        executor.execute(run);
        return run.get();
    }

    /**
     * Polls with settle(20) rounds and fails after 10 s; unlike TestStore.await, it does not
     * settle again once the condition holds.
     */
    private static void await(BooleanSupplier condition) throws Exception {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            TestStore.settle(20);
        }
    }

    @SafeVarargs
    private static <T> Set<T> set(T... values) {
        // Duplicates collapse, so set(NOTES, NOTES) equals set(NOTES).
        return new HashSet<>(Arrays.asList(values));
    }
}
