/*
 * Marker type for updater settings; it declares no methods.
 */
package app.updater;

public interface AppUpdaterSettings {
}
