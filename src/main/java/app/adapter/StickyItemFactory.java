/*
 * Marker interface with no methods; in this code DownloadTitleFactory implements it.
 */
package app.adapter;

public interface StickyItemFactory {
}
