/*
 * Each test builds MainActivity after TestStore.device has prepared the application, lets pending
 * work run with TestStore.settle or await, and then checks the top fragment from TestStore.top or
 * the texts gathered from the view tree.
 */
package com.renrivo;

import static com.renrivo.TestStore.texts;
import static com.renrivo.TestStore.top;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.detail.AppDetailFragment;
import app.detail.DownloadManageFragment;
import app.detail.MainFragment;
import app.dialog.SelfUpdateDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import stubs.device.SystemInstaller;

/** The start: MainActivity's main page, deep links, back and the self-update dialog, against the stub store. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() throws Exception {
        TestStore.device(RuntimeEnvironment.getApplication());
    }

    @Test
    public void launchShowsTheFourTabsAndTheRecommendCards() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Settling for 3000 lets the tabs and recommend cards load before the decor view's texts
        // are gathered.
        TestStore.settle(3000);
        List<String> texts = texts(activity.getWindow().getDecorView(), new ArrayList<>());
        // The gathered texts are the assertion message, so a missing tab or card shows what was on
        // screen.
        assertTrue(texts.toString(), texts.containsAll(List.of("Home", "Games", "Software", "Manage", "Picks of the week", "Pocket Notes")));
        assertTrue(top(activity) instanceof MainFragment);
        // The main page's download icon must put DownloadManageFragment on top.
        activity.findViewById(R.id.main_downloadImage).performClick();
        TestStore.settle(1000);
        assertTrue(top(activity) instanceof DownloadManageFragment);
    }

    @Test
    public void deepLinkOpensTheDetailAndBackReturnsToTheMainPage() throws Exception {
        // The deep link asks for app id 2 with the converter package, and the detail page must
        // show that app's name.
        MainActivity activity = TestStore.launch("renrivo://app_detail?app_id=2&app_package_name=com.example.converter").get();
        assertTrue(top(activity) instanceof AppDetailFragment);
        assertEquals("Unit Converter", ((TextView) activity.findViewById(R.id.appDetailF_nameText)).getText().toString());
        // Back pops the detail page, leaving MainFragment on top.
        activity.onBackPressed();
        TestStore.settle(500);
        assertTrue(top(activity) instanceof MainFragment);
    }

    @Test
    public void aNewerStoreVersionOpensTheSelfUpdateDialogWhoseUpdateInstallsIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The stub server reports self version 22 before launch, so the startup check sees a newer
        // store version.
        TestStore.server().setSelfVersionCode(22);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestStore.settle(2000);
        assertTrue(top(activity) instanceof SelfUpdateDialog);
        ((AlertDialog) ((SelfUpdateDialog) top(activity)).getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestStore.await(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertTrue(SystemInstaller.confirmAll(app).isEmpty());
        // The store's own package, com.renrivo, is now installed at version 22.
        assertEquals(22, app.getPackageManager().getPackageInfo("com.renrivo", 0).versionCode);
    }
}
