/*
 * Holds a fragment's last visibility flag and pushes it to each listener in order; callers set
 * visibleToUser first, since dispatchVisibility sends the stored flag.
 */
package app.base;

import java.util.LinkedList;

public final class LazyLoadManager {

    public final BaseFragment fragment;
    public final LinkedList<LazyLoadListener> lazyLoadListeners = new LinkedList<>();
    public boolean visibleToUser;

    public LazyLoadManager(BaseFragment fragment) {
        super();
        this.fragment = fragment;
    }

    public final void dispatchVisibility() {
        for (LazyLoadListener listener : lazyLoadListeners) {
            listener.onVisibilityChanged(visibleToUser);
        }
    }
}
