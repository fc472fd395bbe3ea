/*
 * Marker type for persistent storage; callers cast it to the repository.
 */
package app.packagemonitor;

public interface PackageStore {
}
