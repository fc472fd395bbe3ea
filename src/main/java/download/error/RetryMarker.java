package download.error;

/**
 * Marker interface with no members.
 */
public interface RetryMarker {
}
