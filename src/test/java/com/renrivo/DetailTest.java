package com.renrivo;

import static com.renrivo.TestStore.await;
import static com.renrivo.TestStore.top;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.adapter.AppCardHolder;
import app.detail.AppDetailFragment;
import app.detail.ImageFragment;
import app.detail.ImageViewerFragment;

import com.renrivo.widget.BigDownloadButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import stubs.device.SystemInstaller;

/** The app detail page from MainActivity against the stub store: fields, the download button, screenshots, an unknown app. */
@RunWith(RobolectricTestRunner.class)
public class DetailTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // APK transfers on this device setup run with no pause; the button test slows
        // TestStore.server() itself when it needs a running download.
        TestStore.device(app).setApkPauseMillis(0);
    }

    /**
     * Casts the view found by id to TextView, so an id absent from the current layout fails with a
     * NullPointerException and a view that is not a TextView fails with a ClassCastException.
     */
    private static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void anAppRowOpensItsDetailWithTheStubsFields() throws Exception {
        // Launched with no link; the first app-card row of the recommend list is then tapped to
        // reach the detail page.
        MainActivity activity = TestStore.launch(null).get();
        CardListTest.row(CardListTest.recycler(CardListTest.recommend(activity)), AppCardHolder.class, null).itemView.performClick();
        // Gives the fragment transaction and the detail load two seconds before the top fragment
        // is checked.
        TestStore.settle(2000);
        assertTrue(top(activity) instanceof AppDetailFragment);
        assertEquals("Pocket Notes", text(activity, R.id.appDetailF_nameText));
        assertEquals("Tools", text(activity, R.id.appDetailF_categoryText));
        assertEquals("Quick notes with folders", text(activity, R.id.appDetailF_shortDescText));
        assertEquals("Quick notes with folders. Pocket Notes keeps it simple: no account, no ads, small download.",
                text(activity, R.id.appDetailF_introContentText));
        assertEquals("Version 2.1.0: fixes and small improvements.", text(activity, R.id.appDetailF_updateContentText));
        assertEquals("2.1.0", text(activity, R.id.appDetailF_versionContentText));
        assertEquals("Maple Labs", text(activity, R.id.appDetailF_devContentText));
        // The expected size comes from the APK file itself in the stub.apks directory, shown in KB
        // with two decimals and a US-locale point: a 5120-byte file reads "5.00 KB".
        long size = new File(System.getProperty("stub.apks"), "com.example.notes-12.apk").length();
        assertEquals(String.format(java.util.Locale.US, "%.2f KB", size / 1024.0), text(activity, R.id.appDetailF_sizeText));
        // The date is formatted with the JVM's default time zone, so the expected day follows the
        // zone the test runs in rather than being fixed.
        assertEquals(new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date(1740906000000L)),
                text(activity, R.id.appDetailF_updateTimeContentText));
        RecyclerView shots = activity.findViewById(R.id.appDetailF_screenshotRecycler);
        assertEquals(3, shots.getAdapter().getItemCount());
    }

    @Test
    public void theDownloadButtonDownloadsShowsProgressThenInstallsAndOpens() throws Exception {
        MainActivity activity = TestStore.launch("renrivo://app_detail?app_id=2&app_package_name=com.example.converter").get();
        BigDownloadButton button = activity.findViewById(R.id.appDetailF_downloadButton);
        // The label is read from the text field of BigDownloadButton, not from a TextView.
        assertEquals("Download", button.text);
        // A 700 ms pause on the server's APK transfer keeps the download running long enough to
        // observe its progress.
        TestStore.server().setApkPauseMillis(700);
        button.performClick();
        List<String> seen = new ArrayList<>();
        // Records each text@level pair only when it differs from the last one recorded, and waits
        // for a speed text such as "12.5 KB/s@4300": it must start with a digit from 1 to 9, end
        // in B/s before the @, and carry a background level strictly between 1000 and 10000.
        await(() -> {
            String now = button.text + "@" + button.getBackground().getLevel();
            if (seen.isEmpty() || !seen.get(seen.size() - 1).equals(now)) {
                seen.add(now);
            }
            // While the APK comes in the button shows the speed and fills its background (level 1 to 10000).
            return now.matches("[1-9][^@]*B/s@\\d+") && Integer.parseInt(now.split("@")[1]) > 1000
                    && Integer.parseInt(now.split("@")[1]) < 10000;
        });
        // Printed so the recorded sequence of button states appears in the test output.
        System.out.println("download button: " + seen);
        // A tap while it downloads pauses it, the next one resumes it.
        button.performClick();
        await(() -> "Resume".equals(button.text));
        // The pause is lifted before resuming so the rest of the file arrives without delay.
        TestStore.server().setApkPauseMillis(0);
        button.performClick();
        // Accepts either label, so the wait does not depend on whether Install is still showing
        // when it is polled.
        await(() -> "Install".equals(button.text) || "Open".equals(button.text));
        // Waits for a started activity recorded by Robolectric's application shadow; peeking
        // leaves it in the queue.
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        // The recorded button states serve as the failure message, so a failure shows how the
        // button progressed.
        assertTrue(seen.toString(), SystemInstaller.confirmAll(app).isEmpty());
        await(() -> "Open".equals(button.text));
        // A versionCode of 7 read from the package manager shows the downloaded package is
        // installed.
        assertEquals(7, app.getPackageManager().getPackageInfo("com.example.converter", 0).versionCode);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // text is laid out in lines
    public void tappingTheIntroductionExpandsItAndTurnsItsLabel() throws Exception {
        MainActivity activity = TestStore.launch("renrivo://app_detail?app_id=2&app_package_name=com.example.converter").get();
        TextView intro = activity.findViewById(R.id.appDetailF_introContentText);
        TextView label = activity.findViewById(R.id.appDetailF_introExpandText);
        // The label starts visible and reads "Expand".
        assertTrue(label.isShown());
        assertEquals("Expand", label.getText().toString());
        // Each tap on the text toggles between unlimited lines (Integer.MAX_VALUE) with the label
        // "Close" and three lines with the label "Expand".
        intro.performClick();
        assertEquals("Close", label.getText().toString());
        assertEquals(Integer.MAX_VALUE, intro.getMaxLines());
        intro.performClick();
        assertEquals("Expand", label.getText().toString());
        assertEquals(3, intro.getMaxLines());
    }

    @Test
    public void aScreenshotOpensTheViewerAtItsPosition() throws Exception {
        MainActivity activity = TestStore.launch("renrivo://app_detail?app_id=2&app_package_name=com.example.converter").get();
        RecyclerView shots = activity.findViewById(R.id.appDetailF_screenshotRecycler);
        // This app has four screenshots, where the app opened from the row had three.
        assertEquals(4, shots.getAdapter().getItemCount());
        // Adapter position 1 is the second screenshot; the viewer counts from one, so it shows
        // "2/4" while the pager sits at item 1.
        shots.findViewHolderForAdapterPosition(1).itemView.performClick();
        TestStore.settle(2000);
        assertTrue(top(activity) instanceof ImageViewerFragment);
        View viewer = top(activity).requireView();
        assertEquals("2/4", ((TextView) viewer.findViewById(R.id.imageViewerF_pagerNumberText)).getText().toString());
        ViewPager pager = viewer.findViewById(R.id.imageViewerF_pager);
        assertEquals(1, pager.getCurrentItem());
        ImageFragment page = null;
        // ViewPager keeps neighbouring pages alive, so the loop picks the resumed ImageFragment
        // whose URL ends in the second shot's path; if several matched, the last one would win.
        for (Fragment f : top(activity).getChildFragmentManager().getFragments()) {
            if (f instanceof ImageFragment && f.isResumed() && ((ImageFragment) f).getImageUrl().endsWith("/img/shot/2-2.png")) {
                page = (ImageFragment) f;
            }
        }
        assertTrue("no page for the second screenshot", page != null);
        // The full image has loaded: no progress, no retry, the 180x320 screenshot shown.
        assertEquals(View.INVISIBLE, page.requireView().findViewById(R.id.imageF_progress).getVisibility());
        assertEquals(View.INVISIBLE, page.requireView().findViewById(R.id.imageF_retryButton).getVisibility());
        android.graphics.drawable.Drawable image = ((android.widget.ImageView) page.requireView().findViewById(R.id.imageF_image)).getDrawable();
        assertTrue(String.valueOf(image), image instanceof me.panpf.sketch.drawable.SketchDrawable);
        assertEquals(320, ((me.panpf.sketch.drawable.SketchDrawable) image).getOriginHeight());
        // Jumping to index 3 moves the counter to the last of four pages.
        pager.setCurrentItem(3);
        TestStore.settle(500);
        assertEquals("4/4", ((TextView) viewer.findViewById(R.id.imageViewerF_pagerNumberText)).getText().toString());
    }

    @Test
    public void anUnknownAppShowsTheErrorState() throws Exception {
        // Id 999 with an unknown package name makes the store answer with an error, yet the detail
        // fragment stays on top.
        MainActivity activity = TestStore.launch("renrivo://app_detail?app_id=999&app_package_name=com.example.none").get();
        assertTrue(top(activity) instanceof AppDetailFragment);
        View page = top(activity).requireView();
        TextView message = page.findViewById(R.id.errorStubStateView_messageText);
        Button action = page.findViewById(R.id.errorStubStateView_actionButton);
        // The null check turns an absent error view into an assertion failure instead of a
        // NullPointerException.
        assertTrue("no error state", message != null && message.isShown());
        assertTrue(message.getText().toString(), message.getText().toString().startsWith("app not found"));
        assertEquals("Retry", action.getText().toString());
        // The name field stays empty because no app was loaded.
        assertEquals("", text(activity, R.id.appDetailF_nameText));
    }
}
