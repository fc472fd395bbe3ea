/*
 * Marker type for listeners a PrimaryStateManager notifies on primary changes.
 */
package app.base;

public interface PrimaryStateListener {
}
