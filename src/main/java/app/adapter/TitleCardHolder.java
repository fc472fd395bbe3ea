/*
 * Shows a TitleCard row through one CardTitleView: TitleCardFactory claims TitleCard items and
 * builds holders that share its PageNameOwner. onSetData passes the item's inner card to the view.
 * A click on that view posts a ClickTitleCardMore event with the page name and title, then starts
 * the item's JumpLink if it has one.
 */
package app.adapter;

import lib.kit.adapter.ItemHolder;
import lib.kit.adapter.ItemFactory;
import kotlin.reflect.KProperty;
import kotlin.properties.ReadOnlyProperty;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import app.util.ViewUtils;
import app.base.PageNameOwner;
import app.event.ClickTitleCardMore;

import android.content.Context;
import android.view.ViewGroup;

import com.renrivo.R;
import com.renrivo.bean.JumpLink;
import com.renrivo.bean.TitleCard;
import com.renrivo.widget.CardTitleView;

public final class TitleCardHolder extends ItemHolder {

    public static final KProperty[] propertyDelegates;
    public final TitleCardFactory factory;
    public final ReadOnlyProperty titleView;

    // Property references used by the view delegates
    static {
        PropertyReference1Impl propertyReference;
        // The reference is named cardTitleView to match the getter getCardTitleView(), which reads
        // the titleView field through index 0.
        propertyReference = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(TitleCardHolder.class), "cardTitleView", "getCardTitleView()Lcom/renrivo/widget/CardTitleView;");
        Reflection.property1(propertyReference);
        propertyDelegates = new KProperty[]{propertyReference};
    }

    public TitleCardHolder(TitleCardFactory factory, ViewGroup parent) {
        super(R.layout.item_title_card, parent);
        
        this.factory = factory;
        titleView = ViewUtils.bindView(this, R.id.titleCardItem_titleView);
    }

    @Override 
    public void onConfigViews(Context context) {
        // itemData is cast when the click happens, not when the listener is set. A null itemData skips both the
        // event and the jump.
        getCardTitleView().setOnClickListener((v) -> {
            TitleCard title = (TitleCard) itemData;
            if (title == null) return;
            // The event bus is looked up from the context given to onConfigViews, while AppHolder
            // looks it up from the clicked view.
            ViewUtils.getEventBus(context).post(new ClickTitleCardMore(factory.pageNameOwner.getPageName(), title.getTitle()));
            JumpLink jump = title.getJumpLink();
            // Without a jump link the event is still posted, but nothing is started.
            if (jump != null) {
                jump.start(context);
            }
        });
    }

    @Override 
    public void onSetData(int position, Object data) {
        TitleCard title = (TitleCard) data;
        // A null item passes null to setCard.
        getCardTitleView().setCard(title == null ? null : title.getCard());
    }

    public final CardTitleView getCardTitleView() {
        return (CardTitleView)titleView.getValue(this, propertyDelegates[0]);
    }

    public final static class TitleCardFactory extends ItemFactory<TitleCard> {

        public final PageNameOwner pageNameOwner;

        public TitleCardFactory(PageNameOwner pageNameOwner) {
            
            this.pageNameOwner = pageNameOwner;
        }

        @Override
        public boolean match(Object value) {
            return value instanceof TitleCard;
        }

        @Override
        public ItemHolder createItemHolder(ViewGroup parent) {
            return new TitleCardHolder(this, parent);
        }

    }
}
