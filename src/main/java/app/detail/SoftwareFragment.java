/*
 * Registers the software list page under the route "software" as a RecyclerFragment, adding only
 * its page type and a per-id view cache that findCachedView fills and onDestroyView empties.
 */
package app.detail;

import android.view.View;

import java.util.HashMap;

import app.router.Route;

@Route("software")
public final class SoftwareFragment extends RecyclerFragment  {


    @Override
    public String getPageType() {
        return "software";
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The cache is emptied after super.onDestroyView(), so lookups made once a new view exists
        // search the fresh root instead of returning old views.
        clearViewCache();
    }

    public HashMap viewCache;

    // Looks a view up in the root view once and keeps it for later calls
    @Override
    public View findCachedView(int id) {
        if(this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View)this.viewCache.get(Integer.valueOf(id));
        if(view == null) {
            View rootView = this.getView();
            if(rootView == null) {
                return null;
            }

            view = rootView.findViewById(id);
            // A missing id is stored as null, which counts as a miss, so the next call searches
            // again.
            this.viewCache.put(Integer.valueOf(id), view);
        }

        return view;
    }

    @Override
    public void clearViewCache() {
        if(this.viewCache != null) {
            viewCache.clear();
        }

    }

}
