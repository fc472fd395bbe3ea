package app.detail;

import android.view.View;

import app.router.Route;

import java.util.HashMap;

/**
 * Card list screen for the "recommend" page type.
 */
@Route("recommend")
public final class RecommendFragment extends RecyclerFragment {
    /**
     * This subclass keeps its own cache, separate from the one in RecyclerFragment.
     */
    public HashMap _$_findViewCache;

    @Override
    public String getPageType() {
        return "recommend";
    }

    @Override
    public void clearViewCache() {
        HashMap hashMap = this._$_findViewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearViewCache();
    }

    /**
     * Overrides the base lookup so calls from RecyclerFragment use this class's cache.
     */
    @Override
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
}
