/*
 * Shows a hot-search page of titled sections for software, games and hot words, laid out by a
 * FlexboxLayoutManager. configureAdapter registers one item factory for each kind of element. The
 * observer in onViewCreated flattens each SearchHot result from the lazily obtained
 * HotSearchLoader into a single mixed list of title strings, SearchHotApp and SearchHotWord
 * objects for that adapter. Tapping a hot word fills the parent SearchFragment's edit box and
 * starts a search there. findCachedView remembers view lookups until onDestroyView clears them.
 */
package app.detail;

import app.badge.ViewIds;
import app.adapter.SearchHotWordHolder;
import app.adapter.SearchHotAppHolder;
import app.adapter.SearchHotTitleHolder;
import app.base.BaseStateFragment;
import app.event.HotWordClickEvent;
import app.paging.HotSearchLoader;
import app.util.Utils;
import app.util.ViewUtils;

import android.content.Context;
import android.os.Bundle;
import android.text.Selection;
import android.view.View;
import android.widget.EditText;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.flexbox.FlexboxLayoutManager;
import com.renrivo.R;
import com.renrivo.bean.SearchHot;
import com.renrivo.bean.SearchHotApp;
import com.renrivo.bean.SearchHotWord;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import lib.kit.adapter.AssemblyRecyclerAdapter;
import lib.kit.adapter.ItemFactory;
import lib.kit.adapter.OnItemClickListener;

public final class SearchHotFragment extends BaseStateFragment {

    public HashMap viewCache;

    /**
     * Resolved on the first getValue call from the fragment-scoped store, so the observer and
     * bindState share one HotSearchLoader.
     */
    public final Lazy viewModelDelegate = LazyKt.lazy(new Function0<HotSearchLoader>() {
        @Override
        public final HotSearchLoader invoke() {
            return (HotSearchLoader) ViewModelProviders.of(SearchHotFragment.this).get(HotSearchLoader.class);
        }
    });

    /**
     * Built during field initialization, before any view exists, so the adapter lives as long as
     * the fragment instance and survives view recreation.
     */
    public final AssemblyRecyclerAdapter hotAdapter = this.configureAdapter();

    /**
     * Registers three factories: one for SearchHotApp entries, one for hot-word items that react
     * to clicks, and one that renders plain strings as section titles.
     */
    private AssemblyRecyclerAdapter configureAdapter() {
        AssemblyRecyclerAdapter adapter = new AssemblyRecyclerAdapter();
        ItemFactory<SearchHotApp> appFactory = new SearchHotAppHolder.Factory();
        adapter.getItemStorage().addItemFactory(appFactory.setInRecycler(true));
        SearchHotWordHolder.SearchHotWordFactory wordFactory = new SearchHotWordHolder.SearchHotWordFactory();
        wordFactory.setItemClickListener(new OnItemClickListener() {
            @Override
            public void onViewClick(Context context, View view, int position, int id, Object data) {
                SearchHotWord word = (SearchHotWord) data;
                // A null word is ignored.
                if (word != null) {
                    ViewUtils.getEventBus(SearchHotFragment.this).post(new HotWordClickEvent());
                    // Hands the hot word to the parent search page
                    Listener listener = ViewUtils.findCallback(SearchHotFragment.this, Listener.class);
                    if (listener != null) {
                        String name = word.getName();
                        SearchFragment searchFragment = (SearchFragment) listener;
                        ((EditText) searchFragment.findCachedView(ViewIds.searchF_edit)).setText(name);
                        // The edit box is looked up again through the parent's cache, and the
                        // cursor is placed after the last character so typing continues at the
                        // end.
                        EditText searchF_edit = (EditText) searchFragment.findCachedView(ViewIds.searchF_edit);
                        Selection.setSelection(searchF_edit.getEditableText(), searchF_edit.length());
                        // The search runs with the same name that was written into the edit box.
                        searchFragment.performSearch(name);
                    }
                }
            }
        });
        adapter.getItemStorage().addItemFactory(wordFactory.setInRecycler(true));
        ItemFactory<String> titleFactory = new SearchHotTitleHolder.SearchHotTitleFactory();
        adapter.getItemStorage().addItemFactory(titleFactory.setInRecycler(true));
        return adapter;
    }

    /**
     * Returns the cached view for id, or looks it up under the root view and caches it; returns
     * null while there is no view. A failed lookup caches null, so the next call searches again.
     */
    public View findCachedView(int id) {
        if(this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View)this.viewCache.get(Integer.valueOf(id));
        if(view == null) {
            View root = this.getView();
            if(root == null) {
                return null;
            }

            view = root.findViewById(id);
            this.viewCache.put(Integer.valueOf(id), view);
        }

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        SwipeRefreshLayout recyclerF_refresh = (SwipeRefreshLayout) this.findCachedView(ViewIds.recyclerF_refresh);
        recyclerF_refresh.setEnabled(false);
        RecyclerView recyclerF_recycler = (RecyclerView) this.findCachedView(ViewIds.recyclerF_recycler);
        // Flexbox lets items of different widths share rows.
        recyclerF_recycler.setLayoutManager(new FlexboxLayoutManager(recyclerF_recycler.getContext()));
        recyclerF_recycler.setAdapter(this.hotAdapter);
        // Page padding reduced by 5dp
        int padding = (int) recyclerF_recycler.getResources().getDimension(R.dimen.page_padding_left);
        Context context = recyclerF_recycler.getContext();
        // Example: if the dimension yields 48px and dpToPx returns 15, padding becomes 33px on the
        // left, right and bottom, while the top keeps its current value.
        padding -= Utils.dpToPx(context, 5);
        recyclerF_recycler.setPadding(padding, recyclerF_recycler.getPaddingTop(), padding, padding);
        // With clipping off, items scroll through the padded area instead of being cut off at its
        // edge.
        recyclerF_recycler.setClipToPadding(false);
        recyclerF_recycler.setScrollBarSize(0);
        ((HotSearchLoader) this.viewModelDelegate.getValue()).getResult().observe(getViewLifecycleOwner(), new Observer<Object>() {
            @Override
            public void onChanged(Object value) {
                // Each emission rebuilds the whole list and replaces the adapter's data,
                // discarding the previous items.
                SearchHot hot = (SearchHot) value;
                AssemblyRecyclerAdapter adapter = SearchHotFragment.this.hotAdapter;
                ArrayList list = new ArrayList<>();
                List<SearchHotApp> softwareList = hot.getSoftwareList();
                if (softwareList != null) {
                    // A list that Utils.hasItems rejects is treated like a missing one, so its
                    // section title is not added either.
                    if (!Utils.hasItems(softwareList)) {
                        softwareList = null;
                    }

                    if (softwareList != null) {
                        // Each section starts with its title string, followed by its entries.
                        // Index 0 sets setWrapBefore(true) on the first entry and false on every
                        // other entry.
                        list.add(SearchHotFragment.this.getString(R.string.search_hot_software));
                        int index = 0;
                        for (Iterator<SearchHotApp> iterator = softwareList.iterator(); iterator.hasNext(); ++index) {
                            SearchHotApp softwareItem = iterator.next();
                            softwareItem.setWrapBefore(index == 0);
                            list.add(softwareItem);
                        }
                    }
                }
                List<SearchHotApp> gameList = hot.getGameList();
                if (gameList != null) {
                    if (!Utils.hasItems(gameList)) {
                        gameList = null;
                    }

                    if (gameList != null) {
                        list.add(SearchHotFragment.this.getString(R.string.search_hot_game));
                        int index = 0;
                        for (Iterator<SearchHotApp> iterator = gameList.iterator(); iterator.hasNext(); ++index) {
                            SearchHotApp gameItem = iterator.next();
                            gameItem.setWrapBefore(index == 0);
                            // Only game entries are marked as games; software entries keep
                            // whatever flag they arrived with.
                            gameItem.setGame(true);
                            list.add(gameItem);
                        }
                    }
                }
                List<String> hotWordList = hot.getHotWordList();
                if (hotWordList != null) {
                    if (!Utils.hasItems(hotWordList)) {
                        hotWordList = null;
                    }

                    if (hotWordList != null) {
                        list.add(SearchHotFragment.this.getString(R.string.search_hot_words));
                        int index = 0;
                        for (Iterator<String> iterator = hotWordList.iterator(); iterator.hasNext(); ++index) {
                            String hotWord = iterator.next();
                            // Example: hot words "a" and "b" become SearchHotWord("a", true) and
                            // SearchHotWord("b", false), placed after the hot-words title.
                            list.add(new SearchHotWord(hotWord, index == 0));
                        }
                    }
                }
                // Example: two software apps, no games and one word give [software title, app
                // (wrap), app, words title, word (true)].
                adapter.getItemStorage().setDataList(list);
            }
        });
        HotSearchLoader viewModel = (HotSearchLoader) this.viewModelDelegate.getValue();
        // State binding is set up after the result observer has been registered.
        ViewUtils.bindState(this, viewModel, this.getStateView(), null);
    }

    @Override
    public void clearViewCache() {
        HashMap cache = this.viewCache;
        if(cache != null) {
            cache.clear();
        }

    }

    @Override
    public int layoutId() {
        return R.layout.fragment_recycler;
    }

    @Override
    public String getPageName() {
        return "search_hot";
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing after super means views from the destroyed hierarchy are never returned once a
        // new view is created.
        this.clearViewCache();
    }

    /**
     * Empty type that ViewUtils.findCallback searches for; the word-click handler casts the match
     * to SearchFragment.
     */
    public interface Listener {
    }

}
