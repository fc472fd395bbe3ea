/*
 * Marker type; the scanner casts it to the concrete factory before use.
 */
package app.packagemonitor;

public interface PackageRecordFactory {
}
