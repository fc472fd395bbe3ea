/*
 * Supplies the page name for visibility reports, or null to report none.
 */
package app.base;

public interface PageNameOwner {

    String getPageName();
}
