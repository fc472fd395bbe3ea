/*
 * Exposes the LazyLoadManager that dispatches a fragment's visibility changes.
 */
package app.base;

public interface FragmentVisibleOwner {

    LazyLoadManager getLazyLoadManager();
}
