/*
 * Opens SearchFragment by tapping the main page's search text, then types words into its edit
 * field and fires the IME search action. Results are read from the result frame, and the hot and
 * history lists are found in fragments nested two levels below the search fragment. Each step
 * settles TestStore for a fixed time so the work behind it has run before views are read.
 */
package com.renrivo;

import static com.renrivo.TestStore.texts;
import static com.renrivo.TestStore.top;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.detail.SearchFragment;
import app.detail.AppDetailFragment;
import app.detail.SearchHistoryFragment;
import app.detail.SearchHotFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Search from the main page's search text, against the stub store. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    private MainActivity activity;
    private SearchFragment search;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // This suite is prepared with TestStore.pointAt rather than TestStore.device.
        TestStore.pointAt(app);
        // Registers both cache directories with 1 << 20 blocks in total and 1 << 19 free and
        // available, so anything reading them through StatFs gets fixed figures.
        ShadowStatFs.registerStats(app.getCacheDir(), 1 << 20, 1 << 19, 1 << 19);
        ShadowStatFs.registerStats(app.getExternalCacheDir(), 1 << 20, 1 << 19, 1 << 19);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestStore.settle(1000);
        activity.findViewById(R.id.main_searchText).performClick();
        TestStore.settle(1500);
        // The cast assumes the tap above left SearchFragment on top.
        search = (SearchFragment) top(activity);
    }

    private void searchFor(String word) throws Exception {
        EditText edit = search.requireView().findViewById(R.id.searchF_edit);
        edit.setText(word);
        // Firing IME_ACTION_SEARCH acts as the keyboard's search key does, without a real
        // keyboard.
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        TestStore.settle(2000);
    }

    private List<String> results() {
        return texts(search.requireView().findViewById(R.id.searchF_resultFrame), new ArrayList<>());
    }

    private RecyclerView historyList() {
        return tabList(SearchHistoryFragment.class);
    }

    /**
     * Looks one level below each of the search fragment's children for the tab of the given type
     * and returns its recycler, or null if no such tab is attached.
     */
    private RecyclerView tabList(Class<? extends Fragment> type) {
        for (Fragment normal : search.getChildFragmentManager().getFragments()) {
            for (Fragment tab : normal.getChildFragmentManager().getFragments()) {
                if (type.isInstance(tab)) {
                    return tab.requireView().findViewById(R.id.recyclerF_recycler);
                }
            }
        }
        return null;
    }

    /** Taps the view that shows the text, or its nearest clickable parent, in the list. */
    private static void tap(RecyclerView list, String text) throws Exception {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // Scrolling to each position first binds its holder, since
            // findViewHolderForAdapterPosition returns null for items that are not laid out.
            list.scrollToPosition(i);
            TestStore.settle(60);
            View view = list.findViewHolderForAdapterPosition(i).itemView;
            if (texts(view, new ArrayList<>()).contains(text)) {
                // The item view itself is tried first, and the climb stops at the list, so a row
                // with no clickable ancestor taps the RecyclerView itself.
                while (!view.isClickable() && view != list) {
                    view = (View) view.getParent();
                }
                view.performClick();
                TestStore.settle(2000);
                return;
            }
        }
        // Reached only when no item in the whole adapter shows the text.
        throw new AssertionError("no " + text);
    }

    @Test
    public void theHotTabShowsHotAppsAndWordsWhichOpenTheAppOrSearchTheWord() throws Exception {
        RecyclerView hot = tabList(SearchHotFragment.class);
        assertTrue(texts(hot, new ArrayList<>()).toString(), texts(hot, new ArrayList<>()).containsAll(List.of("Hot software", "Pocket Notes")));
        // Tapping the hot word must fill the edit field with it and run the search.
        tap(hot, "radio");
        assertEquals("radio", ((EditText) search.requireView().findViewById(R.id.searchF_edit)).getText().toString());
        assertTrue(results().toString(), results().contains("Radio Waves"));

        activity.onBackPressed();
        TestStore.settle(500);
        // After back, the hot list is looked up again instead of reusing the earlier reference;
        // tapping a hot app must open its detail page.
        tap(tabList(SearchHotFragment.class), "Hill Racer");
        assertTrue(top(activity) instanceof AppDetailFragment);
        assertEquals("Hill Racer", ((TextView) activity.findViewById(R.id.appDetailF_nameText)).getText().toString());
    }

    @Test
    public void aWordTwoStubAppsContainListsBothInPlaceOfTheLastResults() throws Exception {
        // The first search gives results for paper, and the second must replace them.
        searchFor("paper");
        searchFor("shelf");
        List<String> results = results();
        assertTrue(results.toString(), results.containsAll(List.of("File Shelf", "Comic Shelf")));
        // Neither of the paper results may remain once shelf has been searched.
        assertFalse(results.toString(), results.contains("Pocket Notes") || results.contains("Paper Reader"));
    }

    @Test
    public void theWordComesFirstInHistoryAndItsDeleteRemovesIt() throws Exception {
        searchFor("paper");
        searchFor("shelf");
        activity.onBackPressed();
        TestStore.settle(1000);
        RecyclerView history = historyList();
        TextView first = history.getChildAt(0).findViewById(R.id.searchHistoryItem_nameText);
        // History lists the most recent word first.
        assertEquals("shelf", first.getText().toString());
        assertEquals("paper", ((TextView) history.getChildAt(1).findViewById(R.id.searchHistoryItem_nameText)).getText().toString());

        // The delete control on the first row removes only shelf and leaves paper.
        history.getChildAt(0).findViewById(R.id.searchHistoryItem_deleteText).performClick();
        TestStore.settle(1500);
        List<String> rows = texts(historyList(), new ArrayList<>());
        assertFalse(rows.toString(), rows.contains("shelf"));
        assertTrue(rows.toString(), rows.contains("paper"));
    }

    @Test
    public void anEmptyWordShowsTheToastAndNoResults() throws Exception {
        searchFor("");
        // An empty word shows the toast text from resources and adds nothing to the result frame.
        assertEquals(activity.getString(R.string.search_wordEmptyToast), ShadowToast.getTextOfLatestToast());
        assertEquals(0, ((ViewGroup) search.requireView().findViewById(R.id.searchF_resultFrame)).getChildCount());
    }

    @Test
    public void backRemovesTheResults() throws Exception {
        searchFor("shelf");
        assertTrue(results().contains("File Shelf"));
        // Back clears the results but keeps SearchFragment on top.
        activity.onBackPressed();
        TestStore.settle(500);
        assertTrue(results().isEmpty());
        assertTrue(top(activity) instanceof SearchFragment);
    }
}
