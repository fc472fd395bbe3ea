/*
 * Shows a card with a title, a pinned timeline strip and a horizontal list of apps.
 * NewArrivalAppCardFactory matches NewArrivalAppCard items and builds each holder with itself, so
 * all cards share one PageNameOwner. Each holder builds its own inner AssemblyRecyclerAdapter in
 * the constructor, with NewArrivalAppHolder.Factory as its only item factory. onConfigViews
 * attaches that adapter, a horizontal layout and spacing once, onSetData swaps in the card's apps
 * and pinned data on each bind, and a tap on the title posts a more-click event and follows the
 * card's jump link.
 */
package app.adapter;

import lib.kit.adapter.ItemStorage;
import lib.kit.adapter.AssemblyRecyclerAdapter;
import lib.kit.adapter.ItemHolder;
import lib.kit.adapter.ItemFactory;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import app.base.PageNameOwner;
import app.decoration.ListDivider;
import app.event.NewArrivalAppClickEvent;
import app.event.NewArrivalMoreClickEvent;
import com.renrivo.R;
import com.renrivo.bean.App;
import com.renrivo.bean.JumpLink;
import com.renrivo.bean.NewArrivalAppCard;
import com.renrivo.widget.CardTitleView;
import com.renrivo.widget.PinedHorScrollTimeLineView;
import app.util.ViewUtils;
import java.util.List;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.properties.ReadOnlyProperty;
import kotlin.reflect.KProperty;

public final class NewArrivalAppCardHolder extends ItemHolder {
    // Property references handed to the view delegates
    public static final KProperty[] properties = {
            Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(NewArrivalAppCardHolder.class), "cardTitleView", "getCardTitleView()Lcom/renrivo/widget/CardTitleView;")),
            Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(NewArrivalAppCardHolder.class), "pinedView", "getPinedView()Lcom/renrivo/widget/PinedHorScrollTimeLineView;")),
            Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(NewArrivalAppCardHolder.class), "recyclerView", "getRecyclerView()Landroidx/recyclerview/widget/RecyclerView;"))
    };
    /**
     * Getters pass the properties entry at the matching index; titleView uses entry 0, which is
     * named cardTitleView.
     */
    public final ReadOnlyProperty titleView$delegate = ViewUtils.bindView(this, R.id.newArrivalAppCardItem_titleView);
    public final ReadOnlyProperty pinedView$delegate = ViewUtils.bindView(this, R.id.newArrivalAppCardItem_pinedView);
    public final ReadOnlyProperty recyclerView$delegate = ViewUtils.bindView(this, R.id.newArrivalAppCardItem_recyclerView);
    /**
     * Built once in the constructor and reused for every bind; only its data list is replaced.
     */
    public final AssemblyRecyclerAdapter adapter;
    /**
     * Kept for its pageNameOwner, read when the app click event is built and when the title is
     * tapped.
     */
    public final NewArrivalAppCardHolder.NewArrivalAppCardFactory factory;

    public final CardTitleView getCardTitleView() {
        return (CardTitleView)this.titleView$delegate.getValue(this, properties[0]);
    }

    public final RecyclerView getRecyclerView() {
        return (RecyclerView)this.recyclerView$delegate.getValue(this, properties[2]);
    }

    @Override
    public void onConfigViews(final Context context) {
        // A null context raises an exception before the inner list is configured.
        if (context == null) {
            Intrinsics.checkNotNullParameter(context, "context");
            throw null;
        }
        RecyclerView recyclerView = this.getRecyclerView();
        recyclerView.setAdapter(this.adapter);
        // Horizontal orientation, not reversed.
        recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        // Example: a page_padding_left of 33.6 px becomes 33, giving 16 px between items by
        // integer division and 33 px at each end.
        int padding = (int)context.getResources().getDimension(R.dimen.page_padding_left);
        int itemSpace = padding / 2;
        // onConfigViews() runs once per holder, so this decoration is added only once.
        this.getRecyclerView().addItemDecoration(new ListDivider(0, itemSpace));
        // Padding with setClipToPadding(false) starts and ends the list inset by the page padding
        // while items still scroll through the padded edges.
        recyclerView.setPadding(padding, 0, padding, 0);
        this.getRecyclerView().setClipToPadding(false);
        ((CardTitleView) this.titleView$delegate.getValue(this, properties[0])).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                NewArrivalAppCard card = (NewArrivalAppCard)NewArrivalAppCardHolder.this.itemData;
                // A tap before any card is bound does nothing.
                if(card == null) {
                    return;
                }

                // The more-click event is posted even when the card has no jump link; navigation
                // only follows when one is present.
                ViewUtils.getEventBus(context).post(new NewArrivalMoreClickEvent(NewArrivalAppCardHolder.this.factory.pageNameOwner.getPageName()));
                JumpLink jumpLink = card.getJumpLink();
                if(jumpLink != null) {
                    jumpLink.start(context);
                }

            }
        });
    }

    @Override
    public void onSetData(int position, Object data) {
        // A null card is allowed: the title gets null, and the inner list and pinned strip are
        // given null data.
        NewArrivalAppCard newArrivalAppCard = (NewArrivalAppCard)data;
        this.getCardTitleView().setCard(newArrivalAppCard);
        List cardApps;
        if(newArrivalAppCard != null) {
            cardApps = newArrivalAppCard.getData();
        } else {
            cardApps = null;
        }

        // Replacing the inner adapter's list on each bind lets one adapter serve whichever card
        // the row now shows; the pinned strip is tied to the same inner RecyclerView.
        adapter.getItemStorage().setDataList(cardApps);
        ((PinedHorScrollTimeLineView) this.pinedView$delegate.getValue(this, properties[1])).setPinnedDatas(this.getRecyclerView(), newArrivalAppCard != null?newArrivalAppCard.getPinedDatas():null);
    }

    public NewArrivalAppCardHolder(NewArrivalAppCardHolder.NewArrivalAppCardFactory factory, ViewGroup parent) {
        super(R.layout.item_new_arrival_app_card, parent);
        if (factory == null) {
            Intrinsics.checkNotNullParameter(factory, "factory");
            throw null;
        }
        if (parent == null) {
            Intrinsics.checkNotNullParameter(parent, "parent");
            throw null;
        }
        // The factory is stored first because the next lines read its pageNameOwner through
        // this.factory.
        this.factory = factory;
        AssemblyRecyclerAdapter listAdapter = new AssemblyRecyclerAdapter();
        // One click event is shared by every app in this card and holds the page name read at
        // construction.
        ItemFactory<App> appFactory = new NewArrivalAppHolder.Factory(new NewArrivalAppClickEvent(this.factory.pageNameOwner.getPageName()));
        ItemStorage itemStorage = listAdapter.getItemStorage();
        appFactory.setInRecycler(true);
        itemStorage.addItemFactory(appFactory);
        this.adapter = listAdapter;
    }

    public static final class NewArrivalAppCardFactory extends ItemFactory<NewArrivalAppCard> {
        public final PageNameOwner pageNameOwner;

        @Override
        public ItemHolder createItemHolder(ViewGroup parent) {
            if (parent == null) {
                Intrinsics.checkNotNullParameter(parent, "parent");
                throw null;
            }
            return   new NewArrivalAppCardHolder(this, parent);
        }

        @Override
         public boolean match(Object data) {
            // Any NewArrivalAppCard matches; null fails the instanceof test.
            return data instanceof NewArrivalAppCard;
        }

        /**
         * pageNameOwner is required; null raises an exception before it is stored.
         */
        public NewArrivalAppCardFactory(PageNameOwner pageNameOwner) {
            if (pageNameOwner == null) {
                Intrinsics.checkNotNullParameter(pageNameOwner, "pageNameOwner");
                throw null;
            }
            this.pageNameOwner = pageNameOwner;
        }
    }
}
