/*
 * Exercises the manage tab and the update and uninstall pages with three stub apps installed
 * before launch, two of them older than the catalogue, so two count as updatable and three as
 * installed. setUp launches MainActivity through TestStore.launch and keeps the controller so
 * tests can send deep links into the same activity with TestStore.open. manageTab selects the tab
 * and settles before gathering texts, and names reads the uninstall list's attached rows in order.
 */
package com.renrivo;

import static com.renrivo.TestStore.texts;
import static com.renrivo.TestStore.top;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.detail.UninstallManageFragment;
import app.detail.UpdateManageFragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.renrivo.widget.DownloadButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import stubs.device.SystemInstaller;

/** The manage tab, update_manage and uninstall_manage with apps installed below the stub store's versions. */
@RunWith(RobolectricTestRunner.class)
public class ManageTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Kept so TestStore.open can send deep links into the running activity.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        TestStore.device(app);
        // notes and converter at version 1, below the catalogue; flashlight at the catalogue's 5
        for (String apk : new String[]{"com.example.notes-1", "com.example.converter-1", "com.example.flashlight-5"}) {
            // Each name maps to a prebuilt APK in the stub.apks directory.
            SystemInstaller.install(app, Uri.fromFile(new File(System.getProperty("stub.apks"), apk + ".apk")));
        }
        // Launched only after the installs, so the store starts with all three apps present.
        controller = TestStore.launch(null);
        activity = controller.get();
    }

    private List<String> manageTab() throws Exception {
        ((BottomNavigationView) activity.findViewById(R.id.main_navigation)).setSelectedItemId(R.id.menu_main_manage);
        TestStore.settle(2000);
        // Starting from the update card's root view gathers texts from the whole window.
        return texts(activity.findViewById(R.id.manageF_updateCard).getRootView(), new ArrayList<>());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void manageTabShowsTheUpdateCountAndTheUpdatableAppsIcons() throws Exception {
        List<String> texts = manageTab();
        // "2" is the update count for the two older apps, and "3 apps installed" counts every stub
        // app.
        assertTrue(texts.toString(), texts.containsAll(List.of("App updates", "2", "3 apps installed", "No downloads in progress")));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.manageF_updateAppIcon1Image).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.manageF_updateAppIcon2Image).getVisibility());
        // With two updatable apps, only the first two icon slots are visible.
        assertEquals(View.GONE, activity.findViewById(R.id.manageF_updateAppIcon3Image).getVisibility());
        View dot = activity.findViewById(R.id.main_manageRedDot);
        assertEquals(View.VISIBLE, dot.getVisibility());
        // drawn above the navigation bar: the screen shows its red at its centre
        View root = activity.getWindow().getDecorView();
        // A bitmap the size of the decor view, so window coordinates index it directly.
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        int[] at = new int[2];
        dot.getLocationInWindow(at);
        // The sample point is the dot's centre in window coordinates; comparing hex strings makes
        // a failure print readable colours.
        assertEquals(Integer.toHexString(0xFFE53935), Integer.toHexString(shot.getPixel(at[0] + dot.getWidth() / 2, at[1] + dot.getHeight() / 2)));
    }

    @Test
    public void updateManageListsTheAppsBelowTheStoreVersions() throws Exception {
        TestStore.open(controller, "renrivo://update_manage", 3000);
        assertTrue(top(activity) instanceof UpdateManageFragment);
        List<String> texts = texts(top(activity).requireView(), new ArrayList<>());
        // Both older apps appear with their version texts and the converter's notes line.
        assertTrue(texts.toString(), texts.containsAll(List.of("Updates (2)", "Pocket Notes", "Version 0.1", "Version 2.1.0",
                "Unit Converter", "Version 1.4.2", "Version 1.4.2: fixes and small improvements.")));
        // Flash Light is already at the catalogue's version, so it is not listed.
        assertFalse(texts.contains("Flash Light"));
    }

    @Test
    public void anUpdateRowsButtonDownloadsAndInstallsTheNewVersion() throws Exception {
        TestStore.open(controller, "renrivo://update_manage", 3000);
        RecyclerView list = top(activity).requireView().findViewById(R.id.recyclerF_recycler);
        View row = null;
        // Walks the attached rows until one's name text is Unit Converter, skipping rows without
        // that view; with no match, getChildAt eventually returns null and the call on it throws.
        for (int i = 0; row == null; i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.updateItem_nameText);
            row = name != null && "Unit Converter".contentEquals(name.getText()) ? list.getChildAt(i) : null;
        }
        DownloadButton button = row.findViewById(R.id.updateItem_downloadButton);
        // For an installed older app the row's button reads Update.
        assertEquals("Update", button.text);
        button.performClick();
        TestStore.await(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertTrue(SystemInstaller.confirmAll(app).isEmpty());
        // The header count drops to one once the converter update is installed.
        TestStore.await(() -> texts(top(activity).requireView(), new ArrayList<>()).contains("Updates (1)"));
        // The converter is now at the store's version code 7.
        assertEquals(7, app.getPackageManager().getPackageInfo("com.example.converter", 0).versionCode);
    }

    @Test
    public void uninstallFromUninstallManageDropsTheRowAndLowersTheCount() throws Exception {
        TestStore.open(controller, "renrivo://uninstall_manage", 3000);
        assertTrue(top(activity) instanceof UninstallManageFragment);
        RecyclerView list = top(activity).requireView().findViewById(R.id.recyclerF_recycler);
        // The three installed apps appear in this order.
        assertEquals(List.of("Flash Light", "Pocket Notes", "Unit Converter"), names(list));

        // Child 1 is Pocket Notes; its uninstall button must go through the system installer that
        // confirmAll answers.
        list.getChildAt(1).findViewById(R.id.uninstallItem_uninstallButton).performClick();
        assertTrue(SystemInstaller.confirmAll(app).isEmpty());
        TestStore.settle(2000);
        assertEquals(List.of("Flash Light", "Unit Converter"), names(list));

        // Back leaves the uninstall page so the manage tab can be reopened.
        activity.onBackPressed();
        TestStore.settle(500);
        List<String> texts = manageTab();
        // Both counts drop: two apps installed and one update left, the converter.
        assertTrue(texts.toString(), texts.containsAll(List.of("2 apps installed", "1")));
    }

    /**
     * Reads only the rows attached as RecyclerView children, which covers the whole list only
     * while it fits on screen.
     */
    private static List<String> names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.uninstallItem_nameText)).getText().toString());
        }
        return names;
    }
}
