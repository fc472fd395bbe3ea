/*
 * Exercises the app's download engine directly, with no activity: the DownloaderFactory taken from
 * ServiceLocator's AppManager downloads APKs listed by the test store's new-arrivals feed, and
 * each test checks task status, files, stored rows, cached errors or notifications. setUp points
 * the app at the server, makes Wi-Fi the active network and registers mounted external volumes
 * with free space. Tests steer the downloader by changing network type, free space, the server's
 * per-transfer pause and shared-preference settings. Waiting is done by polling with until and
 * await, which let queued work run between checks, and tearDown lifts the pause and waits until
 * the executor holds no task.
 */
package com.renrivo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;

import app.badge.ServiceLocator;
import app.download.task.CancelAllTask;
import app.download.task.DeleteAllCompletedTask;
import app.download.task.DeleteCompletedTask;
import app.download.task.PauseAllTask;
import app.download.task.ResumeAllTask;
import app.download2.AppUpdateInfo;
import app.download2.DownloadCache;
import app.download2.DownloadStore;
import app.download2.DownloadTask;
import app.download2.DownloaderFactory;
import app.download2.MimeTypeChecker;
import app.download3.PrioritizedItem;
import app.download3.ResponseParser;
import app.util.digest.DigestUtils;

import com.renrivo.bean.App;

import download.error.FullRequest;
import download.error.HttpException;
import download.error.ResponseChecker;
import download.error.ResponseInfo;
import net.jalvovia.HttpConnector;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.function.BooleanSupplier;

import stubs.analytics.AnalyticsSink;
import stubs.server.StoreServer;

@RunWith(RobolectricTestRunner.class)
public class DownloadTest {

    private Application app;
    private StoreServer server;
    private DownloaderFactory downloader;
    private List<App> apps;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // pointAt returns the server that the app's API calls and downloads go to.
        server = TestStore.pointAt(app);
        network(ConnectivityManager.TYPE_WIFI);
        // A mounted volume with room to spare, where the downloader keeps Android/data/<pkg>/files/app_download.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        for (File dir : app.getExternalFilesDirs(null)) {
            ShadowEnvironment.setExternalStorageState(dir, Environment.MEDIA_MOUNTED);
            // Registers 1<<20 (1048576) blocks in all, with 1<<19 (524288) free and available, on
            // each volume's parent directory; failedTaskRetriesToSuccess later drops free and
            // available to zero.
            ShadowStatFs.registerStats(dir.getParentFile(), 1 << 20, 1 << 19, 1 << 19);
        }
        // Twenty new arrivals are fetched; tests index 0 through 19, so the feed must return at
        // least twenty.
        apps = ServiceLocator.INSTANCE.getApiService(app).getNewArrivalApps("all", 0, 20).execute().body().getList();
        downloader = ServiceLocator.INSTANCE.getAppManager(app).downloader;
    }

    @After
    public void tearDown() throws Exception {
        server.setApkPauseMillis(0);
        // The executor must report null from getAllTasks before the next test; until gives up
        // after ten seconds either way.
        until(() -> downloader.executor.getAllTasks() == null);
    }

    /** Makes the active network Wi-Fi, mobile data, or none (type -1). */
    private void network(int type) {
        // A negative type leaves no active network; any other type becomes a connected, available
        // NetworkInfo of that type with subtype 0.
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(type < 0 ? null : ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                type, 0, true, NetworkInfo.State.CONNECTED));
    }

    private void networkChanged(int type) {
        // Changes the network and broadcasts CONNECTIVITY_ACTION; network alone only changes what
        // later queries see, without telling any receiver.
        network(type);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    private void settings(String key, Object value) {
        // Writes to the me.panpf.download preferences: booleans as booleans, every other value
        // cast to Integer, so a value of another type throws ClassCastException. commit writes
        // synchronously, so the setting is in place before the next line starts a download.
        if (value instanceof Boolean) {
            app.getSharedPreferences("me.panpf.download", 0).edit().putBoolean(key, (Boolean) value).commit();
        } else {
            app.getSharedPreferences("me.panpf.download", 0).edit().putInt(key, (Integer) value).commit();
        }
    }

    private DownloadTask task(String key) {
        return (DownloadTask) downloader.taskManager.getTask(key);
    }

    private static void until(BooleanSupplier done) throws InterruptedException {
        // Polls every 20 ms for up to ten seconds and never fails on timeout, leaving callers to
        // assert afterwards; the last settle lets work posted by the final change run before the
        // caller checks.
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            TestStore.settle(20);
        }
        TestStore.settle(20);
    }

    /** Waits for the task to reach the status (an end status also for its worker to finish), and returns it. */
    private DownloadTask await(String key, int status) throws InterruptedException {
        // Statuses of 170 and above also wait for the executor to drop the key's worker, while
        // lower ones return on the status alone; for example await(key, 120) returns while the
        // task waits for a network, but await(key, 190) returns only after the worker has gone.
        until(() -> downloader.getTaskStatus(key) == status && (status < 170 || downloader.executor.getTask(key) == null));
        assertEquals(status, downloader.getTaskStatus(key));
        return task(key);
    }

    private DownloadTask awaitBytes(String key) throws InterruptedException {
        // Returns null if no bytes arrived within the ten-second limit of until.
        until(() -> task(key) != null && task(key).completedLength > 0);
        return task(key);
    }

    private android.app.Notification downloadNotification(App a) {
        // Download notifications are posted with the tag "download" and the app's id.
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification("download", a.getId());
    }

    @Test
    public void storeAppDownloadsToSuccessWithItsFileCheckedAndKept() throws Exception {
        App a = apps.get(0);
        List<Integer> statuses = new ArrayList<>();
        downloader.messenger.addStatusListener(a.getKey(), (key, status) -> statuses.add(status));
        downloader.start(a.toNewAppDownload());
        DownloadTask t = await(a.getKey(), 190);

        File file = new File(t.filePath);
        // The file is named package-versionCode.apk, for example com.example.notes-12.apk, and no
        // .temp file is left beside it.
        assertEquals(a.getPackageName() + "-" + a.getVersionCode() + ".apk", file.getName());
        assertEquals((long) a.getFileSize(), file.length());
        assertFalse(new File(t.filePath + ".temp").exists());
        assertEquals((long) a.getFileSize(), t.completedLength);
        // The status listener sees 150 first and 190 last.
        assertEquals(150, (int) statuses.get(0));
        assertEquals(190, (int) statuses.get(statuses.size() - 1));
        // The DAO query runs on a pool thread rather than the test thread; it must return one row,
        // with the task's key and status 190.
        List<DownloadTask> rows = CompletableFuture.supplyAsync(
                ((DownloadStore) downloader.taskManager.store).getDao()::getAllDownloads).get();
        assertEquals(1, rows.size());
        assertEquals(a.getKey(), rows.get(0).getTaskKey());
        assertEquals(190, rows.get(0).status);
        // A successful download leaves no cached error, unlike the length error below.
        assertFalse(DownloadCache.Companion.hasCache(app, a.getKey()));
    }

    @Test
    public void aFileAlreadyUnderTheDownloadsNameIsKeptAndTheTaskPointsAtItsOwnFile() throws Exception {
        App a = apps.get(0);
        // selectLocation(true) gives the directory the downloader writes into.
        File dir = downloader.storageManager.selectLocation(true).directory;
        File other = new File(dir, a.getPackageName() + "-" + a.getVersionCode() + ".apk");
        // A file already holding the download's target name must survive untouched, while the task
        // writes to and points at a file of its own, checked by MD5.
        Files.writeString(other.toPath(), "kept");
        downloader.start(a.toNewAppDownload());
        DownloadTask t = await(a.getKey(), 190);
        assertEquals(a.getFileMd5(), DigestUtils.md5File(new File(t.filePath)));
        assertEquals("kept", Files.readString(other.toPath()));
    }

    @Test
    public void aTaskPausedWhileQueuedEndsPausedAndResumeTappedTwiceStartsOneWorker() throws Exception {
        App a = apps.get(1);
        server.setApkPauseMillis(200);
        downloader.start(a.toNewAppDownload());
        awaitBytes(a.getKey());
        downloader.pause(a.getKey());
        // Pausing after the first bytes leaves the task at 170 with no worker in the executor.
        DownloadTask t = await(a.getKey(), 170);
        // Its worker meets the pause before it takes the wake lock.
        CompletableFuture.runAsync(new app.core.download.error.DownloadTask(app, downloader, downloader.executor.connector,
                downloader.executor, downloader.executor.notifier, t)).get();
        // The worker started by hand for the paused task returns without changing its status or
        // registering with the executor.
        assertEquals(170, t.status);
        assertNull(downloader.executor.getTask(a.getKey()));

        server.setApkPauseMillis(20);
        AnalyticsSink.clear();
        // Two resumes in a row give one worker: the analytics sink records a single "retried"
        // action, and the file's MD5 matches.
        downloader.resume(a.getKey());
        downloader.resume(a.getKey());
        t = await(a.getKey(), 190);
        assertEquals(a.getFileMd5(), DigestUtils.md5File(new File(t.filePath)));
        assertEquals(1, AnalyticsSink.records().stream().filter(r -> r.params != null && "retried".equals(r.params.get("action"))).count());
    }

    @Test
    public void pausedDownloadResumesWithARangeRequest() throws Exception {
        App a = apps.get(1);
        List<long[]> progress = new ArrayList<>();
        downloader.messenger.addProgressListener(a.getKey(), (key, completed, total) -> progress.add(new long[]{completed, total}));
        server.setApkPauseMillis(200);
        // The 200 ms pause keeps the transfer slow enough to pause part-way.
        downloader.start(a.toNewAppDownload());
        awaitBytes(a.getKey());
        until(() -> !progress.isEmpty());
        assertEquals("com.renrivo:notification:download_install_progress", downloadNotification(a).getChannelId());
        // The first progress report already carries the full file size as its total.
        assertEquals((long) a.getFileSize(), progress.get(0)[1]);
        downloader.pause(a.getKey());
        DownloadTask t = await(a.getKey(), 170);
        // While paused, the partial data sits in a .apk.temp file whose length is the resume
        // point.
        long done = new File(t.filePath).length();
        assertTrue(done > 0 && done < a.getFileSize());
        assertTrue(t.filePath.endsWith(".apk.temp"));

        server.setApkPauseMillis(0);
        downloader.resume(a.getKey());
        t = await(a.getKey(), 190);
        // Each request is logged as JSON on the task; the last one must start at the paused
        // length, so 300000 bytes done gives startIndex 300000, and must get 206 Partial Content.
        JSONArray requests = new JSONArray(t.requests);
        JSONObject last = requests.getJSONObject(requests.length() - 1);
        assertEquals(done, last.getJSONObject("request").getLong("startIndex"));
        assertEquals(206, last.getJSONObject("response").getInt("code"));
        assertEquals(a.getFileMd5(), DigestUtils.md5File(new File(t.filePath)));
    }

    @Test
    public void wrongLengthOrTypeEndsInErrorWithItsCode() throws Exception {
        App a = apps.get(2);
        AppUpdateInfo longer = a.toNewAppDownload();
        // One byte more than the served file makes the task end with status 180 and code 5001, and
        // the error is cached under the app's key.
        longer.fileSize += 1;
        downloader.start(longer);
        DownloadTask t = await(a.getKey(), 180);
        assertEquals(5001, t.errorCode);
        assertTrue(DownloadCache.Companion.hasCache(app, a.getKey()));
        assertEquals(5001, DownloadCache.Companion.load(app, a.getKey()).exception.code);
        DownloadTask copy = new DownloadTask();
        copy.copyFrom(t);
        copy.errorCode = 404;
        // Updating the repository with a modified copy changes the task object the test already
        // holds: t reads 404 afterwards.
        downloader.taskManager.taskRepository.update(copy);
        assertEquals(404, t.errorCode);
        // The error notification moves to the result channel.
        assertEquals("com.renrivo:notification:download_install_result", downloadNotification(a).getChannelId());

        App b = apps.get(3);
        AppUpdateInfo image = b.toNewAppDownload();
        // An icon image is served in place of the APK, with its real size so the length matches;
        // the task then ends with 5003.
        image.fileUrl = server.getBaseUrl() + "/img/icon/" + b.getId() + ".png";
        try (InputStream in = new URL(image.fileUrl).openStream()) {
            image.fileSize = in.readAllBytes().length;
        }
        downloader.start(image);
        assertEquals(5003, await(b.getKey(), 180).errorCode);

        // An HTML page, whatever its charset, is a response error and not a file of the wrong type.
        ResponseInfo page = new ResponseInfo(200, "text/html; charset=utf-8", 100, null, null, null, null, null, null, null, "index.html");
        // Runs every MimeTypeChecker among the transferring checkers on the HTML response and
        // expects each one to throw HttpException 4005; with no such checker the loop asserts
        // nothing.
        for (PrioritizedItem<ResponseChecker> hook : downloader.transferringCheckers) {
            if (hook.value instanceof MimeTypeChecker) {
                try {
                    hook.value.check(app, downloader, t, null, new FullRequest(image.fileUrl, null), page);
                    fail();
                } catch (HttpException e) {
                    assertEquals(4005, e.code);
                }
            }
        }
    }

    @Test
    public void aDispositionOfALoneQuoteLeavesTheNameToTheUrl() throws Exception {
        String url = server.getBaseUrl() + "/apk/com.example.notes-12.apk";
        // A connection that never touches the network: it always answers 200, with a
        // Content-Disposition whose filename is a lone quote.
        HttpURLConnection connection = new HttpURLConnection(new URL(url)) {
            @Override
            public int getResponseCode() {
                return 200;
            }

            @Override
            public String getHeaderField(String name) {
                return "Content-Disposition".equals(name) ? "attachment; filename=\"" : null;
            }

            @Override
            public void connect() {
            }

            @Override
            public void disconnect() {
            }

            @Override
            public boolean usingProxy() {
                return false;
            }
        };
        ResponseInfo info = new ResponseParser().parseResponse(new HttpConnector.HttpConnectionResponse(connection), url);
        // With no usable name in the header, the parser takes the last path segment of the URL.
        assertEquals("com.example.notes-12.apk", info.fileName);
    }

    @Test
    public void limitOfOneHoldsTheSecondTaskQueuedUntilTheFirstEnds() throws Exception {
        settings("download_downloading_limit", 1);
        server.setApkPauseMillis(40);
        App a = apps.get(4);
        App b = apps.get(5);
        downloader.start(a.toNewAppDownload());
        downloader.start(b.toNewAppDownload());
        awaitBytes(a.getKey());
        // With a limit of one, the second task stays at 110 while the first has bytes and the
        // downloader reports the limit reached; it runs once the first ends.
        assertEquals(110, downloader.getTaskStatus(b.getKey()));
        assertTrue(downloader.isDownloadingLimitReached());
        await(a.getKey(), 190);
        await(b.getKey(), 190);
    }

    @Test
    public void taskWaitingForNetworkResumesWhenTheNetworkReturns() throws Exception {
        // The mobile-data reminder is off, so the return of a mobile network lets the task run.
        settings("download_mobile_data_remind", false);
        network(-1);
        App a = apps.get(6);
        downloader.start(a.toNewAppDownload());
        // With no network the task waits at 120.
        await(a.getKey(), 120);
        networkChanged(ConnectivityManager.TYPE_MOBILE);
        await(a.getKey(), 190);
    }

    @Test
    public void onMobileDataWithTheReminderOnATaskWaitsForWifi() throws Exception {
        network(ConnectivityManager.TYPE_MOBILE);
        App a = apps.get(7);
        downloader.start(a.toNewAppDownload());
        // On mobile data, with the reminder setting left unset, the task waits at 130.
        await(a.getKey(), 130);
        // A second mobile-data change keeps it waiting; only Wi-Fi lets it finish.
        networkChanged(ConnectivityManager.TYPE_MOBILE);
        TestStore.settle(100);
        assertEquals(130, downloader.getTaskStatus(a.getKey()));
        networkChanged(ConnectivityManager.TYPE_WIFI);
        await(a.getKey(), 190);
    }

    @Test
    public void failedTaskRetriesToSuccess() throws Exception {
        App a = apps.get(8);
        for (File dir : app.getExternalFilesDirs(null)) {
            // Zero free and available blocks make the start fail with status 180 and code 4022.
            ShadowStatFs.registerStats(dir.getParentFile(), 1 << 20, 0, 0);
        }
        downloader.start(a.toNewAppDownload());
        assertEquals(4022, await(a.getKey(), 180).errorCode);
        for (File dir : app.getExternalFilesDirs(null)) {
            ShadowStatFs.registerStats(dir.getParentFile(), 1 << 20, 1 << 19, 1 << 19);
        }
        // Once space is restored, retry finishes the download and the task counts one retry.
        downloader.retry(a.getKey());
        assertEquals(1, await(a.getKey(), 190).retryCount);
    }

    @Test
    public void pauseAllResumeAllAndCancelAll() throws Exception {
        server.setApkPauseMillis(100);
        App a = apps.get(9);
        App b = apps.get(10);
        downloader.start(a.toNewAppDownload());
        downloader.start(b.toNewAppDownload());
        awaitBytes(a.getKey());
        awaitBytes(b.getKey());
        // The bulk tasks are posted to the downloader's handler rather than run on the test
        // thread.
        downloader.handler.post(new PauseAllTask(downloader));
        await(a.getKey(), 170);
        await(b.getKey(), 170);

        server.setApkPauseMillis(0);
        downloader.handler.post(new ResumeAllTask(downloader.application, downloader, downloader.executor));
        await(a.getKey(), 190);
        await(b.getKey(), 190);

        server.setApkPauseMillis(100);
        App c = apps.get(11);
        downloader.start(c.toNewAppDownload());
        String temp = awaitBytes(c.getKey()).filePath;
        // Cancel-all removes the running task and its temp file but leaves the finished task a at
        // 190.
        downloader.handler.post(new CancelAllTask(downloader));
        until(() -> task(c.getKey()) == null);
        assertNull(task(c.getKey()));
        until(() -> downloader.executor.getAllTasks() == null);
        assertFalse(new File(temp).exists());
        assertEquals(190, downloader.getTaskStatus(a.getKey()));
    }

    @Test
    public void deletingTasksKeepsOrRemovesTheirFiles() throws Exception {
        App a = apps.get(12);
        App b = apps.get(13);
        App c = apps.get(14);
        downloader.start(a.toNewAppDownload());
        downloader.start(b.toNewAppDownload());
        File fileA = new File(await(a.getKey(), 190).filePath);
        File fileB = new File(await(b.getKey(), 190).filePath);
        // The last argument false keeps the APK on disk when the task is deleted;
        // DeleteAllCompletedTask with true deletes the files of b and c and empties the stored
        // rows.
        downloader.handler.post(new DeleteCompletedTask(app, downloader, downloader.executor, a.getKey(), false));
        until(() -> task(a.getKey()) == null);
        assertNull(task(a.getKey()));
        assertTrue(fileA.exists());

        downloader.start(c.toNewAppDownload());
        File fileC = new File(await(c.getKey(), 190).filePath);
        downloader.handler.post(new DeleteAllCompletedTask(downloader, true));
        until(() -> task(b.getKey()) == null && task(c.getKey()) == null);
        assertFalse(fileB.exists());
        assertFalse(fileC.exists());
        assertTrue(CompletableFuture.supplyAsync(
                ((DownloadStore) downloader.taskManager.store).getDao()::getAllDownloads).get().isEmpty());
    }

    @Test
    public void afterARestartARunningTaskComesBackPausedWithItsCompletedLength() throws Exception {
        server.setApkPauseMillis(600);
        App a = apps.get(15);
        downloader.start(a.toNewAppDownload());
        File temp = new File(awaitBytes(a.getKey()).filePath);

        // Clearing the cached manager makes getAppManager build a new one, whose task manager
        // already knows the running task as status 170 with the temp file's length.
        ServiceLocator.appManager = null;
        DownloaderFactory restarted = ServiceLocator.INSTANCE.getAppManager(app).downloader;
        DownloadTask t = (DownloadTask) restarted.taskManager.getTask(a.getKey());
        assertEquals(170, t.status);
        assertEquals(temp.length(), t.completedLength);
        // The first downloader's worker is still running; pausing it lets tearDown's wait on that
        // executor end.
        downloader.pause(a.getKey());
        await(a.getKey(), 170);
    }

    @Test
    public void checksOfStatusPackageAndMinSdkFail() throws Exception {
        App a = apps.get(16);
        AppUpdateInfo missing = a.toNewAppDownload();
        // A URL the server does not have ends the task with code 404.
        missing.fileUrl = server.getBaseUrl() + "/apk/no.such.app-1.apk";
        downloader.start(missing);
        assertEquals(404, await(a.getKey(), 180).errorCode);

        App b = apps.get(17);
        App other = apps.get(18);
        AppUpdateInfo wrongApk = b.toNewAppDownload();
        // Another app's APK, given with its own size so the length matches, ends in 5021.
        wrongApk.fileUrl = other.getFileUrl();
        wrongApk.fileSize = other.getFileSize();
        downloader.start(wrongApk);
        assertEquals(5021, await(b.getKey(), 180).errorCode);

        App c = apps.get(19);
        AppUpdateInfo newer = c.toNewAppDownload();
        // A minSdkVersion of 99 gets the start refused: after 200 ms the status still reads -1 and
        // no error status is reached.
        newer.minSdkVersion = 99;
        downloader.start(newer);
        TestStore.settle(200);
        assertEquals(-1, downloader.getTaskStatus(c.getKey()));
    }
}
