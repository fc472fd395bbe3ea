/*
 * Callback invoked on the main thread when update data should be reloaded.
 */
package app.updater;

public interface RefreshListener {
    void onRefresh();
}
