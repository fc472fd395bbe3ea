package com.renrivo.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.renrivo.bean.Banner;

import java.util.List;

import app.adapter.BannerHolder;
import app.base.LazyLoadManager;
import app.event.ClickEvent;
import lib.kit.adapter.AssemblyRecyclerAdapter;

/**
 * Horizontal banner strip, one page per banner, each shown by a BannerHolder. A tap on a banner
 * tracks the click event set here and follows the banner's jump link.
 */
public final class BannerView extends RecyclerView {
    public final AssemblyRecyclerAdapter adapter = new AssemblyRecyclerAdapter();
    public final BannerHolder.BannerFactory bannerFactory = new BannerHolder.BannerFactory(null, 1);
    public LazyLoadManager fragmentUserVisibleManager;

    public BannerView(Context context) {
        this(context, null);
    }

    public BannerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BannerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Horizontal and not reversed, so banners run left to right.
        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        // Snaps scrolling to one banner page at a time.
        new PagerSnapHelper().attachToRecyclerView(this);
        // The banner factory is registered before the adapter is set, so the first layout already
        // has a factory for the items.
        adapter.getItemStorage().addItemFactory(bannerFactory);
        setAdapter(adapter);
    }

    public void setFragmentUserVisibleManager(LazyLoadManager manager) {
        this.fragmentUserVisibleManager = manager;
    }

    public void setBannerClickEvent(ClickEvent event) {
        // Kept on the factory that builds every banner holder.
        bannerFactory.pageEvent = event;
    }

    /**
     * A null list shows no banners.
     */
    public void setBannerList(List<Banner> banners) {
        adapter.getItemStorage().setDataList(banners);
    }
}
