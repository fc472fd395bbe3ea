/*
 * Shows a two-tab pager of hot searches and search history, with tab titles taken from string
 * resources and a TabLayout bound to the pager. Child views are found through a per-fragment id
 * cache, which is cleared when the view is destroyed.
 */
package com.renrivo.ui;

import app.badge.ViewIds;
import app.base.BaseStateFragment;
import app.decoration.TitledFragmentAdapter;
import app.detail.SearchHistoryFragment;
import app.detail.SearchHotFragment;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import com.google.android.material.tabs.TabLayout;
import com.renrivo.R;
import com.renrivo.widget.ViewPagerCompat;

import java.util.HashMap;

public final class SearchNormalFragment extends BaseStateFragment {
    @Override
    public int layoutId() {
        return R.layout.fragment_search_normal;
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        if (view == null) {
            // `throw null` throws a NullPointerException, so a null view fails immediately.
            throw null;
        }
        ViewPagerCompat viewPagerCompat = (ViewPagerCompat) findCachedView(ViewIds.searchNormalF_pager);
        FragmentManager childFragmentManager = getChildFragmentManager();
        // The fragment order must match the titles array: index 0 is hot and index 1 is history.
        BaseStateFragment[] fragments = {new SearchHotFragment(), new SearchHistoryFragment()};
        String[] titles = new String[2];
        titles[0] = getString(R.string.search_tab_hot);
        titles[1] = getString(R.string.search_tab_history);
        viewPagerCompat.setAdapter(new TitledFragmentAdapter(childFragmentManager, fragments, titles));
        ((TabLayout) findCachedView(ViewIds.searchNormalF_tabs)).setupWithViewPager((ViewPagerCompat) findCachedView(ViewIds.searchNormalF_pager));
    }

    @Override
    public void clearViewCache() {
        HashMap cache = this.viewCache;
        if (cache != null) {
            cache.clear();
        }
    }
    public HashMap<Integer, View> viewCache;
    /**
     * Returns null when the fragment has no view yet or no longer has one. A lookup that finds
     * nothing stores null, so the next call searches the view again.
     */
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap<>();
        }
        View view = this.viewCache.get(id);
        if (view == null) {
            View root = getView();
            if (root == null) {
                return null;
            }
            view = root.findViewById(id);
            this.viewCache.put(id, view);
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the cache keeps a recreated view from being served views that belonged to the
        // destroyed one.
        clearViewCache();
    }
}
