/*
 * Declares UpdateDao, an interface with no methods that AppUpdateDao implements.
 */
package app.history;

public interface UpdateDao {

}
