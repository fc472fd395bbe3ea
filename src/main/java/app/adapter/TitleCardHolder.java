package app.adapter;

import app.base.PageNameOwner;
import app.event.ClickTitleCardMore;

import android.content.Context;
import android.view.ViewGroup;

import com.renrivo.R;
import com.renrivo.bean.JumpLink;
import com.renrivo.bean.TitleCard;
import com.renrivo.widget.CardTitleView;

/**
 * Holder for a TitleCard row. Clicking the title view posts a ClickTitleCardMore event and then
 * follows the card's jump link, if it has one.
 */
public final class TitleCardHolder extends k.a.a.b {

    public static final j.t.h_2[] propertyDelegates;
    public final TitleCardFactory factory;
    public final j.r.a_2 titleView;

    // Property references used by the view delegates
    static {
        j.q.c.m_2 $delegatedProperties;
        // The getter reads propertyDelegates[0], so this must stay the first and only entry.
        $delegatedProperties = new j.q.c.m_2(j.q.c.q.a(TitleCardHolder.class), "cardTitleView", "getCardTitleView()Lcom/renrivo/widget/CardTitleView;");
        j.q.c.q.a.a($delegatedProperties);
        propertyDelegates = new j.t.h_2[]{$delegatedProperties};
    }

    public TitleCardHolder(TitleCardFactory factory, ViewGroup parent) {
        super(R.layout.item_title_card, parent);
        
        this.factory = factory;
        titleView = g.v.y.a(this, R.id.titleCardItem_titleView);
    }

    @Override 
    public void a(Context context) {
        // c is cast when the click happens, not when the listener is set. A null c skips both the
        // event and the jump.
        getCardTitleView().setOnClickListener((v) -> {
            TitleCard title = (TitleCard) c;
            if (title == null) return;
            // The event is posted before the jump starts, so it is sent even when the card has no
            // jump link.
            g.v.y.b(context).a(new ClickTitleCardMore(factory.pageNameOwner.getPageName(), title.getTitle()));
            JumpLink jump = title.getJumpLink();
            if (jump != null) {
                jump.start(context);
            }
        });
    }

    @Override 
    public void b(int position, Object data) {
        TitleCard title = (TitleCard) data;
        // A null item passes a null card to setCard instead of returning early.
        getCardTitleView().setCard(title == null ? null : title.getCard());
    }

    public final CardTitleView getCardTitleView() {
        return (CardTitleView)titleView.a(this, propertyDelegates[0]);
    }

    public final static class TitleCardFactory extends k.a.a.c<TitleCard> {

        public final PageNameOwner pageNameOwner;

        public TitleCardFactory(PageNameOwner pageNameOwner) {
            
            this.pageNameOwner = pageNameOwner;
        }

        @Override
        public boolean a(Object value) {
            return value instanceof TitleCard;
        }

        @Override
        public k.a.a.b a(ViewGroup parent) {
            return new TitleCardHolder(this, parent);
        }

    }
}
