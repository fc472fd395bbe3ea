/*
 * Declares EntityDao, an interface with no members to implement.
 */
package app.history;

public interface EntityDao {

}
