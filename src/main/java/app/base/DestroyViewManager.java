/*
 * Keeps view-bound listeners in registration order for BaseFragment.onDestroyView to reset.
 */
package app.base;

import java.util.LinkedList;

public final class DestroyViewManager {

    public final LinkedList<DestroyViewListener> destroyViewListeners = new LinkedList<>();

}
