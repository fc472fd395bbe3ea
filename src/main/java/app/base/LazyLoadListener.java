/*
 * Callback that receives each visibility flag a LazyLoadManager dispatches.
 */
package app.base;

public interface LazyLoadListener {

    void onVisibilityChanged(boolean visibleToUser);
}
