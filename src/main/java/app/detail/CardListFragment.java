package app.detail;

import app.badge.RecyclerIds;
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

import android.os.Bundle;
import android.view.View;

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

@k.a.g.a.c.a_2("card_list")
public final class CardListFragment extends BaseToolbarFragment {

  /**
   * The order matches the indices used below: 0 is pageTitle, 1 is pageType and 2 is
   * cardListManager.
   */
  public static final j.t.h_2[] $$delegatedProperties;
  public final j.r.a_2 pageTitle$delegate = k.a.b.c.c.d.c(this, "page_title");
  public final j.r.a_2 pageType$delegate = k.a.b.c.c.d.b(this, "page_type");
  public final j.c cardListManager$delegate;

  // Property metadata passed to the delegates above
  static {
    j.t.h_2[] delegates = new j.t.h_2[3];
    j.q.c.m_2 pageTitleProperty = new j.q.c.m_2(j.q.c.q.a(CardListFragment.class), "pageTitle", "getPageTitle()Ljava/lang/String;");
    j.q.c.q.a.a(pageTitleProperty);
    delegates[0] = pageTitleProperty;
    j.q.c.m_2 pageTypeProperty = new j.q.c.m_2(j.q.c.q.a(CardListFragment.class), "pageType", "getPageType()Ljava/lang/String;");
    j.q.c.q.a.a(pageTypeProperty);
    delegates[1] = pageTypeProperty;
    j.q.c.m_2 cardListManagerProperty = new j.q.c.m_2(j.q.c.q.a(CardListFragment.class), "cardListManager", "getCardListManager()Lcom/renrivo/ui/CardListFragment$CardListManager;");
    j.q.c.q.a.a(cardListManagerProperty);
    delegates[2] = cardListManagerProperty;
    $$delegatedProperties = delegates;
  }

  public CardListFragment() {
    // The manager is created lazily on first access and reads pageType at that moment, so the
    // arguments must already be present.
    this.cardListManager$delegate = g.v.y.a(new CardListManagerFactory());
  }

  private final String getPageType() {
    return (String)this.pageType$delegate.a(this, $$delegatedProperties[1]);
  }

  @Override
  public String getStatPageName() {
    // Builds the stats page name from the page type, for example "hot" gives "card_list_hot". A
    // null type gives "card_list_null".
    StringBuilder builder = (new StringBuilder()).append("card_list_");
    return builder.append((String)this.pageType$delegate.a(this, $$delegatedProperties[1])).toString();
  }

  @Override
  public void a(View view, Bundle savedInstanceState) {
    super.a(view, savedInstanceState);
    String pageTitle = (String)this.pageTitle$delegate.a(this, $$delegatedProperties[0]);
    // With no page_title argument, the toolbar keeps its existing title.
    if(pageTitle != null) {
      this.setToolbarTitle(pageTitle);
    }

    this.getToolbar().a();
    RecyclerView recyclerView = (RecyclerView)this.findCachedView(RecyclerIds.recyclerF_recycler);
    // The adapter is set before the pager binding below, which receives the same adapter and
    // footer.
    recyclerView.setAdapter(this.getCardListManager().adapter);
    j.c viewModelLazy = this.getCardListManager().viewModel$delegate;
    j.t.h_2 viewModelProperty = CardListManager.$$delegatedProperties[0];
    // The first access creates the view model, which is scoped to the fragment held by the
    // manager.
    CardListPager pager = (CardListPager)((j.g_2)viewModelLazy).a();
    RecyclerView recyclerF_recycler2 = (RecyclerView)this.findCachedView(RecyclerIds.recyclerF_recycler);
    SwipeRefreshLayout recyclerF_refresh = (SwipeRefreshLayout)this.findCachedView(RecyclerIds.recyclerF_refresh);

    g.v.y.a(this, pager, recyclerF_recycler2, recyclerF_refresh, this.getStateView(), this.getCardListManager().adapter, this.getCardListManager().footerAdapter, false, null, false, 896);
  }

  public final CardListManager getCardListManager() {
    j.c managerLazy = this.cardListManager$delegate;
    j.t.h_2 managerProperty = $$delegatedProperties[2];
    return (CardListManager)((j.g_2)managerLazy).a();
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

  private final class CardListManagerFactory extends j.q.c.h_2 implements j.q.b.a_2 {
    @Override
    public Object c() {
      // Passes the page type read at creation time, so later argument changes do not reach an
      // existing manager.
      return new CardListManager(CardListFragment.this, CardListFragment.this.getPageType());
    }

    CardListManagerFactory() {
      super(0);
    }

  }

  public static final class CardListManager {
    public static final j.t.h_2[] $$delegatedProperties;
    public final BaseFragment fragment;
    public final String pageType;
    public final k.a.a.r.e footerAdapter;
    public final k.a.a.s.a_2<Card> adapter;
    public final j.c viewModel$delegate;

    static {
      j.t.h_2[] delegates = new j.t.h_2[1];
      j.q.c.m_2 viewModelProperty = new j.q.c.m_2(j.q.c.q.a(CardListManager.class), "viewModel", "getViewModel()Lcom/renrivo/vm/CardListViewModel;");
      j.q.c.q.a.a(viewModelProperty);
      delegates[0] = viewModelProperty;
      $$delegatedProperties = delegates;
    }

    public final BaseFragment getFragment() {
      return this.fragment;
    }

    /**
     * Registers one holder factory for each card type on the card adapter, then attaches the
     * footer. The footer is added last so the load-more row follows the cards.
     */
    public CardListManager(BaseFragment fragment, String pageType) {
      this.fragment = fragment;
      this.pageType = pageType;
      this.footerAdapter = new k.a.a.r.e<>(new LoadMoreItemHolder.LoadMoreItemFactory(null, 1), null);
      k.a.a.s.a_2 cardAdapter = new k.a.a.s.a_2<>(new CardItemDiffCallback());
      k.a.a.c<AppCard> appCardFactory = new AppCardHolder.AppCardFactory(this.fragment);
      cardAdapter.c.a(appCardFactory.a(true));
      k.a.a.c<BannerCard> bannerCardFactory = new BannerCardHolder.BannerCardFactory(this.fragment, this.fragment);
      cardAdapter.c.a(bannerCardFactory.a(true));
      k.a.a.c<BigAppHorCard> bigAppHorCardFactory = new BigAppHorCardHolder.BigAppHorCardFactory(this.fragment);
      cardAdapter.c.a(bigAppHorCardFactory.a(true));
      k.a.a.c<AppHorFourCard> appHorFourCardFactory = new AppHorFourCardHolder.AppHorFourCardFactory(this.fragment);
      cardAdapter.c.a(appHorFourCardFactory.a(true));
      k.a.a.c<TitleCard> titleCardFactory = new TitleCardHolder.TitleCardFactory(this.fragment);
      cardAdapter.c.a(titleCardFactory.a(true));
      k.a.a.c<CategoryCard> categoryCardFactory = new CategoryCardHolder.CategoryCardFactory(this.fragment);
      cardAdapter.c.a(categoryCardFactory.a(true));
      k.a.a.c<NewArrivalAppCard> newArrivalAppCardFactory = new NewArrivalAppCardHolder.NewArrivalAppCardFactory(this.fragment);
      cardAdapter.c.a(newArrivalAppCardFactory.a(true));
      k.a.a.c<BigAppCard> bigAppCardFactory = new BigAppCardHolder.BigAppCardFactory(this.fragment);
      cardAdapter.c.a(bigAppCardFactory.a(true));
      cardAdapter.a(this.footerAdapter);
      this.adapter = cardAdapter;
      this.viewModel$delegate = g.v.y.a(new CardListViewModelFactory());
    }



    private final class CardListViewModelFactory extends j.q.c.h_2 implements j.q.b.a_2 {
      @Override
      public Object c() {
        // The view model is obtained through the manager's fragment, so it is shared with any
        // other lookup on that same fragment.
        return (CardListPager) g.b.k.w.a(CardListManager.this.getFragment(), new ManageViewModelFactory(this)).a(CardListPager.class);
      }

      CardListViewModelFactory() {
        super(0);
      }

    }

  }
}
