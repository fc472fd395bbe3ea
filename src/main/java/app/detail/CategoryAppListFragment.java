/*
 * Lists the apps of one category in a paged RecyclerView, driven by the "category_id" argument and
 * titled by the optional "page_title" argument. The constructor builds the app adapter and its
 * load-more footer once per fragment. The CategoryPager view model is created lazily on its first
 * read in onViewCreated. onViewCreated then passes the pager, recycler, refresh layout, state view
 * and both adapters to ViewUtils.setupListPage. Looked-up views are cached by id, and the cache is
 * emptied when the view is destroyed.
 */
package app.detail;

import app.badge.ViewIds;
import app.adapter.AppHolder;
import app.adapter.LoadMoreItemHolder;
import app.base.BaseToolbarFragment;
import app.paging.CategoryPager;
import app.paging.ObjectDiffCallback;
import app.util.Utils;
import app.util.ViewUtils;

import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.renrivo.R;
import com.renrivo.bean.App;

import java.util.HashMap;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.properties.ReadOnlyProperty;
import kotlin.reflect.KProperty;
import lib.kit.adapter.ItemFactory;
import lib.kit.adapter.ItemStorage;
import lib.kit.adapter.more.PageLoader;
import lib.kit.adapter.paged.DiffAdapter;

@app.router.Route("category_app_list")
public final class CategoryAppListFragment extends BaseToolbarFragment {
  /**
   * Indexes 0, 1 and 2 hold the pageTitle, categoryId and viewModel metadata; getValue calls must
   * pass the entry at the matching index.
   */
  public static final KProperty[] delegatedProperties;
  public final ReadOnlyProperty pageTitleDelegate;
  public final ReadOnlyProperty categoryIdDelegate;

  public final DiffAdapter<Object> adapter;
  public final PageLoader footerAdapter;

  public final Lazy viewModelDelegate;

  // Property metadata passed to the delegates above
  static {
    KProperty[] delegates = new KProperty[3];

    PropertyReference1Impl pageTitleProperty = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(CategoryAppListFragment.class), "pageTitle", "getPageTitle()Ljava/lang/String;");
    Reflection.property1(pageTitleProperty);
    delegates[0] = pageTitleProperty;
    PropertyReference1Impl categoryIdProperty = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(CategoryAppListFragment.class), "categoryId", "getCategoryId()I");
    Reflection.property1(categoryIdProperty);
    delegates[1] = categoryIdProperty;
    PropertyReference1Impl viewModelProperty = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(CategoryAppListFragment.class), "viewModel", "getViewModel()Lcom/renrivo/vm/CategoryAppListViewModel;");
    Reflection.property1(viewModelProperty);
    delegates[2] = viewModelProperty;
    delegatedProperties = delegates;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    // The title argument is optional; when it is null the toolbar title is left unchanged.
    String pageTitle = (String)this.pageTitleDelegate.getValue(this, delegatedProperties[0]);
    if(pageTitle != null) {
      this.setToolbarTitle(pageTitle);
    }

    this.getToolbar().addDownloadEnterView();
    RecyclerView recyclerF_recycler = (RecyclerView)this.findCachedView(ViewIds.recyclerF_recycler);
    recyclerF_recycler.setAdapter(adapter);

    Lazy viewModelLazy = this.viewModelDelegate;
    // The first read creates the CategoryPager through ViewModelProviders; later reads return the
    // instance already held.
    CategoryPager viewModel = (CategoryPager)viewModelLazy.getValue();

    // Same id as the earlier lookup, so this one comes from viewCache.
    RecyclerView recyclerF_recycler2 = (RecyclerView)this.findCachedView(ViewIds.recyclerF_recycler);
    SwipeRefreshLayout recyclerF_refresh = (SwipeRefreshLayout)this.findCachedView(ViewIds.recyclerF_refresh);

    ViewUtils.setupListPage(this, viewModel, recyclerF_recycler2, recyclerF_refresh, this.getStateView(), adapter, footerAdapter, false, null, false, 896);
  }

  /**
   * Reads the category_id argument through delegate index 1 and unboxes the returned Number to an
   * int.
   */
  public final int getCategoryId() {
    return ((Number)this.categoryIdDelegate.getValue(this, delegatedProperties[1])).intValue();
  }

  @Override
  public int layoutId() {
    return R.layout.fragment_recycler;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    this.clearViewCache();
  }

  public CategoryAppListFragment() {
    this.pageTitleDelegate = Utils.optionalStringArg(this, "page_title");
    this.categoryIdDelegate = Utils.intArg(this, "category_id", 0);
    this.viewModelDelegate = LazyKt.lazy(new ViewModelInitializer());
    // The adapter is built here rather than in onViewCreated, so one instance exists before any
    // view and is reattached when the view is recreated.
    this.footerAdapter = new PageLoader<>(new LoadMoreItemHolder.LoadMoreItemFactory(null, 1), null);
    // A single AppHolder factory turns App items into rows; ObjectDiffCallback compares the items.
    DiffAdapter<Object> appAdapter = new DiffAdapter<>(new ObjectDiffCallback());
    ItemFactory<App> appFactory = new AppHolder.AppFactory(this);
    ItemStorage cells = appAdapter.getItemStorage();
    // The flag is set on the factory before it is added to the storage.
    appFactory.setInRecycler(true);
    cells.addItemFactory(appFactory);
    // The footer loader becomes the adapter's page loader and is also handed to setupListPage.
    appAdapter.setPageLoader(this.footerAdapter);
    this.adapter = appAdapter;
  }

  public HashMap viewCache;

  /**
   * Caches views by id under the current root. It returns null without caching while getView() is
   * null, and a cached null is searched again.
   */
  public View findCachedView(int id) {
    if(this.viewCache == null) {
      this.viewCache = new HashMap();
    }

    View view = (View)this.viewCache.get(id);
    if(view == null) {
      View root = this.getView();
      if(root == null) {
        return null;
      }

      view = root.findViewById(id);
      this.viewCache.put(id, view);
    }

    return view;
  }

  @Override
  public void clearViewCache() {
    // The map exists only after the first lookup, so it may still be null here.
    if(this.viewCache != null) {
      this.viewCache.clear();
    }

  }

  /**
   * Scoped to this fragment and built through a CategoryPagerFactory given the fragment, so
   * repeated requests from it yield the same CategoryPager.
   */
  private final class ViewModelInitializer extends Lambda implements Function0 {
    @Override
    public Object invoke() {
      return (CategoryPager) ViewModelProviders.of(CategoryAppListFragment.this, new CategoryPagerFactory(CategoryAppListFragment.this)).get(CategoryPager.class);
    }

    ViewModelInitializer() {
      super(0);
    }

  }
}
