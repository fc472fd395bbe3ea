/*
 * Lists "game" cards by giving RecyclerFragment that page type, from which it builds its card list
 * manager and list page. The view lookup and cache are overridden with this class's own map, and
 * onDestroyView empties that map.
 */
package app.detail;

import android.view.View;

import app.router.Route;

import java.util.HashMap;

@Route("game")
public final class GameFragment extends RecyclerFragment {
    public HashMap viewCache;

    @Override
    public String getPageType() {
        return "game";
    }

    @Override
    public void clearViewCache() {
        HashMap hashMap = this.viewCache;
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
     * Creates the map on first use and runs findViewById once per id. Before the view exists
     * (getView null) it returns null and caches nothing. A stored null reads as missing, so the
     * next call searches again.
     */
    @Override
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
}
