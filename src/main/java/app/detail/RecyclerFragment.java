/*
 * Base for card list pages. A subclass names its card type through getPageType, and a
 * CardListManager built from that type provides the adapter, the footer adapter and the view
 * model. onViewCreated attaches the manager's adapter to the recycler and passes its view model
 * and footer to ViewUtils.setupListPage. The manager is built lazily on the first
 * getCardListManager call, so getPageType runs after the subclass is fully constructed.
 */
package app.detail;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.badge.ViewIds;
import app.base.BaseStateFragment;
import app.paging.CardListPager;
import com.renrivo.R;
import app.util.ViewUtils;

import java.util.HashMap;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

public abstract class RecyclerFragment extends BaseStateFragment {
    /**
     * Entry 0 describes the cardListManager property, typed as CardListFragment.CardListManager.
     */
    public static final KProperty[] delegatedProperties = {Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(RecyclerFragment.class), "cardListManager", "getCardListManager()Lcom/renrivo/ui/CardListFragment$CardListManager;"))};
    public HashMap viewCache;
    /**
     * Lazy, so getPageType is not called during this class's constructor, before subclass fields
     * are set.
     */
    public final Lazy cardListManagerDelegate = LazyKt.lazy(new CardListManagerInitializer(this));

    // Card type handed to the card list manager
    public abstract String getPageType();

    /**
     * Builds the manager once, from this fragment and the page type it reports at that moment.
     */
    static final class CardListManagerInitializer extends Lambda<CardListFragment.CardListManager> implements Function0<CardListFragment.CardListManager> {

        final RecyclerFragment fragment;

        CardListManagerInitializer(RecyclerFragment recyclerFragment) {
            super(0);
            this.fragment = recyclerFragment;
        }

        @Override
        public final CardListFragment.CardListManager invoke() {
            return new CardListFragment.CardListManager(this.fragment, this.fragment.getPageType());
        }
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        // The subclasses here override findCachedView, so these lookups use their own cache maps.
        RecyclerView recyclerView = (RecyclerView) findCachedView(ViewIds.recyclerF_recycler);
        Intrinsics.checkExpressionValueIsNotNull(recyclerView, "recyclerF_recycler");
        recyclerView.setAdapter(getCardListManager().adapter);
        // Read through the manager's own lazy delegate, so the view model is created on this first
        // access.
        Lazy viewModelDelegate = getCardListManager().viewModelDelegate;
        CardListPager cardListPager = (CardListPager) viewModelDelegate.getValue();
        Intrinsics.checkExpressionValueIsNotNull(cardListPager, "cardListManager.viewModel");
        RecyclerView recyclerView2 = (RecyclerView) findCachedView(ViewIds.recyclerF_recycler);
        Intrinsics.checkExpressionValueIsNotNull(recyclerView2, "recyclerF_recycler");
        SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) findCachedView(ViewIds.recyclerF_refresh);
        Intrinsics.checkExpressionValueIsNotNull(swipeRefreshLayout, "recyclerF_refresh");
        // The manager's footerAdapter fills the slot where the other list pages pass their
        // PageLoader.
        ViewUtils.setupListPage(this, cardListPager, recyclerView2, swipeRefreshLayout, getStateView(), getCardListManager().adapter, getCardListManager().footerAdapter, false, null, false, 896);
    }

    @Override
    public int layoutId() {
        return R.layout.fragment_recycler;
    }

    /**
     * Lazily creates the map and memoizes findViewById per id. It returns null, uncached, while
     * getView is null.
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

    /**
     * Each call returns the same manager; the first call builds it.
     */
    public final CardListFragment.CardListManager getCardListManager() {
        Lazy lazy = this.cardListManagerDelegate;
        return (CardListFragment.CardListManager) lazy.getValue();
    }

    /**
     * The cache is emptied after the base teardown so a recreated view is looked up afresh.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearViewCache();
    }
}
