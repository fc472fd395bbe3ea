/*
 * Shows paged app search results for a word given as the "search_word" argument.
 * Factory.newInstance writes that argument, and the searchWord delegate reads it back through
 * getSearchWord. The instance initializer builds a DiffAdapter with a single app row factory and
 * the PageLoader footer. onViewCreated attaches the adapter and passes it to
 * ViewUtils.setupListPage with the SearchPager view model, the refresh layout, the state view and
 * the empty-result text. The view model is created lazily through ViewModelProviders with
 * SearchPagerFactory.
 */
package app.detail;

import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.badge.ViewIds;
import app.adapter.AppHolder;
import app.adapter.LoadMoreItemHolder;
import app.base.BaseStateFragment;
import app.paging.ObjectDiffCallback;
import app.paging.SearchPager;
import com.renrivo.R;
import com.renrivo.bean.App;
import lib.kit.adapter.ItemFactory;
import lib.kit.adapter.ItemStorage;
import lib.kit.adapter.more.PageLoader;
import lib.kit.adapter.paged.DiffAdapter;
import app.util.Utils;
import app.util.ViewUtils;

import java.util.HashMap;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.properties.ReadOnlyProperty;
import kotlin.reflect.KProperty;

public final class SearchResultFragment extends BaseStateFragment {
    /**
     * Entry 0 describes searchWord and entry 1 describes viewModel; only entry 0 is passed to
     * getValue here.
     */
    public static final KProperty[] delegatedProperties = {Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(SearchResultFragment.class), "searchWord", "getSearchWord()Ljava/lang/String;")), Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(SearchResultFragment.class), "viewModel", "getViewModel()Lcom/renrivo/vm/SearchAppListViewModel;"))};
    /**
     * Shared holder for newInstance; its marker constructor argument is ignored.
     */
    public static final Factory FACTORY = new Factory(null);
    public HashMap viewCache;
    /**
     * Declared before the initializer block, so it is already set when the block attaches it to
     * the adapter.
     */
    public final PageLoader pageLoader = new PageLoader<>(new LoadMoreItemHolder.LoadMoreItemFactory(null, 1), null);
    public final DiffAdapter<Object> adapter;
    /**
     * Bound by Utils.stringArg to the "search_word" key that newInstance writes.
     */
    public final ReadOnlyProperty searchWord = Utils.stringArg(this, "search_word");
    public final Lazy viewModel = LazyKt.lazy(new ViewModelInitializer(this));

    /**
     * Runs on the first read of viewModel. The provider returns this fragment's existing
     * SearchPager if there is one, and uses SearchPagerFactory only to create a new one.
     */
    static final class ViewModelInitializer extends Lambda<SearchPager> implements Function0<SearchPager> {

        final SearchResultFragment fragment;

        ViewModelInitializer(SearchResultFragment searchResultFragment) {
            super(0);
            this.fragment = searchResultFragment;
        }

        @Override
        public final SearchPager invoke() {
            return (SearchPager) ViewModelProviders.of(this.fragment, new SearchPagerFactory(this.fragment)).get(SearchPager.class);
        }
    }

    /**
     * Reads the "search_word" argument, which must already be in the fragment's arguments.
     */
    public final String getSearchWord() {
        return (String) this.searchWord.getValue(this, delegatedProperties[0]);
    }

    @Override
    public int layoutId() {
        return R.layout.fragment_recycler;
    }

    /**
     * Lazily creates the map and memoizes findViewById per id. While getView is null it returns
     * null and caches nothing.
     */
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(id));
        if (view == null) {
            View root = getView();
            if (root == null) {
                return null;
            }
            view = root.findViewById(id);
            this.viewCache.put(Integer.valueOf(id), view);
        }
        return view;
    }

    @Override
    public void clearViewCache() {
        HashMap hashMap = this.viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    public static final class Factory {

        public Factory(DefaultConstructorMarker defaultConstructorMarker) {
        }

        /**
         * Rejects a null word and stores it under "search_word", the key the delegate reads.
         */
        public final SearchResultFragment newInstance(String searchWord) {
            Intrinsics.checkParameterIsNotNull(searchWord, "searchWord");
            SearchResultFragment fragment = new SearchResultFragment();
            Bundle bundle = new Bundle();
            bundle.putString("search_word", searchWord);
            fragment.setArguments(bundle);
            return fragment;
        }
    }

    {
        // Search rows are all apps, so only one item factory is registered, plus the load-more
        // footer.
        DiffAdapter<Object> diffAdapter = new DiffAdapter<>(new ObjectDiffCallback());
        ItemFactory<App> appFactory = new AppHolder.AppFactory(this);
        ItemStorage factories = diffAdapter.getItemStorage();
        // The factory is marked as in a recycler before it is registered.
        appFactory.setInRecycler(true);
        factories.addItemFactory(appFactory);
        // The same loader is later passed to setupListPage, so the adapter and the pager share one
        // footer.
        diffAdapter.setPageLoader(this.pageLoader);
        this.adapter = diffAdapter;
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        RecyclerView recyclerView = (RecyclerView) findCachedView(ViewIds.recyclerF_recycler);
        Intrinsics.checkExpressionValueIsNotNull(recyclerView, "recyclerF_recycler");
        recyclerView.setAdapter(this.adapter);
        Lazy lazy = this.viewModel;
        // The first read here creates or fetches the SearchPager.
        SearchPager searchPager = (SearchPager) lazy.getValue();
        Intrinsics.checkExpressionValueIsNotNull(searchPager, "viewModel");
        RecyclerView recyclerView2 = (RecyclerView) findCachedView(ViewIds.recyclerF_recycler);
        Intrinsics.checkExpressionValueIsNotNull(recyclerView2, "recyclerF_recycler");
        SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) findCachedView(ViewIds.recyclerF_refresh);
        Intrinsics.checkExpressionValueIsNotNull(swipeRefreshLayout, "recyclerF_refresh");
        // Unlike the other list pages, this one passes localized empty-result text, true and 128
        // to setupListPage.
        ViewUtils.setupListPage(this, searchPager, recyclerView2, swipeRefreshLayout, getStateView(), this.adapter, this.pageLoader, false, getString(R.string.search_result_empty), true, 128);
    }

    /**
     * Empties the cache after the base teardown so the next view's lookups start fresh.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearViewCache();
    }

    /**
     * Fixed page name for this screen, given in place of the base class value.
     */
    @Override
    public String getPageName() {
        return "search_resule";
    }
}
