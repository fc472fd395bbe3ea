package com.renrivo;

import static com.renrivo.TestStore.await;
import static com.renrivo.TestStore.texts;
import static com.renrivo.TestStore.top;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.badge.AppPrefs;
import app.badge.ServiceLocator;
import app.detail.DevOptionsFragment;
import app.detail.DownloadErrorHelpFragment;
import app.detail.DownloadManageFragment;
import app.detail.InstallErrorHelpFragment;
import app.detail.SettingsFragment;
import app.dialog.SelfUpdateDialog;
import app.download2.DownloaderFactory;
import app.download3.SettingsStore;

import com.renrivo.bean.App;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import stubs.device.SystemInstaller;
import stubs.server.StoreServer;

/** The settings page against the stub store: download limit, install-now, store update check, developer mode. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private StoreServer server;
    /**
     * Taken after TestStore.device has cleared the locator's static services, so it belongs to
     * this test's services and not an earlier one's.
     */
    private DownloaderFactory downloader;
    /**
     * Null until the first open; launched once, then reused, so a second link in one test reaches
     * the same activity.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        server = TestStore.device(app);
        downloader = ServiceLocator.INSTANCE.getAppManager(app).downloader;
    }

    @After
    public void tearDown() throws Exception {
        // The server is one static instance kept by TestStore across tests, so a pause set by one
        // test would otherwise slow every later one.
        server.setApkPauseMillis(0);
        // Polls until getAllTasks returns null, failing after await's 10 s limit.
        await(() -> downloader.executor.getAllTasks() == null);
    }

    private void open(String link) throws Exception {
        // Launching with a null link loads only the main page; the link then goes in as a new
        // intent with 1500 ms to load.
        if (controller == null) {
            controller = TestStore.launch(null);
            activity = controller.get();
        }
        TestStore.open(controller, link, 1500);
    }

    private App app(String name) throws Exception {
        // Takes the first entry of the search result for the name; get(0) throws if nothing
        // matches.
        return ServiceLocator.INSTANCE.getApiService(app).searchApps(name, 0, 1).execute().body().getList().get(0);
    }

    @Test
    public void limitSetToOneHoldsASecondDownloadQueued() throws Exception {
        open("renrivo://settings");
        activity.findViewById(R.id.settingsF_downloadLimit).performClick();
        TestStore.settle(300);
        // Picks the first entry of the limit dialog, after which the row's texts must include "1".
        shadowOf(((AlertDialog) ShadowDialog.getLatestDialog()).getListView()).performItemClick(0);
        TestStore.settle(300);
        assertTrue(texts(activity.findViewById(R.id.settingsF_downloadLimit), new ArrayList<>()).contains("1"));

        // Each APK response is paused 1000 ms so the first download is still running when the
        // second is started.
        server.setApkPauseMillis(1000);
        App first = app("Scan Doc");
        App second = app("Word Cards");
        downloader.start(first.toNewAppDownload());
        downloader.start(second.toNewAppDownload());
        // Once the first task reports 150, the manage page must show Waiting and the second task
        // must report 110.
        await(() -> downloader.getTaskStatus(first.getKey()) == 150);
        open("renrivo://download_manage");
        assertTrue(top(activity) instanceof DownloadManageFragment);
        assertTrue(texts(top(activity).requireView(), new ArrayList<>()).contains("Waiting"));
        assertEquals(110, downloader.getTaskStatus(second.getKey()));
    }

    @Test
    public void theLocationRowShowsTheDownloadDirectoryAndItsPickerSavesTheChoice() throws Exception {
        open("renrivo://settings");
        // The directory chosen by selectLocation(false) is what the row must show and what the
        // picker's single entry must start with.
        String directory = downloader.storageManager.selectLocation(false).directory.getPath();
        View location = activity.findViewById(R.id.settingsF_downloadStorage);
        assertTrue(texts(location, new ArrayList<>()).contains(directory));
        location.performClick();
        TestStore.settle(300);
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(1, picker.getListView().getCount());
        assertTrue(String.valueOf(picker.getListView().getItemAtPosition(0)).startsWith(directory));
        shadowOf(picker.getListView()).performItemClick(0);
        TestStore.settle(300);
        // Choosing that entry writes its path to the settings store's prefs under
        // download_first_download_location.
        assertEquals(directory, ((SettingsStore) downloader.settings).prefs.getString("download_first_download_location", null));
        assertTrue(texts(location, new ArrayList<>()).contains(directory));
    }

    @Test
    public void theDataReminderAndAutoRemoveTogglesStoreTheirSettings() throws Exception {
        open("renrivo://settings");
        AppPrefs prefs = ServiceLocator.INSTANCE.getSettings(app);
        // Both values are read before the clicks, so the test holds whatever the earlier state
        // was; each click must invert one.
        boolean remind = ((SettingsStore) downloader.settings).isMobileDataRemind();
        boolean autoRemove = prefs.getAutoCleanDownloadWhenInstallSuccess();
        activity.findViewById(R.id.settingsF_dataRemind).findViewById(R.id.settingsToggle_switch).performClick();
        activity.findViewById(R.id.settingsF_autoRemovePackage).findViewById(R.id.settingsToggle_switch).performClick();
        TestStore.settle(300);
        assertEquals(!remind, ((SettingsStore) downloader.settings).isMobileDataRemind());
        assertEquals(!autoRemove, prefs.getAutoCleanDownloadWhenInstallSuccess());
    }

    @Test
    public void theHelpRowsOpenTheHelpPages() throws Exception {
        open("renrivo://settings");
        activity.findViewById(R.id.settingsF_downloadErrorHelp).performClick();
        // Help pages get 1000 ms to load before the top fragment and its content string are
        // checked.
        TestStore.settle(1000);
        assertTrue(top(activity) instanceof DownloadErrorHelpFragment);
        assertTrue(texts(top(activity).requireView(), new ArrayList<>()).contains(activity.getString(R.string.download_errorHelp_content)));
        // Going back brings the settings page back on top, so the second help row can be clicked.
        activity.onBackPressed();
        TestStore.settle(500);
        activity.findViewById(R.id.settingsF_installErrorHelp).performClick();
        TestStore.settle(1000);
        assertTrue(top(activity) instanceof InstallErrorHelpFragment);
        assertTrue(texts(top(activity).requireView(), new ArrayList<>()).contains(activity.getString(R.string.install_errorHelp_content)));
    }

    @Test
    public void installNowSwitchedOnMakesAFinishedDownloadInstall() throws Exception {
        // Forced off before the page opens, so the one click below turns it on.
        ServiceLocator.INSTANCE.getSettings(app).setNowInstall(false);
        open("renrivo://settings");
        CompoundButton toggle = activity.findViewById(R.id.settingsF_nowInstall).findViewById(R.id.settingsToggle_switch);
        assertFalse(toggle.isChecked());
        toggle.performClick();

        downloader.start(app("Pocket Notes").toNewAppDownload());
        // With install-now on, the finished download must start an activity whose type is the
        // package-archive MIME type.
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals("application/vnd.android.package-archive", shadowOf(app).peekNextStartedActivity().getType());
        // confirmAll must return an empty list, and the package then reports version code 12.
        assertTrue(SystemInstaller.confirmAll(app).isEmpty());
        assertEquals(12, app.getPackageManager().getPackageInfo("com.example.notes", 0).versionCode);
    }

    @Test
    public void upgradeRowReportsUpToDateThenOpensTheDialogForANewerStoreVersion() throws Exception {
        open("renrivo://settings");
        // TestStore.pointAt set the server's self version code to 21, so this first check only
        // shows the up-to-date toast and adds no child fragment.
        activity.findViewById(R.id.settingsF_upgrade).performClick();
        TestStore.settle(1500);
        assertEquals("You have the latest version", ShadowToast.getTextOfLatestToast());
        assertTrue(top(activity).getChildFragmentManager().getFragments().isEmpty());

        // At 30, the same click must leave settings on top and add SelfUpdateDialog as its first
        // child fragment.
        server.setSelfVersionCode(30);
        activity.findViewById(R.id.settingsF_upgrade).performClick();
        TestStore.settle(1500);
        assertTrue(top(activity) instanceof SettingsFragment);
        assertTrue(top(activity).getChildFragmentManager().getFragments().get(0) instanceof SelfUpdateDialog);
    }

    @Test
    public void tenTapsOnTheVersionOpenDeveloperOptions() throws Exception {
        open("renrivo://settings");
        View version = activity.findViewById(R.id.settingsF_about).findViewById(R.id.settingsAction_numberText);
        assertEquals("Version 0.2.1", ((TextView) version).getText().toString());
        // Nine clicks must still leave settings on top; the tenth opens developer options, shows
        // the Test server row and turns dev mode on.
        for (int i = 0; i < 9; i++) {
            version.performClick();
        }
        TestStore.settle(300);
        assertTrue(top(activity) instanceof SettingsFragment);
        version.performClick();
        TestStore.settle(500);
        assertTrue(top(activity) instanceof DevOptionsFragment);
        assertTrue(texts(top(activity).requireView(), new ArrayList<>()).contains("Test server"));
        assertTrue(ServiceLocator.INSTANCE.getSettings(app).getDevMode());

        // the test-server toggle stores the choice and has the API client built again
        Object api = ServiceLocator.INSTANCE.getApiService(app);
        top(activity).requireView().findViewById(R.id.devOptionsF_testServer).findViewById(R.id.settingsToggle_switch).performClick();
        assertTrue(ServiceLocator.INSTANCE.getSettings(app).getTestServer());
        // Identity comparison: after the toggle the locator must hand out a different API service
        // object.
        assertTrue(ServiceLocator.INSTANCE.getApiService(app) != api);
    }
}
