package app.detail;

import app.badge.RecyclerIds;
import app.adapter.history.SearchHistoryItemFactory;
import app.adapter.LoadMoreItemFactory;
import app.base.BaseStateFragment;
import app.event.ClearHistoryEvent;
import app.model.SearchHistory;
import app.paging.HistoryPager;
import app.paging.ObjectDiffCallback;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.renrivo.R;

import f.a.i0;

import java.util.HashMap;

/**
 * Fragment listing past searches, each row with a delete action and a load-more footer.
 */
public final class SearchHistoryFragment extends BaseStateFragment {

    public HashMap viewCache;

    public final j.c viewModel$delegate = g.v.y.a(new j.q.b.a_2() {
        @Override
        public final HistoryPager c() {
            return (HistoryPager) g.b.k.w.a(SearchHistoryFragment.this).a(HistoryPager.class);
        }
    });

    public final k.a.a.s.a_2<Object> historyAdapter;

    public final k.a.a.r.e headerAdapter = new k.a.a.r.e<>(new LoadMoreItemFactory(null, 1), null);

    public SearchHistoryFragment() {
        k.a.a.s.a_2 adapter = new k.a.a.s.a_2<>(new ObjectDiffCallback());
        k.a.a.c itemFactory = new SearchHistoryItemFactory();
        k.a.a.o deleteClickListener = new k.a.a.o() {
            @Override
            public void a(Context context, View view, int position, int id, Object data) {
                SearchHistory item = (SearchHistory) data;
                // A click with no bound item does nothing, so no event is posted and no job is
                // started.
                if (item != null) {
                    g.v.y.a(SearchHistoryFragment.this).a(new ClearHistoryEvent());
                    // Deletes the clicked entry in the background
                    g.v.y.a(i0.a, null, null, new DeleteHistoryItemJob(this, item, null), 3, null);
                }
            }
        };
        // The click-listener holder is created lazily, so it must exist before the delete binding
        // is added.
        if (itemFactory.e == null) {
            itemFactory.e = new k.a.a.h_2<>();
        }
        // Only clicks on the delete text of a row reach the listener, not clicks on the rest of
        // the row.
        itemFactory.e.a.add(new k.a.a.e(R.id.searchHistoryItem_deleteText, deleteClickListener));
        k.a.a.m_2 itemManager = adapter.c;
        itemFactory.a_6(true);
        itemManager.a(itemFactory);
        // The load-more footer is attached after the item factory, so it renders beneath the
        // history rows.
        adapter.a(headerAdapter);
        historyAdapter = adapter;
    }

    /**
     * Looks a view up under the fragment root and caches it by id; returns null while no root view
     * exists, and a miss found later is cached even when findViewById gave null.
     */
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
        // Pull-to-refresh is turned off for this page.
        recyclerF_refresh.setEnabled(false);
        RecyclerView recyclerF_recycler = (RecyclerView) this.findCachedView(RecyclerIds.recyclerF_recycler);
        recyclerF_recycler.setAdapter(this.historyAdapter);
        HistoryPager viewModel = (HistoryPager) ((j.g_2) this.viewModel$delegate).a();
        RecyclerView recyclerF_recycler2 = (RecyclerView) this.findCachedView(RecyclerIds.recyclerF_recycler);
        SwipeRefreshLayout recyclerF_refresh2 = (SwipeRefreshLayout) this.findCachedView(RecyclerIds.recyclerF_refresh);
        // Binds the pager to the list, the refresh layout, the state view and the footer, so
        // loading and empty states follow the pager.
        g.v.y.a(this, viewModel, recyclerF_recycler2, recyclerF_refresh2, this.getStateView2(), this.historyAdapter, this.headerAdapter, true, null, false, 768);
        // Reloads the history whenever the shared signal emits
        g.v.y.i(this).b.a(this, new g.n.s() {
            @Override
            public void a(Object value) {
                ((HistoryPager) SearchHistoryFragment.getViewModel2(SearchHistoryFragment.this)).refresh();
            }
        });
    }

    /**
     * Resolves the lazily created pager from inside the observer callback.
     */
    public static final HistoryPager getViewModel2(SearchHistoryFragment fragment) {
        return (HistoryPager) ((j.g_2) fragment.viewModel$delegate).a();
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
        return "search_history";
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
}
