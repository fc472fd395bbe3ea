/*
 * Shows a paged list of apps of one "type", with title rows, under a toolbar that also carries a
 * download entry. The instance initializer builds a DiffAdapter holding a title factory and an app
 * factory and attaches the shared PageLoader footer. onViewCreated puts that adapter on the
 * recycler and passes it to ViewUtils.setupListPage with the AppListPager view model and the
 * refresh and state views. The view model is created lazily through ViewModelProviders with
 * AppListPagerFactory, so the provider reuses an existing one for this fragment instead of
 * building a new one.
 */
package app.detail;

import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.badge.ViewIds;
import app.adapter.LoadMoreItemHolder;
import app.adapter.NewArrivalListAppHolder;
import app.adapter.NewArrivalTitleHolder;
import app.base.BaseToolbarFragment;
import app.paging.AppListPager;
import app.paging.ObjectDiffCallback;
import com.renrivo.R;
import com.renrivo.bean.App;
import lib.kit.adapter.ItemFactory;
import lib.kit.adapter.more.PageLoader;
import lib.kit.adapter.paged.DiffAdapter;
import app.util.Utils;
import app.router.Route;
import app.util.ViewUtils;

import java.util.HashMap;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.properties.ReadOnlyProperty;
import kotlin.reflect.KProperty;

@Route("new_arrival_app_list")
public final class NewArrivalAppListFragment extends BaseToolbarFragment {
    /**
     * Entries 0, 1 and 2 describe pageTitle, type and viewModel; only the first two are passed to
     * getValue in this class.
     */
    public static final KProperty[] delegatedProperties = {Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(NewArrivalAppListFragment.class), "pageTitle", "getPageTitle()Ljava/lang/String;")), Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(NewArrivalAppListFragment.class), "type", "getType()Ljava/lang/String;")), Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(NewArrivalAppListFragment.class), "viewModel", "getViewModel()Lcom/renrivo/vm/NewArrivalAppListViewModel;"))};
    /**
     * Load-more footer, shared by the adapter (setPageLoader) and by setupListPage.
     */
    public final PageLoader pageLoader = new PageLoader<>(new LoadMoreItemHolder.LoadMoreItemFactory(null, 1), null);
    /**
     * Assigned in the instance initializer below, which must run after pageLoader is set.
     */
    public final DiffAdapter<Object> adapter;
    public HashMap viewCache;
    /**
     * Optional: a missing "page_title" leaves the toolbar title unchanged.
     */
    public final ReadOnlyProperty pageTitle = Utils.optionalStringArg(this, "page_title");
    /**
     * Required "type" argument, exposed through getType.
     */
    public final ReadOnlyProperty type = Utils.stringArg(this, "type");
    public final Lazy viewModel = LazyKt.lazy(new ViewModelInitializer(this));

    /**
     * Runs once, on the first read of viewModel, and asks the provider for this fragment's
     * AppListPager, building one with AppListPagerFactory only if none exists yet.
     */
    static final class ViewModelInitializer extends Lambda<AppListPager> implements Function0<AppListPager> {

        final NewArrivalAppListFragment fragment;

        ViewModelInitializer(NewArrivalAppListFragment newArrivalAppListFragment) {
            super(0);
            this.fragment = newArrivalAppListFragment;
        }

        @Override
        public final AppListPager invoke() {
            return (AppListPager) ViewModelProviders.of(this.fragment, new AppListPagerFactory(this.fragment)).get(AppListPager.class);
        }
    }

    public final String getType() {
        return (String) this.type.getValue(this, delegatedProperties[1]);
    }

    @Override
    public int layoutId() {
        return R.layout.fragment_recycler;
    }

    /**
     * Lazily creates the map and memoizes findViewById per id. It returns null, uncached, while
     * the view does not exist.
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

    {
        // Field initializers and this block run in textual order, so pageLoader is already set
        // when it is attached here. Moving that field below the block would attach null.
        DiffAdapter<Object> diffAdapter = new DiffAdapter<>(new ObjectDiffCallback());
        ItemFactory<String> titleFactory = new NewArrivalTitleHolder.Factory();
        // Title and app rows are both marked as in a recycler, as in the search screen.
        diffAdapter.getItemStorage().addItemFactory(titleFactory.setInRecycler(true));
        // The app row factory is given this fragment.
        ItemFactory<App> appFactory = new NewArrivalListAppHolder.Factory(this);
        diffAdapter.getItemStorage().addItemFactory(appFactory.setInRecycler(true));
        // The same loader instance later goes to setupListPage, so both work on one footer.
        diffAdapter.setPageLoader(this.pageLoader);
        this.adapter = diffAdapter;
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        // The base class sets up the toolbar first, which setToolbarTitle and getToolbar need.
        super.onViewCreated(view, bundle);
        String title = (String) this.pageTitle.getValue(this, delegatedProperties[0]);
        if (title != null) {
            setToolbarTitle(title);
        }
        getToolbar().addDownloadEnterView();
        RecyclerView recyclerView = (RecyclerView) findCachedView(ViewIds.recyclerF_recycler);
        Intrinsics.checkExpressionValueIsNotNull(recyclerView, "recyclerF_recycler");
        recyclerView.setAdapter(this.adapter);
        Lazy lazy = this.viewModel;
        // The first access here creates or fetches the view model.
        AppListPager listPager = (AppListPager) lazy.getValue();
        Intrinsics.checkExpressionValueIsNotNull(listPager, "viewModel");
        RecyclerView recyclerView2 = (RecyclerView) findCachedView(ViewIds.recyclerF_recycler);
        Intrinsics.checkExpressionValueIsNotNull(recyclerView2, "recyclerF_recycler");
        SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) findCachedView(ViewIds.recyclerF_refresh);
        Intrinsics.checkExpressionValueIsNotNull(swipeRefreshLayout, "recyclerF_refresh");
        // Same wiring as the card list pages, but with this adapter and pageLoader as footer, and
        // no empty-list text.
        ViewUtils.setupListPage(this, listPager, recyclerView2, swipeRefreshLayout, getStateView(), this.adapter, this.pageLoader, false, null, false, 896);
    }

    /**
     * Clears the cache after the base teardown so the next view is looked up again.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearViewCache();
    }
}
