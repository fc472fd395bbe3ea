/*
 * Marker type for entries kept in a DestroyViewManager's listener list.
 */
package app.base;

public interface DestroyViewListener {
}
