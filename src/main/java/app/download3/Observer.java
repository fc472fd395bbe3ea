package app.download3;

/**
 * Marker type with no methods.
 */
public interface Observer {
}
