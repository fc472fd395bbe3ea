/*
 * Declares CacheDao, an interface with no methods that PackageDao implements.
 */
package app.history;

public interface CacheDao {

}
