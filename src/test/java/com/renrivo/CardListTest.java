/*
 * Drives MainActivity under Robolectric against the stub store that TestStore sets up, and checks
 * the card lists it shows: the recommend tab, the game and software tabs, paging to the end, pull
 * to refresh, category and new-arrival pages, and the error state with retry. Each test opens the
 * activity through open and finds a fragment with tab or top. It then walks that fragment's
 * RecyclerView with scrollThrough or row, which scroll one position at a time and let the main
 * looper run, so holders are bound and later pages are fetched. Rows are compared as the holder's
 * simple class name followed by the list of texts found in its view, so "BannerCardHolder[]" is a
 * banner holder with no text.
 */
package com.renrivo;

import static com.renrivo.TestStore.texts;
import static com.renrivo.TestStore.top;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.adapter.BannerCardHolder;
import app.adapter.CategoryCardHolder;
import app.adapter.CategoryHolder;
import app.adapter.TitleCardHolder;
import app.detail.CardListFragment;
import app.detail.CategoryAppListFragment;
import app.detail.GameFragment;
import app.detail.MainFragment;
import app.detail.NewArrivalAppListFragment;
import app.detail.RecommendFragment;
import app.detail.SoftwareFragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.renrivo.widget.BannerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import lib.kit.adapter.ItemHolder;

/** Card lists from MainActivity against the stub store: the recommend tab, paging, categories, new arrivals, errors. */
@RunWith(RobolectricTestRunner.class)
public class CardListTest {

    /**
     * The Robolectric application for this test; setUp hands it to TestStore before any activity
     * is launched.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Kept from the last open so a test can navigate further inside the same activity, as the
     * server-error test does with TestStore.open.
     */
    private ActivityController<MainActivity> controller;

    @Before
    public void setUp() throws Exception {
        // Runs before every test, so each one starts from the device state TestStore.device
        // prepares rather than from an earlier test's state.
        TestStore.device(app);
    }

    private MainActivity open(String link) throws Exception {
        // Launches MainActivity for the link, or with a null link for the plain start screen, and
        // remembers the controller.
        controller = TestStore.launch(link);
        return controller.get();
    }

    static RecyclerView recycler(Fragment fragment) {
        // Every list page here keeps its list under the same view id, so one lookup serves both
        // tabs and pushed pages; requireView throws if the fragment has no view yet.
        return fragment.requireView().findViewById(R.id.recyclerF_recycler);
    }

    /** Scrolls the list row by row to its end (the list grows as pages load): each row's holder and the texts it shows. */
    static List<String> scrollThrough(RecyclerView recycler) throws Exception {
        List<String> rows = new ArrayList<>();
        // The bound is read again on each pass, so when scrolling near the end loads another page
        // the loop carries on into the new rows; it stops only once no more rows are added.
        for (int i = 0; i < recycler.getAdapter().getItemCount(); i++) {
            recycler.scrollToPosition(i);
            // Lets the main looper run for 60 ms so the row is laid out and any page load it
            // triggers can come back.
            TestStore.settle(60);
            RecyclerView.ViewHolder row = recycler.findViewHolderForAdapterPosition(i);
            assertTrue("row " + i + " not laid out", row != null);
            // Adapter view holders wrap an ItemHolder in the item field; the row text is that
            // holder's class name plus the texts from its view, e.g. "TitleCardHolder[Tools you
            // will use, More]".
            ItemHolder<?> item = ((ItemHolder.Row) row).item;
            rows.add(item.getClass().getSimpleName() + texts(item.itemView, new ArrayList<>()));
        }
        return rows;
    }

    static RecommendFragment recommend(MainActivity activity) {
        return tab(activity, RecommendFragment.class);
    }

    private static <T extends Fragment> T tab(MainActivity activity, Class<T> type) {
        // Tabs are child fragments of MainFragment, so this cast throws ClassCastException when
        // another page is on top.
        MainFragment main = (MainFragment) top(activity);
        for (Fragment f : main.getChildFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        // A missing tab fails the test with the type's name instead of returning null.
        throw new AssertionError("no tab " + type.getSimpleName());
    }

    /** Scrolls to the first row of the holder type that shows the text (any, for null) and returns it. */
    static <T extends ItemHolder<?>> T row(RecyclerView recycler, Class<T> type, String text) throws Exception {
        // Uses the same row-by-row scroll as scrollThrough but stops at the first match, so later
        // pages load only if the match lies further down.
        for (int i = 0; i < recycler.getAdapter().getItemCount(); i++) {
            recycler.scrollToPosition(i);
            TestStore.settle(60);
            ItemHolder<?> item = ((ItemHolder.Row) recycler.findViewHolderForAdapterPosition(i)).item;
            // A null text matches any holder of the type; otherwise the text must equal one of the
            // strings collected from the row's view exactly, not just be part of one.
            if (type.isInstance(item) && (text == null || texts(item.itemView, new ArrayList<>()).contains(text))) {
                // Extra settle time so the matched row, such as the banner pager, has finished
                // binding before the caller clicks into it.
                TestStore.settle(200);
                return type.cast(item);
            }
        }
        // Reached only after every page has loaded and been scrolled past, so it means no such row
        // exists anywhere in the list.
        throw new AssertionError("no " + type.getSimpleName());
    }

    @Test
    public void recommendTabHoldsACardOfEveryType() throws Exception {
        MainActivity activity = open(null);
        List<String> rows = scrollThrough(recycler(recommend(activity)));
        // The whole list as text goes into the failure message, so a missing card shows what was
        // there instead.
        String seen = rows.toString();
        for (String card : new String[]{"BannerCardHolder[]", "AppHorFourCardHolder[Picks of the week, Pocket Notes, Block Drop, Paper Reader, Hill Racer]",
                "NewArrivalAppCardHolder[New arrivals, More, Paper Reader", "TitleCardHolder[Tools you will use, More]",
                "AppCardHolder[Pocket Notes, ", "BigAppCardHolder[Block Drop, ", "CategoryCardHolder[Tools, Education",
                "BigAppHorCardHolder[Featured, Paper Reader, "}) {
            // Prefix matching lets a card be checked by its first texts without spelling out the
            // rest, e.g. "AppCardHolder[Pocket Notes, " accepts any text after the name.
            assertTrue(card + " missing: " + seen, rows.stream().anyMatch(row -> row.startsWith(card)));
        }
    }

    @Test
    public void scrollingToTheEndLoadsEveryPageOnce() throws Exception {
        MainActivity activity = open(null);
        List<String> rows = scrollThrough(recycler(recommend(activity)));
        // 26 cards on two pages (20 + 6); the five app_ver cards become a title and their 19 apps: 45 rows and the footer.
        assertEquals(rows.toString(), 46, rows.size());
        // The banner card comes first, and the last app row sits just before the footer.
        assertTrue(rows.get(0), rows.get(0).startsWith("BannerCardHolder"));
        assertTrue(rows.get(44), rows.get(44).startsWith("AppCardHolder[Photo Frame, "));
        assertEquals("LoadMoreItemHolder[No more]", rows.get(45));
        // Had the second page been requested and appended twice, the last app would show up more
        // than once.
        assertEquals(1, Collections.frequency(rows, rows.get(44)));
    }

    @Test
    public void theGameAndSoftwareTabsShowTheirOwnPages() throws Exception {
        MainActivity activity = open(null);
        BottomNavigationView navigation = activity.findViewById(R.id.main_navigation);
        // Selecting a bottom navigation item switches tabs; the 2000 ms settle lets the new tab's
        // first page load before its fragment is looked up.
        navigation.setSelectedItemId(R.id.menu_main_game);
        TestStore.settle(2000);
        String games = scrollThrough(recycler(tab(activity, GameFragment.class))).toString();
        assertTrue(games, games.contains("[New games, More") && games.contains("[Featured games, ") && games.contains("TitleCardHolder[Casual]"));
        navigation.setSelectedItemId(R.id.menu_main_app);
        TestStore.settle(2000);
        String software = scrollThrough(recycler(tab(activity, SoftwareFragment.class))).toString();
        assertTrue(software, software.contains("[New software, More") && software.contains("TitleCardHolder[Reading and audio"));
    }

    @Test
    public void aBannerAndAMoreLinkOpenTheirPages() throws Exception {
        MainActivity activity = open(null);
        // row scrolls the banner card into view; clicking its first child opens that banner's
        // target page.
        BannerView banners = row(recycler(recommend(activity)), BannerCardHolder.class, null).getBannerView();
        banners.getChildAt(0).performClick();
        TestStore.settle(2000);
        assertTrue(top(activity) instanceof CardListFragment);
        List<String> shown = texts(top(activity).requireView(), new ArrayList<>());
        assertTrue(shown.toString(), shown.containsAll(List.of("Editors' choice", "File Shelf")));

        // Back pops the banner page so top returns MainFragment again and recommend can find the
        // tab.
        activity.onBackPressed();
        TestStore.settle(500);
        // Clicking the title of the card that reads "Tools you will use" opens the category list
        // for that card.
        row(recycler(recommend(activity)), TitleCardHolder.class, "Tools you will use").getCardTitleView().performClick();
        TestStore.settle(2000);
        assertTrue(top(activity) instanceof CategoryAppListFragment);
        assertTrue(scrollThrough(recycler(top(activity))).get(0).startsWith("AppHolder[Pocket Notes"));
    }

    @Test
    public void pullingToRefreshReloadsTheFirstPageAndGoesBackToTheTop() throws Exception {
        MainActivity activity = open(null);
        RecyclerView recycler = recycler(recommend(activity));
        scrollThrough(recycler);
        // Remembers the last request form sent once every page has loaded, so a later request can
        // be told apart.
        Map<String, String> lastPage = TestStore.server().getLastForm();
        SwipeRefreshLayout refresh = recommend(activity).requireView().findViewById(R.id.recyclerF_refresh);
        // SwipeRefreshLayout keeps its listener in a private field with no getter, so reflection
        // reads it to fire the refresh without simulating a drag.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        // what the layout does when it is pulled down far enough
        refresh.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
        TestStore.settle(2000);
        // Compared by reference: a new request gives a new form map, so this shows that another
        // request went out, not what it asked for.
        assertTrue(TestStore.server().getLastForm() != lastPage);
        // The fragment must turn the spinner off itself once the reload finishes.
        assertFalse(refresh.isRefreshing());
        // After a refresh the list must be back at its first row, not left where scrollThrough
        // ended.
        assertEquals(0, ((LinearLayoutManager) recycler.getLayoutManager()).findFirstVisibleItemPosition());
    }

    @Test
    public void aCategoryWithNoAppsShowsTheEmptyState() throws Exception {
        // A deep link skips the start screen and opens the category page directly; category 99 is
        // expected to have no apps, so the page shows its empty text and a Refresh action.
        MainActivity activity = open("renrivo://category_app_list?category_id=99&page_title=Empty");
        assertTrue(top(activity) instanceof CategoryAppListFragment);
        List<String> shown = texts(top(activity).requireView(), new ArrayList<>());
        assertTrue(shown.toString(), shown.contains("Nothing here yet") && shown.contains("Refresh"));
    }

    @Test
    public void aCategoryTileOpensItsApps() throws Exception {
        MainActivity activity = open(null);
        RecyclerView tiles = row(recycler(recommend(activity)), CategoryCardHolder.class, null).itemView.findViewById(R.id.categoryCardItem_recyclerView);
        // Position 1 of the nested tile list is the second tile, Education here; only tiles
        // already laid out have a holder to return.
        CategoryHolder tile = (CategoryHolder) ((ItemHolder.Row) tiles.findViewHolderForAdapterPosition(1)).item;
        assertEquals("Education", ((TextView) tile.itemView.findViewById(R.id.categoryItem_titleText)).getText().toString());
        tile.itemView.performClick();
        TestStore.settle(2000);
        assertTrue(top(activity) instanceof CategoryAppListFragment);
        List<String> rows = scrollThrough(recycler(top(activity)));
        // Four apps and the footer, so the whole category fits on one page.
        assertEquals(rows.toString(), 5, rows.size());
        assertTrue(rows.get(0), rows.get(0).startsWith("AppHolder[Word Cards"));
        assertTrue(rows.get(1), rows.get(1).startsWith("AppHolder[Math Steps"));
        assertTrue(rows.get(2), rows.get(2).startsWith("AppHolder[Star Map"));
        assertTrue(rows.get(3), rows.get(3).startsWith("AppHolder[Code Lessons"));
        assertEquals("LoadMoreItemHolder[No more]", rows.get(4));
        // The decor view covers the whole window, so the category name is found wherever the page
        // title is drawn.
        assertTrue(texts(activity.getWindow().getDecorView(), new ArrayList<>()).contains("Education"));
    }

    @Test
    public void theNewArrivalPageShowsAppsNewestFirstUnderDateTitles() throws Exception {
        MainActivity activity = open("renrivo://new_arrival_app_list?type=game&page_title=New%20games");
        assertTrue(top(activity) instanceof NewArrivalAppListFragment);
        List<String> rows = scrollThrough(recycler(top(activity)));
        // Expected titles use the same MM-dd pattern in the default locale and time zone at run
        // time, rather than fixed strings.
        SimpleDateFormat day = new SimpleDateFormat("MM-dd", Locale.getDefault());
        // The twelve games, newest first: Block Drop (03-02), Tower Line (03-01), then Hill Racer ...
        assertEquals("NewArrivalTitleHolder[" + day.format(new Date(1740909600000L)) + "]", rows.get(0));
        // Each date title is followed by the apps of that day, so a change of day between two apps
        // puts a new title between them.
        assertTrue(rows.get(1), rows.get(1).startsWith("NewArrivalListAppHolder[Block Drop"));
        assertEquals("NewArrivalTitleHolder[" + day.format(new Date(1740859200000L)) + "]", rows.get(2));
        assertTrue(rows.get(3), rows.get(3).startsWith("NewArrivalListAppHolder[Tower Line"));
        // Second to last because the footer row closes the list.
        assertTrue(rows.get(rows.size() - 2), rows.get(rows.size() - 2).startsWith("NewArrivalListAppHolder[Paper Plane"));
        assertEquals("LoadMoreItemHolder[No more]", rows.get(rows.size() - 1));
    }

    @Test
    public void aServerErrorShowsTheErrorStateAndRetryReloads() throws Exception {
        MainActivity activity = open(null);
        // Failing is switched on only after the start screen has loaded, so just the page opened
        // next gets the error.
        TestStore.server().setFailing(true);
        // Opens the hot games card list inside the running activity and settles for 2000 ms.
        TestStore.open(controller, "renrivo://card_list?page_type=hot_games&page_title=Hot%20games", 2000);
        Fragment page = top(activity);
        assertTrue(page instanceof CardListFragment);
        // The error state's action button; null here would mean the error view was never shown.
        Button retry = page.requireView().findViewById(R.id.errorStubStateView_actionButton);
        List<String> shown = texts(page.requireView(), new ArrayList<>());
        assertTrue(shown.toString(), retry != null && retry.getVisibility() == View.VISIBLE && shown.contains("Retry"));

        TestStore.server().setFailing(false);
        // Retry reloads with the server working again, so the page must replace the error view
        // with the loaded cards.
        retry.performClick();
        TestStore.settle(2000);
        shown = texts(page.requireView(), new ArrayList<>());
        assertTrue(shown.toString(), shown.containsAll(List.of("Hot games", "Hill Racer", "Most downloaded")));
        // The Retry text must be gone, showing the error state was hidden and not just covered.
        assertTrue(shown.toString(), !shown.contains("Retry"));
    }
}
