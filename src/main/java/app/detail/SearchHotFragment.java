package app.detail;

import app.badge.RecyclerIds;
import app.adapter.hotapp.SearchHotAppItemFactory;
import app.adapter.hottitle.SearchHotTitleItemFactory;
import app.adapter.hotword.SearchHotWordItemFactory;
import app.base.BaseStateFragment;
import app.event.HotWordClickEvent;
import app.paging.HotSearchLoader;

import android.content.Context;
import android.os.Bundle;
import android.text.Selection;
import android.view.View;
import android.widget.EditText;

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

/**
 * Fragment showing hot software, hot games and hot words under titles, laid out as wrapping rows.
 */
public final class SearchHotFragment extends BaseStateFragment {

    public HashMap viewCache;

    public final j.c viewModel$delegate = g.v.y.a(new j.q.b.a_2() {
        @Override
        public final HotSearchLoader c() {
            return (HotSearchLoader) g.b.k.w.a(SearchHotFragment.this).a(HotSearchLoader.class);
        }
    });

    public final k.a.a.d hotAdapter = this.configureAdapter();

    /**
     * Registers the app, word and title factories; only word clicks are handled.
     */
    private k.a.a.d configureAdapter() {
        k.a.a.d adapter = new k.a.a.d();
        k.a.a.c<SearchHotApp> appFactory = new SearchHotAppItemFactory();
        adapter.c.a(appFactory.a(true));
        SearchHotWordItemFactory wordFactory = new SearchHotWordItemFactory();
        wordFactory.a(new k.a.a.o() {
            @Override
            public void a(Context context, View view, int position, int id, Object data) {
                SearchHotWord word = (SearchHotWord) data;
                if (word != null) {
                    g.v.y.a(SearchHotFragment.this).a(new HotWordClickEvent());
                    // Hands the hot word to the parent search page
                    Listener listener = k.a.b.b.b.a(SearchHotFragment.this, Listener.class);
                    if (listener != null) {
                        String name = word.getName();
                        SearchFragment searchFragment = (SearchFragment) listener;
                        ((EditText) searchFragment.findCachedView(RecyclerIds.searchF_edit)).setText(name);
                        EditText searchF_edit = (EditText) searchFragment.findCachedView(RecyclerIds.searchF_edit);
                        // Puts the cursor at the end of the inserted word before the search
                        // starts.
                        Selection.setSelection(searchF_edit.getEditableText(), searchF_edit.length());
                        searchFragment.search(name);
                    }
                }
            }
        });
        adapter.c.a(wordFactory.a(true));
        k.a.a.c<String> titleFactory = new SearchHotTitleItemFactory();
        adapter.c.a(titleFactory.a(true));
        return adapter;
    }

    public View findCachedView(int id) {
        if(this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View)this.viewCache.get(Integer.valueOf(id));
        if(view == null) {
            View root = this.K;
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
        SwipeRefreshLayout recyclerF_refresh = (SwipeRefreshLayout) this.findCachedView(RecyclerIds.recyclerF_refresh);
        recyclerF_refresh.setEnabled(false);
        RecyclerView recyclerF_recycler = (RecyclerView) this.findCachedView(RecyclerIds.recyclerF_recycler);
        // Flexbox lets the hot items wrap across rows instead of a single column.
        recyclerF_recycler.setLayoutManager((RecyclerView.LayoutManager) (new FlexboxLayoutManager(recyclerF_recycler.getContext())));
        recyclerF_recycler.setAdapter(this.hotAdapter);
        // Page padding reduced by 5dp
        int padding = (int) recyclerF_recycler.getResources().getDimension(R.dimen.page_padding_left);
        Context context = recyclerF_recycler.getContext();
        // The 5dp are taken off the page padding; bottom padding matches the sides and
        // clipToPadding is off, so items scroll into the padding.
        padding -= k.a.b.c.c.d.a(context, 5);
        recyclerF_recycler.setPadding(padding, recyclerF_recycler.getPaddingTop(), padding, padding);
        recyclerF_recycler.setClipToPadding(false);
        recyclerF_recycler.setScrollBarSize(0);
        ((HotSearchLoader) ((j.g_2) this.viewModel$delegate).a()).getSearchHot().a(this, new g.n.s() {
            @Override
            public void a(Object value) {
                SearchHot hot = (SearchHot) value;
                k.a.a.d adapter = SearchHotFragment.this.hotAdapter;
                ArrayList list = new ArrayList<>();
                List<SearchHotApp> softwareList = hot.getSoftwareList();
                if (softwareList != null) {
                    // A list failing this check is treated like a null list, so neither its title
                    // nor any items are added.
                    if (!k.a.b.c.c.d.a(softwareList)) {
                        softwareList = null;
                    }

                    if (softwareList != null) {
                        // The section title is a plain string, which the title factory displays.
                        list.add(SearchHotFragment.this.a(R.string.search_hot_software));
                        int index = 0;
                        for (Iterator<SearchHotApp> iterator = softwareList.iterator(); iterator.hasNext(); ++index) {
                            SearchHotApp softwareItem = iterator.next();
                            // Only the first item of a section starts a new row; the rest flow
                            // beside it in the flexbox layout.
                            softwareItem.setWrapBefore(index == 0);
                            list.add(softwareItem);
                        }
                    }
                }
                List<SearchHotApp> gameList = hot.getGameList();
                if (gameList != null) {
                    if (!k.a.b.c.c.d.a(gameList)) {
                        gameList = null;
                    }

                    if (gameList != null) {
                        list.add(SearchHotFragment.this.a(R.string.search_hot_game));
                        int index = 0;
                        for (Iterator<SearchHotApp> iterator = gameList.iterator(); iterator.hasNext(); ++index) {
                            SearchHotApp gameItem = iterator.next();
                            gameItem.setWrapBefore(index == 0);
                            // Game items are flagged so they can be told apart from software
                            // items, which share the same type.
                            gameItem.setGame(true);
                            list.add(gameItem);
                        }
                    }
                }
                List<String> hotWordList = hot.getHotWordList();
                if (hotWordList != null) {
                    if (!k.a.b.c.c.d.a(hotWordList)) {
                        hotWordList = null;
                    }

                    if (hotWordList != null) {
                        list.add(SearchHotFragment.this.a(R.string.search_hot_words));
                        int index = 0;
                        for (Iterator<String> iterator = hotWordList.iterator(); iterator.hasNext(); ++index) {
                            String hotWord = iterator.next();
                            // The first hot word also starts a new row, keeping it off the title
                            // line.
                            list.add(new SearchHotWord(hotWord, index == 0));
                        }
                    }
                }
                // The whole list is replaced on every emission, so sections missing from the new
                // value disappear.
                adapter.c.a(list);
            }
        });
        HotSearchLoader viewModel = (HotSearchLoader) ((j.g_2) this.viewModel$delegate).a();
        // Ties the loader state to the state view, which has no refresh layout here.
        g.v.y.a(this, viewModel, this.getStateView2(), null);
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

    /**
     * Cached views belong to the destroyed view tree, so the cache is emptied to keep them from
     * being returned for a new view.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.clearViewCache();
    }

    public interface Listener {
    }

}
