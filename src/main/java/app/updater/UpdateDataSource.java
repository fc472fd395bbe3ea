/*
 * Marker type for update storage; code casts it to UpdateCacheRepository.
 */
package app.updater;

public interface UpdateDataSource {
}
