/*
 * Shows the stored search history as a paged list with a load-more footer, and lets each row
 * delete its own entry. The constructor builds the DiffAdapter once per fragment instance, wiring
 * in the row factory, its delete-button listener and the footer loader. onViewCreated then
 * attaches that adapter to the inflated list and passes it, the lazily obtained HistoryPager and
 * the footer to ViewUtils.setupListPage. A shared update signal invalidates the pager so the list
 * reloads, and findCachedView remembers view lookups until onDestroyView clears them.
 */
package app.detail;

import app.badge.ViewIds;
import app.adapter.LoadMoreItemHolder;
import app.adapter.SearchHistoryHolder;
import app.base.BaseStateFragment;
import app.event.ClearHistoryEvent;
import com.renrivo.db.SearchHistory;
import app.paging.HistoryPager;
import app.paging.ObjectDiffCallback;
import app.util.ViewUtils;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.renrivo.R;

import java.util.HashMap;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import lib.kit.adapter.ItemFactory;
import lib.kit.adapter.ItemStorage;
import lib.kit.adapter.OnItemClickListener;
import lib.kit.adapter.more.PageLoader;
import lib.kit.adapter.paged.DiffAdapter;

public final class SearchHistoryFragment extends BaseStateFragment {

    /**
     * Maps a view id to the View found under getView(); findCachedView fills it lazily and
     * clearViewCache empties it.
     */
    public HashMap viewCache;

    /**
     * Resolved on the first getValue call from the fragment-scoped ViewModelProviders store, so
     * every later call returns the same HistoryPager.
     */
    public final Lazy viewModelDelegate = LazyKt.lazy(new Function0<HistoryPager>() {
        @Override
        public final HistoryPager invoke() {
            return (HistoryPager) ViewModelProviders.of(SearchHistoryFragment.this).get(HistoryPager.class);
        }
    });

    public final DiffAdapter<Object> historyAdapter;

    /**
     * The adapter in the constructor and setupListPage both use this one footer instance.
     */
    public final PageLoader footerAdapter = new PageLoader<>(new LoadMoreItemHolder.LoadMoreItemFactory(null, 1), null);

    public SearchHistoryFragment() {
        DiffAdapter<Object> adapter = new DiffAdapter<>(new ObjectDiffCallback());
        ItemFactory itemFactory = new SearchHistoryHolder.Factory();
        OnItemClickListener deleteClickListener = new OnItemClickListener() {
            @Override
            public void onViewClick(Context context, View view, int position, int id, Object data) {
                SearchHistory item = (SearchHistory) data;
                // A null item skips both the event and the delete job.
                if (item != null) {
                    // The event is posted before the job starts, and the job gets the application
                    // context, which is not tied to this fragment's view.
                    ViewUtils.getEventBus(SearchHistoryFragment.this).post(new ClearHistoryEvent());
                    // Deletes the clicked entry in the background
                    new DeleteHistoryItemJob(context.getApplicationContext(), item).launch();
                }
            }
        };
        // Only clicks on the delete text of a row reach the listener above.
        itemFactory.setOnViewClickListener(R.id.searchHistoryItem_deleteText, deleteClickListener);
        ItemStorage itemManager = adapter.getItemStorage();
        itemFactory.setInRecycler(true);
        itemManager.addItemFactory(itemFactory);
        adapter.setPageLoader(footerAdapter);
        historyAdapter = adapter;
    }

    /**
     * Returns the cached view for id, or looks it up under the root view and caches it; returns
     * null while the fragment has no view. A failed lookup caches null, so the next call searches
     * again.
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
        recyclerF_recycler.setAdapter(this.historyAdapter);
        HistoryPager viewModel = (HistoryPager) this.viewModelDelegate.getValue();
        RecyclerView recyclerF_recycler2 = (RecyclerView) this.findCachedView(ViewIds.recyclerF_recycler);
        SwipeRefreshLayout recyclerF_refresh2 = (SwipeRefreshLayout) this.findCachedView(ViewIds.recyclerF_refresh);
        // These views come from the cache filled a few lines above.
        ViewUtils.setupListPage(this, viewModel, recyclerF_recycler2, recyclerF_refresh2, this.getStateView(), this.historyAdapter, this.footerAdapter, true, null, false, 768);
        // Reloads the history whenever the shared signal emits
        ViewUtils.getLiveDataStore(this).searchHistoryUpdateTime.observe(getViewLifecycleOwner(), new Observer<Object>() {
            @Override
            public void onChanged(Object value) {
                // invalidate makes the pager load the history again; the observer is tied to the
                // view lifecycle owner, so it stops after the view is destroyed.
                SearchHistoryFragment.viewModelOf(SearchHistoryFragment.this).invalidate();
            }
        });
    }

    public static final HistoryPager viewModelOf(SearchHistoryFragment fragment) {
        return (HistoryPager) fragment.viewModelDelegate.getValue();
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

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing after super means views from the destroyed hierarchy are never returned once a
        // new view is created.
        this.clearViewCache();
    }
}
