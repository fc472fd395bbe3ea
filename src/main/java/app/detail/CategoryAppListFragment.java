package app.detail;

import app.badge.RecyclerIds;
import app.adapter.AppHolder;
import app.adapter.LoadMoreItemHolder;
import app.base.BaseToolbarFragment;
import app.paging.CategoryPager;
import app.paging.ObjectDiffCallback;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.renrivo.R;
import com.renrivo.bean.App;

import java.util.HashMap;

@k.a.g.a.c.a_2("category_app_list")
public final class CategoryAppListFragment extends BaseToolbarFragment {
  /**
   * Indices 0, 1 and 2 are pageTitle, categoryId and viewModel, and the reads below depend on
   * them.
   */
  public static final j.t.h_2[] $$delegatedProperties;
  public final j.r.a_2 pageTitle$delegate;
  public final j.r.a_2 categoryId$delegate;

  public final k.a.a.s.a_2<Object> adapter;
  public final k.a.a.r.e footerAdapter;

  public final j.c viewModel$delegate;

  // Property metadata passed to the delegates above
  static {
    j.t.h_2[] delegates = new j.t.h_2[3];

    j.q.c.m_2 pageTitleProperty = new j.q.c.m_2(j.q.c.q.a(CategoryAppListFragment.class), "pageTitle", "getPageTitle()Ljava/lang/String;");
    j.q.c.q.a.a(pageTitleProperty);
    delegates[0] = pageTitleProperty;
    j.q.c.m_2 categoryIdProperty = new j.q.c.m_2(j.q.c.q.a(CategoryAppListFragment.class), "categoryId", "getCategoryId()I");
    j.q.c.q.a.a(categoryIdProperty);
    delegates[1] = categoryIdProperty;
    j.q.c.m_2 viewModelProperty = new j.q.c.m_2(j.q.c.q.a(CategoryAppListFragment.class), "viewModel", "getViewModel()Lcom/renrivo/vm/CategoryAppListViewModel;");
    j.q.c.q.a.a(viewModelProperty);
    delegates[2] = viewModelProperty;
    $$delegatedProperties = delegates;
  }

  @Override
  public void a(View view, Bundle savedInstanceState) {
    super.a(view, savedInstanceState);

    String pageTitle = (String)this.pageTitle$delegate.a(this, $$delegatedProperties[0]);
    if(pageTitle != null) {
      this.setToolbarTitle(pageTitle);
    }

    this.getToolbar().a();
    RecyclerView recyclerF_recycler = (RecyclerView)this.findCachedView(RecyclerIds.recyclerF_recycler);
    // The adapter is built in the constructor, so it already exists before the view is set up
    // here.
    recyclerF_recycler.setAdapter(adapter);

    j.c viewModelLazy = this.viewModel$delegate;
    j.t.h_2 viewModelProperty = $$delegatedProperties[2];
    // The first access creates the category view model.
    CategoryPager viewModel = (CategoryPager)((j.g_2)viewModelLazy).a();

    RecyclerView recyclerF_recycler2 = (RecyclerView)this.findCachedView(RecyclerIds.recyclerF_recycler);
    SwipeRefreshLayout recyclerF_refresh = (SwipeRefreshLayout)this.findCachedView(RecyclerIds.recyclerF_refresh);

    g.v.y.a(this, viewModel, recyclerF_recycler2, recyclerF_refresh, this.getStateView(), adapter, footerAdapter, false, null, false, 896);
  }

  @Override
  public int layoutId() {
    return R.layout.fragment_recycler;
  }

  @Override
  public void j0() {
    super.j0();
    this.onDestroyView();
  }

  public CategoryAppListFragment() {
    this.pageTitle$delegate = k.a.b.c.c.d.c(this, "page_title");
    // The category id defaults to 0 when the argument is missing.
    this.categoryId$delegate = k.a.b.c.c.d.a(this, "category_id", 0);
    this.viewModel$delegate = g.v.y.a(new CategoryAppListViewModelFactory());
    this.footerAdapter = new k.a.a.r.e<>(new LoadMoreItemHolder.LoadMoreItemFactory(null, 1), null);
    k.a.a.s.a_2 appAdapter = new k.a.a.s.a_2<>(new ObjectDiffCallback());
    k.a.a.c<App> appFactory = new AppHolder.AppFactory(this);
    k.a.a.m_2 cells = appAdapter.c;
    // The factory is configured before it is registered with the adapter's cells.
    appFactory.a_6(true);
    cells.a(appFactory);
    // The footer is attached after the app cells so the load-more row comes at the end.
    appAdapter.a(this.footerAdapter);
    this.adapter = appAdapter;
  }

  public HashMap viewCache;

  public View findCachedView(int resultId) {
    if(this.viewCache == null) {
      this.viewCache = new HashMap();
    }

    View view = (View)this.viewCache.get(resultId);
    if(view == null) {
      View root = this.K;
      if(root == null) {
        return null;
      }

      view = root.findViewById(resultId);
      this.viewCache.put(resultId, view);
    }

    return view;
  }

  @Override
  public void onDestroyView() {
    if(this.viewCache != null) {
      this.viewCache.clear();
    }

  }

  private final class CategoryAppListViewModelFactory extends j.q.c.h_2 implements j.q.b.a_2 {
    @Override
    public Object c() {
      // The view model is scoped to this fragment through the factory.
      return (CategoryPager) g.b.k.w.a(CategoryAppListFragment.this, new CategoryViewModelFactory(this)).a(CategoryPager.class);
    }

    CategoryAppListViewModelFactory() {
      super(0);
    }

  }
}
