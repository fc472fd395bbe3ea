package app.detail;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import app.badge.RecyclerIds;
import app.adapter.ImageItemFactory;
import app.base.BaseCleanFragment;
import com.renrivo.R;
import lib.kit.adapter.pager.ImagePagerAdapter;
import app.util.DensityUtil;
import app.router.Route;
import app.util.ViewUtils;

import java.util.HashMap;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.properties.ReadOnlyProperty;
import kotlin.reflect.KProperty;
import kotlin.text.StringsKt;

/**
 * Full screen pager over a list of image URLs, opened at a given position.
 */
@Route("image_viewer")
public final class ImageViewerFragment extends BaseCleanFragment {
    public static final KProperty[] $$delegatedProperties = {Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(ImageViewerFragment.class), "imageUrls", "getImageUrls()Ljava/lang/String;")), Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(ImageViewerFragment.class), "position", "getPosition()I"))};
    public HashMap _$_findViewCache;
    public final ReadOnlyProperty imageUrls = DensityUtil.stringArg(this, "image_urls");
    /**
     * Defaults to the first page when no position argument is given.
     */
    public final ReadOnlyProperty position = DensityUtil.intArg(this, "position", 0);

    @Override
    public int layoutId() {
        return R.layout.fragment_image_viewer;
    }

    public View _$_findCachedViewById(int i) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View view = (View) this._$_findViewCache.get(Integer.valueOf(i));
        if (view == null) {
            View view2 = getView();
            if (view2 == null) {
                return null;
            }
            view = view2.findViewById(i);
            this._$_findViewCache.put(Integer.valueOf(i), view);
        }
        return view;
    }

    @Override
    public void _$_clearFindViewByIdCache() {
        HashMap hashMap = this._$_findViewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        // Full screen is switched off here and back on in onDestroyView; the two calls must stay
        // paired.
        ViewUtils.setFullScreen(getActivity(), false);
        view.setBackgroundResource(R.color.black);
        // The image urls argument is a comma separated list
        List urls = StringsKt.split((String) this.imageUrls.getValue(this, $$delegatedProperties[0]), new String[]{","}, false, 0);
        TextView textView = (TextView) _$_findCachedViewById(RecyclerIds.imageViewerF_pagerNumberText);
        Intrinsics.checkExpressionValueIsNotNull(textView, "imageViewerF_pagerNumberText");
        // Position is zero based, so position 1 with three URLs shows "2/3".
        textView.setText(String.valueOf(((Number) this.position.getValue(this, $$delegatedProperties[1])).intValue() + 1) + "/" + urls.size());
        ViewPager viewPager = (ViewPager) _$_findCachedViewById(RecyclerIds.imageViewerF_pager);
        ImagePagerAdapter pagerAdapter = new ImagePagerAdapter(getChildFragmentManager(), urls);
        // The string matcher lets the adapter build a page from each URL string.
        pagerAdapter.itemFactories.add(new ImageItemFactory());
        viewPager.setAdapter(pagerAdapter);
        // Added before setCurrentItem so the jump to the start position also updates the counter.
        viewPager.addOnPageChangeListener(new PageNumberListener(this, urls));
        viewPager.setCurrentItem(((Number) this.position.getValue(this, $$delegatedProperties[1])).intValue());
    }

    public static final class PageNumberListener implements ViewPager.OnPageChangeListener {

        final ImageViewerFragment fragment;

        final List urls;

        PageNumberListener(ImageViewerFragment imageViewerFragment, List list) {
            this.fragment = imageViewerFragment;
            this.urls = list;
        }

        @Override
        public void onPageScrollStateChanged(int i) {
        }

        @Override
        public void onPageScrolled(int i, float f, int i2) {
        }

        @Override
        public void onPageSelected(int i) {
            TextView textView = (TextView) this.fragment._$_findCachedViewById(RecyclerIds.imageViewerF_pagerNumberText);
            Intrinsics.checkExpressionValueIsNotNull(textView, "imageViewerF_pagerNumberText");
            // Same one based counter as the first label, kept in step with page changes.
            textView.setText(String.valueOf(i + 1) + "/" + this.urls.size());
        }
    }

    @Override
    public void onDestroyView() {
        // Restored before the view goes away so the activity leaves full screen mode with this
        // screen.
        ViewUtils.setFullScreen(getActivity(), true);
        super.onDestroyView();
        _$_clearFindViewByIdCache();
    }
}
