/*
 * Marker type for one updatable app; stored entries are AppUpdateCache instances.
 */
package app.updater;

public interface UpdateItem {
}
