/*
 * Shows a BannerCard row as a single BannerView: BannerCardFactory claims BannerCard items and
 * builds holders that keep a reference to it. onConfigViews hands the view a lazy-load manager and
 * a click event tagged with the page name, both taken from the factory's owners. onSetData
 * replaces the banner list with the card's data.
 */
package app.adapter;

import lib.kit.adapter.ItemHolder;
import lib.kit.adapter.ItemFactory;
import kotlin.reflect.KProperty;
import kotlin.properties.ReadOnlyProperty;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import app.util.ViewUtils;
import app.base.FragmentVisibleOwner;
import app.base.PageNameOwner;
import app.event.BannerClickEvent;

import android.content.Context;
import android.view.ViewGroup;

import com.renrivo.R;
import com.renrivo.bean.BannerCard;
import com.renrivo.widget.BannerView;

public final class BannerCardHolder extends ItemHolder {

    /**
     * Single entry, the key for the bannerView delegate read by getBannerView().
     */
    public static final KProperty[] propertyDelegates;
    public final BannerCardFactory factory;
    public final ReadOnlyProperty bannerView;

    // Property references used by the view delegates
    static {
        PropertyReference1Impl propertyReference;
        propertyReference = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(BannerCardHolder.class), "bannerView", "getBannerView()Lcom/renrivo/widget/BannerView;");
        Reflection.property1(propertyReference);
        propertyDelegates = new KProperty[]{propertyReference};
    }

    /**
     * Unlike the other holders here, this constructor takes the parent first and the factory
     * second.
     */
    public BannerCardHolder(ViewGroup parent, BannerCardFactory factory) {
        super(R.layout.item_banner_card, parent);
        
        
        this.factory = factory;
        bannerView = ViewUtils.bindView(this, R.id.bannerCardItem_bannerView);
    }

    @Override 
    public void onConfigViews(Context context) {
        getBannerView()
            .setFragmentUserVisibleManager(factory.fragmentUserVisibleManagerOwner.getLazyLoadManager());
        // One BannerClickEvent is built per holder, with the page name read at this point, not on
        // each click.
        getBannerView().setBannerClickEvent(new BannerClickEvent(factory.pageNameOwner
            .getPageName()));
    }

    @Override 
    public void onSetData(int position, Object data) {
        BannerCard card = (BannerCard) data;
        // A null card passes a null list to the view.
        getBannerView().setBannerList(card == null ? null : card.getData());
    }

    public final BannerView getBannerView() {
        return (BannerView)bannerView.getValue(this, propertyDelegates[0]);
    }

    public final static class BannerCardFactory extends ItemFactory<BannerCard> {

        public final FragmentVisibleOwner fragmentUserVisibleManagerOwner;
        public final PageNameOwner pageNameOwner;

        /**
         * Both owners are kept for the holders. Neither is read until a holder's onConfigViews
         * runs.
         */
        public BannerCardFactory(FragmentVisibleOwner fragmentUserVisibleManagerOwner, PageNameOwner pageNameOwner) {
            
            this.fragmentUserVisibleManagerOwner = fragmentUserVisibleManagerOwner;
            this.pageNameOwner = pageNameOwner;
        }

        @Override
        public boolean match(Object value) {
            return value instanceof BannerCard;
        }

        @Override
        public ItemHolder createItemHolder(ViewGroup parent) {
            return new BannerCardHolder(parent, this);
        }

    }
}
