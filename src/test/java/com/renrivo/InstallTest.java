/*
 * Drives installs end to end under Robolectric against the stub store that TestStore.device sets
 * up. A typical test downloads through the AppManager's downloader, waits for an ACTION_VIEW
 * installer intent, confirms it with SystemInstaller, and then polls manager.monitor's status for
 * the notes package and version. The helpers share one AppManager and its preferences, so each
 * test that relies on the install-now or auto-clean preference sets it before downloading.
 * Failures are read back from InstallErrorCache entries saved under the task key, and
 * notifications are looked up by the tag "download" and the task's app id.
 */
package com.renrivo;

import static com.renrivo.TestStore.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.HandlerThread;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import app.badge.AppPrefs;
import app.badge.ServiceLocator;
import app.download.AppManager;
import app.download2.DownloadTask;
import app.install.cache.DownloadRecord;
import app.install.cache.InstallErrorCache;
import app.install2.AppInstaller;
import app.install2.FileLostException;
import app.install2.InstallException;
import app.install2.InstallerStartException;
import app.install2.NotApkException;
import app.install2.SignatureMismatchException;
import app.install2.SignatureReadException;
import app.packagecache.AppItem;

import com.renrivo.bean.App;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import stubs.analytics.AnalyticsSink;
import stubs.device.SystemInstaller;

@RunWith(RobolectricTestRunner.class)
public class InstallTest {

    /**
     * The Robolectric application; the helpers read services, resources and started activities
     * from it.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Fetched in setUp after TestStore.device has run; the helpers reach the downloader,
     * installer, monitor and package dispatcher through it.
     */
    private AppManager manager;
    private AppPrefs prefs;
    /**
     * The first hit of a stub-store search for Pocket Notes; its key, package name and version
     * code drive status() and the downloads.
     */
    private App notes;

    @Before
    public void setUp() throws Exception {
        // Runs before the ServiceLocator lookups below, so they are made after TestStore.device
        // has set up the application.
        TestStore.device(app);
        // get(0) throws if the search finds no app, which fails every test in setUp.
        notes = ServiceLocator.INSTANCE.getApiService(app).searchApps("Pocket Notes", 0, 1).execute().body().getList().get(0);
        manager = ServiceLocator.INSTANCE.getAppManager(app);
        prefs = ServiceLocator.INSTANCE.getSettings(app);
    }

    /** Downloads the app through the app's downloader and returns its finished task. */
    private DownloadTask download(App a) throws Exception {
        manager.downloader.start(a.toNewAppDownload());
        // Polls on task status 190 before the task is read back, so callers only see filePath once
        // that status is reached.
        await(() -> manager.downloader.getTaskStatus(a.getKey()) == 190);
        return (DownloadTask) manager.downloader.taskManager.getTask(a.getKey());
    }

    private int status() {
        // The tests see 1311 here before any install and after an uninstall, and 1312 once the
        // package is installed at this version code.
        return manager.monitor.checkStatus(notes.getPackageName(), notes.getVersionCode());
    }

    /**
     * Polls until the download notification for the task's app id shows the success text from
     * resources, then fetches it again for the caller; a notification that exists but shows other
     * text keeps the loop waiting.
     */
    private Notification downloadSucceeded(DownloadTask task) throws Exception {
        String done = app.getString(R.string.notify_download_success);
        await(() -> {
            Notification n = shadowOf(notifications()).getNotification("download", task.appId);
            return n != null && done.equals(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT)));
        });
        return shadowOf(notifications()).getNotification("download", task.appId);
    }

    private static Uri stubApk(String name) {
        // If the stub.apks property is unset, the null parent makes File resolve the name against
        // the working directory.
        return Uri.fromFile(new File(System.getProperty("stub.apks"), name));
    }

    private NotificationManager notifications() {
        return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /** Waits until the install of the key has ended with a saved error of the given type. */
    private void failure(String key, Class<? extends InstallException> type) throws Exception {
        await(() -> {
            // A saved error is loaded only once the installer's manager reports -1 for the key, so
            // a running attempt never matches; the isInstance check tells apart the successive
            // failures that installChecksEndInTheirExceptions records under one key.
            InstallErrorCache saved = manager.installer.manager.getStatus(key) == -1 ? InstallErrorCache.Companion.load(app, key) : null;
            return saved != null && type.isInstance(saved.exception);
        });
    }

    @Test
    public void downloadWithInstallNowEndsInstalledAndAutoRemoveDeletesTheApk() throws Exception {
        // With install-now on, the finished download must reach the installer with no tap; the
        // auto-clean setting is what the later wait for the APK to vanish checks.
        prefs.setNowInstall(true);
        prefs.setAutoCleanDownloadWhenInstallSuccess(true);
        // Clears earlier records so the analytics assertion at the end sees only this test's
        // events.
        AnalyticsSink.clear();
        // Nothing is installed yet, so the monitor gives the same value the package test sees
        // after uninstall.
        assertEquals(1311, status());
        DownloadTask task = download(notes);
        File apk = new File(task.filePath);
        assertTrue(apk.isFile());

        // peek leaves the intent in Robolectric's started-activity queue instead of removing it.
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent installer = shadowOf(app).peekNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, installer.getAction());
        // The APK is handed over as a content Uri of the app's FileProvider authority.
        assertEquals("com.renrivo.fileprovider", installer.getData().getAuthority());
        assertTrue(SystemInstaller.confirmAll(app).isEmpty());

        await(() -> status() == 1312);
        // The system now holds version code 12, the same version that appears in the task key of
        // the signature test.
        assertEquals(12, app.getPackageManager().getPackageInfo("com.example.notes", 0).versionCode);
        await(() -> !apk.exists());
        // Auto-clean also drops the download task, not only the file.
        assertNull(manager.downloader.taskManager.getTask(notes.getKey()));
        // Only the install_task_action records count, and their action params must be exactly
        // start then success, in that order.
        assertEquals(List.of("start", "success"), AnalyticsSink.records().stream().filter(r -> "install_task_action".equals(r.name))
                .map(r -> r.params.get("action")).collect(Collectors.toList()));
    }

    @Test
    public void tappingTheDownloadSuccessNotificationQueuesTheInstall() throws Exception {
        // Install-now off means the download alone must not start the installer; auto-clean off
        // means the APK must survive the install.
        prefs.setNowInstall(false);
        prefs.setAutoCleanDownloadWhenInstallSuccess(false);
        DownloadTask task = download(notes);
        Notification notesDone = downloadSucceeded(task);
        // a later download's success leaves the earlier notification's app as it was
        downloadSucceeded(download(ServiceLocator.INSTANCE.getApiService(app).searchApps("Unit Converter", 0, 1).execute().body().getList().get(0)));
        // Neither finished download has started the installer.
        assertNull(shadowOf(app).peekNextStartedActivity());

        // Sending the first notification's PendingIntent, after the second download has posted its
        // own, is what must start the notes install.
        notesDone.contentIntent.send();
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        SystemInstaller.confirmAll(app);

        await(() -> status() == 1312);
        // The file stays because auto-clean is off, while the notes download notification is gone
        // once the install finishes.
        assertTrue(new File(task.filePath).isFile());
        assertNull(shadowOf(notifications()).getNotification("download", task.appId));
    }

    @Test
    public void aHookOfTheBuilderTakesTheTargetTheApkFilterLeaves() throws Exception {
        prefs.setNowInstall(false);
        DownloadTask task = download(notes);
        // Renames the download to .bin and points the task at it, so the file no longer ends in
        // .apk; a separate AppInstaller whose only filter accepts every target must still take it
        // to 1312.
        File bin = new File(task.filePath.replace(".apk", ".bin"));
        assertTrue(new File(task.filePath).renameTo(bin));
        task.filePath = bin.getPath();
        // The builder takes a started HandlerThread, which is quit safely once the install has
        // finished.
        HandlerThread thread = new HandlerThread("hooks");
        thread.start();
        AppInstaller.Builder builder = new AppInstaller.Builder(app, thread);
        // Reuses the manager's appCache as listener, the same object the signature test calls
        // showInstallError on.
        builder.installListener = manager.appCache;
        builder.filters = List.of(target -> true);
        new AppInstaller(builder).install(new DownloadRecord(task));
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        SystemInstaller.confirmAll(app);
        await(() -> status() == 1312);
        thread.quitSafely();
    }

    @Test
    public void packageAddedAndRemovedTurnTheStatusInstalledAndNotInstalled() throws Exception {
        List<String> changes = new ArrayList<>();
        // Records each dispatcher event as "added package versionCode", with null when no record
        // comes; the cast treats every record as an AppItem.
        manager.packages.dispatcher.addListener((added, packageName, record) ->
                changes.add(added + " " + packageName + " " + (record == null ? null : ((AppItem) record).versionCode)));
        SystemInstaller.install(app, stubApk("com.example.notes-12.apk"));
        await(() -> status() == 1312);
        SystemInstaller.uninstall(app, "com.example.notes");
        await(() -> status() == 1311);
        // The listener calls are awaited on their own, since the status check says nothing about
        // when the listener ran.
        await(() -> changes.size() == 2);
        // The add event carries the installed item's version code 12, and the remove event carries
        // no record.
        assertEquals(List.of("true com.example.notes 12", "false com.example.notes null"), changes);
    }

    @Test
    public void apkSignedDifferentlyFromTheInstalledVersionEndsInSignatureMismatch() throws Exception {
        // Version 1, signed with another key, is installed first, and the monitor reports 1313 for
        // notes at the catalogue version.
        SystemInstaller.install(app, stubApk("com.example.notes-1-otherkey.apk"));
        await(() -> status() == 1313);
        // Install-now is turned on only now, so the download goes straight to the installer.
        prefs.setNowInstall(true);
        DownloadTask task = download(notes);

        failure(task.getTaskKey(), SignatureMismatchException.class);
        // The mismatch ends the attempt before any installer activity starts, and version 1 stays
        // installed.
        assertNull(shadowOf(app).peekNextStartedActivity());
        assertEquals(1, app.getPackageManager().getPackageInfo("com.example.notes", 0).versionCode);
        Notification n = shadowOf(notifications()).getNotification("download", task.appId);
        assertEquals("Pocket Notes install failed", String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE)));
        // The failure notification opens download_manage with the task key, URL-encoded, as
        // installTaskErrorKey.
        assertEquals("renrivo://download_manage?installTaskErrorKey=com.example.notes%3A12",
                shadowOf(n.contentIntent).getSavedIntent().getDataString());

        // showInstallError needs a FragmentManager, so a bare FragmentActivity is set up; idling
        // the main looper lets the dialog show before it is read.
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        manager.appCache.showInstallError(app, task.getTaskKey(), activity.getSupportFragmentManager());
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        String message = ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
        // Passing the message as the assertion text makes a failure print what the dialog said.
        assertTrue(message, message.contains("(error 3006)"));
    }

    @Test
    public void installChecksEndInTheirExceptions() throws Exception {
        prefs.setNowInstall(false);
        DownloadTask task = download(notes);
        String key = task.getTaskKey();
        File apk = new File(task.filePath);

        // With checkActivities on, Robolectric throws when no activity resolves the installer
        // intent, and the test expects that to be saved as InstallerStartException; it is switched
        // off again for the later steps.
        shadowOf(app).checkActivities(true);
        manager.installer.install(new DownloadRecord(task));
        failure(key, InstallerStartException.class);
        shadowOf(app).checkActivities(false);

        String old = SystemInstaller.install(app, stubApk("com.example.notes-1.apk"));
        // Deleting the installed version's APK at its sourceDir leaves the installed app's
        // signature unreadable when the new install compares against it.
        new File(app.getPackageManager().getPackageInfo(old, 0).applicationInfo.sourceDir).delete();
        manager.installer.install(new DownloadRecord(task));
        failure(key, SignatureReadException.class);

        // Overwrites the download with a zip holding a single text entry: a valid archive with no
        // APK content.
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            zip.putNextEntry(new ZipEntry("readme.txt"));
        }
        manager.installer.install(new DownloadRecord(task));
        failure(key, NotApkException.class);

        // The record still points at the path, but the file is gone.
        assertTrue(apk.delete());
        manager.installer.install(new DownloadRecord(task));
        failure(key, FileLostException.class);
        // No installer activity is left queued after these failures.
        assertNull(shadowOf(app).peekNextStartedActivity());
    }
}
