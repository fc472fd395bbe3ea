package com.renrivo;

import static com.renrivo.TestStore.await;
import static com.renrivo.TestStore.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.adapter.DownloadingItemHolder;
import app.badge.AppPrefs;
import app.badge.ServiceLocator;
import app.download.AppManager;
import app.download2.AppUpdateInfo;
import app.download2.DownloadTask;
import app.download3.FileDownloader;

import com.renrivo.bean.App;
import com.renrivo.widget.DownloadProgressView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import stubs.device.SystemInstaller;
import stubs.server.StoreServer;

/** The download manager page from MainActivity, against the stub store. */
@RunWith(RobolectricTestRunner.class)
public class DownloadManageTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private StoreServer server;
    private AppManager manager;
    private ActivityController<MainActivity> controller;
    /**
     * The first search result; the helper downloads it to completion.
     */
    private App finished;
    /**
     * The second search result; the helper leaves its download running.
     */
    private App running;

    @Before
    public void setUp() throws Exception {
        // The same server object is slowed and restored by the tests and in tearDown.
        server = TestStore.device(app);
        manager = ServiceLocator.INSTANCE.getAppManager(app);
        AppPrefs prefs = ServiceLocator.INSTANCE.getSettings(app);
        // Switched off in the shared settings here; only the install-error test switches it on,
        // just before its own download.
        prefs.setNowInstall(false);
        // The two apps come from a search against the server, so at least two results are needed:
        // the first becomes the finished download and the second the running one.
        List<App> apps = ServiceLocator.INSTANCE.getApiService(app).searchApps("paper", 0, 5).execute().body().getList();
        finished = apps.get(0);
        running = apps.get(1);
        // Starts MainActivity with no link; pages are opened later with TestStore.open.
        controller = TestStore.launch(null);
    }

    @After
    public void tearDown() throws Exception {
        // Lifting the pause lets any transfer still running finish quickly, and the wait for
        // getAllTasks to return null keeps workers from one test running into the next.
        server.setApkPauseMillis(0);
        await(() -> downloader().executor.getAllTasks() == null);
    }

    private FileDownloader downloader() {
        return manager.downloader;
    }

    private DownloadTask task(App a) {
        // Null when the task manager holds no task for the app's key, which the tests use to
        // detect a removed task.
        return (DownloadTask) downloader().taskManager.getTask(a.getKey());
    }

    /** A finished download, then a slow one left running; then the download manager page. */
    private void openWithARunningAndAFinishedDownload() throws Exception {
        // The first download must reach status 190 before the server is slowed, or it would be
        // slowed as well.
        downloader().start(finished.toNewAppDownload());
        await(() -> downloader().getTaskStatus(finished.getKey()) == 190);
        // Two-second pauses keep the second download running for the length of a test once it has
        // its first bytes.
        server.setApkPauseMillis(2000);
        downloader().start(running.toNewAppDownload());
        // Waiting for completed bytes means the running row already has progress when the page is
        // drawn.
        await(() -> task(running) != null && task(running).completedLength > 0);
        // Opens the page by link and lets it settle for one second.
        TestStore.open(controller, "renrivo://download_manage", 1000);
    }

    private View list() {
        return controller.get().findViewById(R.id.stickyRecyclerF_recycler);
    }

    /** How many progress views listen to the app's download progress. */
    private long progressViews(App a) {
        // Reads the listener map under its own lock; only entries that are
        // DownloadProgressView.ProgressCallback count, and an app with no listener list counts 0.
        synchronized (downloader().messenger.progressListeners) {
            List<?> listeners = downloader().messenger.progressListeners.get(a.getKey());
            return listeners == null ? 0 : listeners.stream().filter(l -> l instanceof DownloadProgressView.ProgressCallback).count();
        }
    }

    /** The first visible view with the id in the list. */
    private static View visible(View view, int id) {
        // Searches depth-first in child order; an invisible or gone view ends the search in its
        // whole subtree, so a control inside a hidden row is never returned, and null comes back
        // when nothing visible matches.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view.getId() == id) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = visible(((ViewGroup) view).getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void aRunningAndAFinishedDownloadShowUnderTheirTwoTitles() throws Exception {
        openWithARunningAndAFinishedDownload();
        List<String> texts = texts(list(), new ArrayList<>());
        // Each title carries the count of its section. indexOf gives -1 for a missing text, so the
        // chain of comparisons also fails when any title or name is missing; the required order is
        // downloading title, running app, downloaded title, finished app.
        int downloading = texts.indexOf("Downloading (1)");
        int downloaded = texts.indexOf("Downloaded (1)");
        assertTrue(texts.toString(), downloading >= 0 && downloading < texts.indexOf(running.getName())
                && texts.indexOf(running.getName()) < downloaded && downloaded < texts.indexOf(finished.getName()));
        // A task of another kind is no downloading row.
        assertFalse(new DownloadingItemHolder.DownloadingItemFactory(controller.get().getSupportFragmentManager(), () -> null)
                .match(new download.task.DownloadTask() { }));

        // The running row's progress view listens once while shown, and not after the page closes.
        assertEquals(1, progressViews(running));
        // Closing the page must unregister the row's progress view, which the count of 0 then
        // confirms.
        controller.get().onBackPressed();
        TestStore.settle(500);
        assertEquals(0, progressViews(running));
    }

    @Test
    public void pauseAllPausesTheRunningOneAndResumeAllResumesIt() throws Exception {
        openWithARunningAndAFinishedDownload();
        // Found among visible views, since the control sits in a section title row rather than in
        // an app row.
        TextView pauseOrResume = (TextView) visible(list(), R.id.downloadListTitleItem_pauseOrResumeAllActivedText);
        assertEquals("Pause all", pauseOrResume.getText().toString());
        pauseOrResume.performClick();
        await(() -> downloader().getTaskStatus(running.getKey()) == 170);
        // Looked up again after the pause instead of reusing the earlier reference, then its text
        // is read.
        pauseOrResume = (TextView) visible(list(), R.id.downloadListTitleItem_pauseOrResumeAllActivedText);
        assertEquals("Resume all", pauseOrResume.getText().toString());

        // The pause is lifted before resuming so the running download finishes within the wait.
        server.setApkPauseMillis(0);
        pauseOrResume.performClick();
        await(() -> downloader().getTaskStatus(running.getKey()) == 190);
        // With both downloads finished, the completed section counts two.
        assertTrue(texts(list(), new ArrayList<>()).contains("Downloaded (2)"));
    }

    @Test
    public void cancellingTheRunningOneOrAllActiveRemovesTheirTasks() throws Exception {
        openWithARunningAndAFinishedDownload();
        // Taps the first visible delete control; the dialog text then shows that it belongs to the
        // running row.
        visible(list(), R.id.downloadingItem_deleteText).performClick();
        TestStore.settle(500);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        String message = ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
        assertEquals("Cancel the download of " + running.getName() + "?", message);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming removes the running task, while the finished one stays listed.
        await(() -> task(running) == null);
        List<String> texts = texts(list(), new ArrayList<>());
        assertFalse(texts.toString(), texts.contains(running.getName()));
        assertTrue(texts.toString(), texts.contains(finished.getName()));

        // Starts the same app again so that cancel-all has an active task to remove.
        downloader().start(running.toNewAppDownload());
        await(() -> task(running) != null && task(running).completedLength > 0);
        visible(list(), R.id.downloadListTitleItem_cancelAllActivedText).performClick();
        TestStore.settle(500);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> task(running) == null);
        // Cancel-all leaves the completed task in place.
        assertTrue(task(finished) != null);
    }

    @Test
    public void clearCompletedRemovesTheFinishedOneAndItsFile() throws Exception {
        openWithARunningAndAFinishedDownload();
        // The file path is read from the finished task before that task is removed.
        File apk = new File(task(finished).filePath);
        assertTrue(apk.isFile());
        visible(list(), R.id.downloadListTitleItem_deleteAllSuccessText).performClick();
        TestStore.settle(500);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> task(finished) == null);
        // Clearing completed downloads also deletes their APK files.
        assertFalse(apk.exists());
        List<String> texts = texts(list(), new ArrayList<>());
        assertFalse(texts.toString(), texts.contains(finished.getName()));
        assertTrue(texts.toString(), texts.contains(running.getName()));
    }

    @Test
    public void aFailedDownloadsLinkShowsTheDownloadErrorDialogWithTheFetchedUrl() throws Exception {
        // A declared size one byte larger than the served file makes the download end with status
        // 180 and error 5001, which the dialog later reports.
        AppUpdateInfo longer = finished.toNewAppDownload();
        longer.fileSize += 1;
        downloader().start(longer);
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Waits both for status 180 and for the notification tagged "download" with the app's id,
        // since the link is read from that notification.
        await(() -> downloader().getTaskStatus(finished.getKey()) == 180 && shadowOf(nm).getNotification("download", finished.getId()) != null);
        // The deep link is the data of the intent saved in the notification's content
        // PendingIntent.
        String link = shadowOf(shadowOf(nm).getNotification("download", finished.getId()).contentIntent).getSavedIntent().getDataString();

        // Opening the link shows the error dialog with the code and the requested URL.
        TestStore.open(controller, link, 1000);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        String message = ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
        assertTrue(message, message.contains("(error 5001)") && message.contains("FullRequest{url='" + longer.fileUrl + "'}"));
    }

    @Test
    public void anInstallErrorLinkShowsTheInstallErrorDialogWithItsCode() throws Exception {
        // Installs a build of the notes app from the stub.apks directory before anything is
        // downloaded.
        SystemInstaller.install(app, Uri.fromFile(new File(System.getProperty("stub.apks"), "com.example.notes-1-otherkey.apk")));
        App notes = ServiceLocator.INSTANCE.getApiService(app).searchApps("Pocket Notes", 0, 1).execute().body().getList().get(0);
        // The monitor must report 1313 for the store's version before the download starts.
        await(() -> manager.monitor.checkStatus(notes.getPackageName(), notes.getVersionCode()) == 1313);
        // Switched on for this download only; the notification title then ends in "install
        // failed".
        ServiceLocator.INSTANCE.getSettings(app).setNowInstall(true);
        downloader().start(notes.toNewAppDownload());
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        await(() -> {
            Notification n = shadowOf(nm).getNotification("download", notes.getId());
            return n != null && String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE)).endsWith("install failed");
        });
        String link = shadowOf(shadowOf(nm).getNotification("download", notes.getId()).contentIntent).getSavedIntent().getDataString();
        // No dialog may be showing before the link is opened, so the dialog checked afterwards
        // comes from the link.
        assertNull(ShadowDialog.getLatestDialog());

        TestStore.open(controller, link, 1000);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        String message = ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
        // The dialog names the app and carries the install error code 3006.
        assertTrue(message, message.contains("Pocket Notes") && message.contains("(error 3006)"));
    }
}
