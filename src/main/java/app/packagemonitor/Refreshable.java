/*
 * Callback invoked on the main thread after the version cache is filled or changed.
 */
package app.packagemonitor;

public interface Refreshable {
    void onRefresh();
}
