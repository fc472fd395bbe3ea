/*
 * Marker type for the update fetcher; AppUpdater casts it to UpdateChecker.
 */
package app.updater;

public interface UpdateStore {
}
