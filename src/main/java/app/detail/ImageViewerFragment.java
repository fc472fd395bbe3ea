/*
 * Shows images full screen in a pager. The URLs arrive as one comma-separated "image_urls"
 * argument, and the start index arrives as "position". onViewCreated turns off the light status
 * bar and uses a black background. It splits the URLs, builds an ImagePagerAdapter that renders
 * each page through ImageItemFactory, and keeps a "current/total" counter in step through
 * PageNumberListener. onDestroyView turns the light status bar back on before the base class tears
 * down the view.
 */
package app.detail;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import app.badge.ViewIds;
import app.adapter.ImageItemFactory;
import app.base.BaseCleanFragment;
import com.renrivo.R;
import lib.kit.adapter.pager.ImagePagerAdapter;
import app.util.Utils;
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

@Route("image_viewer")
public final class ImageViewerFragment extends BaseCleanFragment {
    /**
     * Entry 0 describes imageUrls and entry 1 describes position; each is passed to its delegate's
     * getValue.
     */
    public static final KProperty[] delegatedProperties = {Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(ImageViewerFragment.class), "imageUrls", "getImageUrls()Ljava/lang/String;")), Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(ImageViewerFragment.class), "position", "getPosition()I"))};
    public HashMap viewCache;
    public final ReadOnlyProperty imageUrls = Utils.stringArg(this, "image_urls");
    /**
     * position is read as an int argument, with 0 passed to Utils.intArg.
     */
    public final ReadOnlyProperty position = Utils.intArg(this, "position", 0);

    @Override
    public int layoutId() {
        return R.layout.fragment_image_viewer;
    }

    /**
     * Lazily creates the map and memoizes findViewById per id. It returns null, uncached, while
     * getView is null.
     */
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(id));
        if (view == null) {
            View root = getView();
            if (root == null) {
                return null;
            }
            view = root.findViewById(id);
            this.viewCache.put(Integer.valueOf(id), view);
        }
        return view;
    }

    @Override
    public void clearViewCache() {
        HashMap hashMap = this.viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        ViewUtils.setLightStatusBar(getActivity(), false);
        view.setBackgroundResource(R.color.black);
        // The image urls argument is a comma separated list
        List urls = StringsKt.split((String) this.imageUrls.getValue(this, delegatedProperties[0]), new String[]{","}, false, 0);
        // Splitting with no limit keeps empty parts. An empty argument gives one empty URL, so the
        // counter reads "1/1", and "a,b,c" gives three pages.
        TextView textView = (TextView) findCachedView(ViewIds.imageViewerF_pagerNumberText);
        Intrinsics.checkExpressionValueIsNotNull(textView, "imageViewerF_pagerNumberText");
        // position is zero-based and the counter one-based: position 2 with four URLs shows "3/4".
        textView.setText(String.valueOf(((Number) this.position.getValue(this, delegatedProperties[1])).intValue() + 1) + "/" + urls.size());
        ViewPager viewPager = (ViewPager) findCachedView(ViewIds.imageViewerF_pager);
        ImagePagerAdapter pagerAdapter = new ImagePagerAdapter(getChildFragmentManager(), urls);
        pagerAdapter.itemFactories.add(new ImageItemFactory());
        viewPager.setAdapter(pagerAdapter);
        // The text set above already matches the start page, so the counter does not depend on
        // setCurrentItem firing onPageSelected.
        viewPager.addOnPageChangeListener(new PageNumberListener(this, urls));
        viewPager.setCurrentItem(((Number) this.position.getValue(this, delegatedProperties[1])).intValue());
    }

    /**
     * Keeps the split list only to know the total shown after the slash.
     */
    public static final class PageNumberListener implements ViewPager.OnPageChangeListener {

        final ImageViewerFragment fragment;

        final List urls;

        PageNumberListener(ImageViewerFragment fragment, List urls) {
            this.fragment = fragment;
            this.urls = urls;
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        /**
         * Selecting page index 0 of five shows "1/5".
         */
        @Override
        public void onPageSelected(int position) {
            TextView textView = (TextView) this.fragment.findCachedView(ViewIds.imageViewerF_pagerNumberText);
            Intrinsics.checkExpressionValueIsNotNull(textView, "imageViewerF_pagerNumberText");
            textView.setText(String.valueOf(position + 1) + "/" + this.urls.size());
        }
    }

    /**
     * Restored before super so the change happens while the activity is still reachable through
     * this fragment.
     */
    @Override
    public void onDestroyView() {
        ViewUtils.setLightStatusBar(getActivity(), true);
        super.onDestroyView();
        clearViewCache();
    }
}
