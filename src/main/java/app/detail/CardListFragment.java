/*
 * Shows a toolbar page of mixed cards in a RecyclerView, picked by the "page_type" argument and
 * titled by the optional "page_title" argument. A lazily built CardListManager owns three things:
 * the card adapter, its load-more footer and a fragment-scoped CardListPager. onViewCreated
 * attaches that adapter to the recycler. It then hands the pager, recycler, refresh layout, state
 * view and both adapters to ViewUtils.setupListPage. Views are looked up through a per-fragment id
 * cache that onDestroyView empties, so a recreated view hierarchy is searched afresh.
 */
package app.detail;

import app.badge.ViewIds;
import app.adapter.AppCardHolder;
import app.adapter.AppHorFourCardHolder;
import app.adapter.BannerCardHolder;
import app.adapter.BigAppCardHolder;
import app.adapter.BigAppHorCardHolder;
import app.adapter.CategoryCardHolder;
import app.adapter.LoadMoreItemHolder;
import app.adapter.NewArrivalAppCardHolder;
import app.adapter.TitleCardHolder;
import app.base.BaseFragment;
import app.base.BaseToolbarFragment;
import app.paging.CardListPager;
import app.util.Utils;
import app.util.ViewUtils;

import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.renrivo.R;
import com.renrivo.bean.AppCard;
import com.renrivo.bean.AppHorFourCard;
import com.renrivo.bean.BannerCard;
import com.renrivo.bean.BigAppCard;
import com.renrivo.bean.BigAppHorCard;
import com.renrivo.bean.Card;
import com.renrivo.bean.CardItemDiffCallback;
import com.renrivo.bean.CategoryCard;
import com.renrivo.bean.NewArrivalAppCard;
import com.renrivo.bean.TitleCard;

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
import lib.kit.adapter.more.PageLoader;
import lib.kit.adapter.paged.DiffAdapter;

@app.router.Route("card_list")
public final class CardListFragment extends BaseToolbarFragment {

  /**
   * Filled once in the static block. Index 0 is pageTitle, 1 is pageType and 2 is cardListManager,
   * and every getValue call in this class passes the entry at the matching index, so reordering
   * the array would hand the delegates the wrong metadata.
   */
  public static final KProperty[] delegatedProperties;
  public final ReadOnlyProperty pageTitleDelegate = Utils.optionalStringArg(this, "page_title");
  public final ReadOnlyProperty pageTypeDelegate = Utils.stringArg(this, "page_type");
  /**
   * Once read, the lazy returns the same manager for the rest of the fragment's life, so the
   * adapter, footer and pager outlive any single view hierarchy.
   */
  public final Lazy cardListManagerDelegate;

  // Property metadata passed to the delegates above
  static {
    KProperty[] delegates = new KProperty[3];
    PropertyReference1Impl pageTitleProperty = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(CardListFragment.class), "pageTitle", "getPageTitle()Ljava/lang/String;");
    Reflection.property1(pageTitleProperty);
    delegates[0] = pageTitleProperty;
    PropertyReference1Impl pageTypeProperty = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(CardListFragment.class), "pageType", "getPageType()Ljava/lang/String;");
    Reflection.property1(pageTypeProperty);
    delegates[1] = pageTypeProperty;
    PropertyReference1Impl cardListManagerProperty = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(CardListFragment.class), "cardListManager", "getCardListManager()Lcom/renrivo/ui/CardListFragment$CardListManager;");
    Reflection.property1(cardListManagerProperty);
    delegates[2] = cardListManagerProperty;
    delegatedProperties = delegates;
  }

  public CardListFragment() {
    // The initializer is deferred, so the page_type argument is read only when getCardListManager
    // is first called, not while this constructor runs.
    this.cardListManagerDelegate = LazyKt.lazy(new CardListManagerInitializer());
  }

  /**
   * Used by CardListManagerInitializer; reads the page_type argument through delegate index 1.
   */
  private final String getPageType() {
    return (String)this.pageTypeDelegate.getValue(this, delegatedProperties[1]);
  }

  @Override
  public String getPageName() {
    // Prefixes the page type, so a page type of "top" gives "card_list_top".
    StringBuilder builder = (new StringBuilder()).append("card_list_");
    return builder.append((String)this.pageTypeDelegate.getValue(this, delegatedProperties[1])).toString();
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
    // The adapter is created once per fragment by the manager and reattached here to the
    // RecyclerView of each new view hierarchy.
    RecyclerView recyclerView = (RecyclerView)this.findCachedView(ViewIds.recyclerF_recycler);
    recyclerView.setAdapter(this.getCardListManager().adapter);
    Lazy viewModelLazy = this.getCardListManager().viewModelDelegate;
    // The first read creates the pager through ViewModelProviders; later reads return the instance
    // the lazy already holds.
    CardListPager pager = (CardListPager)viewModelLazy.getValue();
    // Same id as the lookup above, so this one is answered from viewCache.
    RecyclerView recyclerF_recycler2 = (RecyclerView)this.findCachedView(ViewIds.recyclerF_recycler);
    SwipeRefreshLayout recyclerF_refresh = (SwipeRefreshLayout)this.findCachedView(ViewIds.recyclerF_refresh);

    // The footer passed here is the same PageLoader the manager already set as the card adapter's
    // page loader.
    ViewUtils.setupListPage(this, pager, recyclerF_recycler2, recyclerF_refresh, this.getStateView(), this.getCardListManager().adapter, this.getCardListManager().footerAdapter, false, null, false, 896);
  }

  public final CardListManager getCardListManager() {
    Lazy managerLazy = this.cardListManagerDelegate;
    return (CardListManager)managerLazy.getValue();
  }

  @Override
  public int layoutId() {
    return R.layout.fragment_recycler;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Emptying the cache means lookups after the next onViewCreated search the new layout instead
    // of returning views of the destroyed one.
    this.clearViewCache();
  }

  public HashMap viewCache;

  /**
   * Finds a view by id under the current root and stores the result per id. It returns null
   * without caching anything while getView() is null, and a cached null counts as a miss and is
   * searched again.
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
    // The map is only created on the first lookup, so it can still be null here.
    if(this.viewCache != null) {
      this.viewCache.clear();
    }

  }

  /**
   * The Function0 given to LazyKt.lazy; invoke runs on the first read of cardListManagerDelegate
   * and builds the manager for this fragment and its page type.
   */
  private final class CardListManagerInitializer extends Lambda implements Function0 {
    @Override
    public Object invoke() {
      return new CardListManager(CardListFragment.this, CardListFragment.this.getPageType());
    }

    CardListManagerInitializer() {
      super(0);
    }

  }

  /**
   * Bundles the card adapter, its load-more footer and the list pager for one fragment and page
   * type; the fragment keeps it in a lazy, so all three are built once.
   */
  public static final class CardListManager {
    public static final KProperty[] delegatedProperties;
    public final BaseFragment fragment;
    public final String pageType;
    public final PageLoader footerAdapter;
    public final DiffAdapter<Card> adapter;
    /**
     * Filled by ViewModelInitializer on the first getValue; until then no pager exists.
     */
    public final Lazy viewModelDelegate;

    static {
      KProperty[] delegates = new KProperty[1];
      PropertyReference1Impl viewModelProperty = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(CardListManager.class), "viewModel", "getViewModel()Lcom/renrivo/vm/CardListViewModel;");
      Reflection.property1(viewModelProperty);
      delegates[0] = viewModelProperty;
      delegatedProperties = delegates;
    }

    public final BaseFragment getFragment() {
      return this.fragment;
    }

    public CardListManager(BaseFragment fragment, String pageType) {
      this.fragment = fragment;
      this.pageType = pageType;
      // The footer's item factory draws the load-more row; this same loader is later set as the
      // card adapter's page loader.
      this.footerAdapter = new PageLoader<>(new LoadMoreItemHolder.LoadMoreItemFactory(null, 1), null);
      // Items are diffed with CardItemDiffCallback. Each of the eight factories registered below
      // handles one card type and gets setInRecycler(true) before it is added to the adapter's
      // item storage.
      DiffAdapter<Card> cardAdapter = new DiffAdapter<>(new CardItemDiffCallback());
      ItemFactory<AppCard> appCardFactory = new AppCardHolder.AppCardFactory(this.fragment);
      cardAdapter.getItemStorage().addItemFactory(appCardFactory.setInRecycler(true));
      ItemFactory<BannerCard> bannerCardFactory = new BannerCardHolder.BannerCardFactory(this.fragment, this.fragment);
      cardAdapter.getItemStorage().addItemFactory(bannerCardFactory.setInRecycler(true));
      ItemFactory<BigAppHorCard> bigAppHorCardFactory = new BigAppHorCardHolder.BigAppHorCardFactory(this.fragment);
      cardAdapter.getItemStorage().addItemFactory(bigAppHorCardFactory.setInRecycler(true));
      ItemFactory<AppHorFourCard> appHorFourCardFactory = new AppHorFourCardHolder.Factory(this.fragment);
      cardAdapter.getItemStorage().addItemFactory(appHorFourCardFactory.setInRecycler(true));
      ItemFactory<TitleCard> titleCardFactory = new TitleCardHolder.TitleCardFactory(this.fragment);
      cardAdapter.getItemStorage().addItemFactory(titleCardFactory.setInRecycler(true));
      ItemFactory<CategoryCard> categoryCardFactory = new CategoryCardHolder.CategoryCardFactory(this.fragment);
      cardAdapter.getItemStorage().addItemFactory(categoryCardFactory.setInRecycler(true));
      ItemFactory<NewArrivalAppCard> newArrivalAppCardFactory = new NewArrivalAppCardHolder.NewArrivalAppCardFactory(this.fragment);
      cardAdapter.getItemStorage().addItemFactory(newArrivalAppCardFactory.setInRecycler(true));
      ItemFactory<BigAppCard> bigAppCardFactory = new BigAppCardHolder.BigAppCardFactory(this.fragment);
      cardAdapter.getItemStorage().addItemFactory(bigAppCardFactory.setInRecycler(true));
      // Links the footer loader to the adapter; setupListPage later receives both.
      cardAdapter.setPageLoader(this.footerAdapter);
      this.adapter = cardAdapter;
      // Deferred, so ViewModelProviders is asked for the pager only when it is first read, in the
      // fragment's onViewCreated.
      this.viewModelDelegate = LazyKt.lazy(new ViewModelInitializer());
    }



    /**
     * Scopes the pager to the manager's fragment and builds it through a CardListPagerFactory
     * given this manager, so repeated requests from that fragment get the same CardListPager.
     */
    private final class ViewModelInitializer extends Lambda implements Function0 {
      @Override
      public Object invoke() {
        return (CardListPager) ViewModelProviders.of(CardListManager.this.getFragment(), new CardListPagerFactory(CardListManager.this)).get(CardListPager.class);
      }

      ViewModelInitializer() {
        super(0);
      }

    }

  }
}
