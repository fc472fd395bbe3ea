package com.renrivo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.detail.AppDetailFragment;
import app.detail.MainFragment;
import app.dialog.SelfUpdateDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** The start: MainActivity's main page, deep links, back and the self-update dialog, against the stub store. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        TestStore.pointAt(app);
    }

    private static List<String> texts(View view, List<String> into) {
        if (view.getVisibility() == View.VISIBLE) {
            if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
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

    private static Fragment top(MainActivity activity) {
        List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
        return fragments.get(fragments.size() - 1);
    }

    @Test
    public void launchShowsTheFourTabsAndTheRecommendCards() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestStore.settle(3000);
        List<String> texts = texts(activity.getWindow().getDecorView(), new ArrayList<>());
        assertTrue(texts.toString(), texts.containsAll(List.of("Home", "Games", "Software", "Manage", "Picks of the week", "Pocket Notes")));
        assertTrue(top(activity) instanceof MainFragment);
    }

    @Test
    public void deepLinkOpensTheDetailAndBackReturnsToTheMainPage() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        TestStore.settle(1000);
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("renrivo://app_detail?app_id=2&app_package_name=com.example.converter")));
        TestStore.settle(2000);
        assertTrue(top(activity) instanceof AppDetailFragment);
        assertEquals("Unit Converter", ((TextView) activity.findViewById(R.id.appDetailF_nameText)).getText().toString());
        activity.onBackPressed();
        TestStore.settle(500);
        assertTrue(top(activity) instanceof MainFragment);
    }

    @Test
    public void aNewerStoreVersionOpensTheSelfUpdateDialog() throws Exception {
        TestStore.server().setSelfVersionCode(30);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestStore.settle(2000);
        assertTrue(top(activity) instanceof SelfUpdateDialog);
    }
}
