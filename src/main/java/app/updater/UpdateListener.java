/*
 * Marker type for change listeners; EventDispatcher treats them as AppManager.Listener.
 */
package app.updater;

public interface UpdateListener {
}
