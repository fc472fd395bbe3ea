/*
 * Settings type with no methods; SettingsStore is the default implementation.
 */
package app.download3;

public interface PreferenceSource {
}
