/*
 * Lets callers reach the DestroyViewManager holding a fragment's view-bound lazies.
 */
package app.base;

public interface DestroyViewHost {

    DestroyViewManager getDestroyViewManager();
}
