package app.download3;

/**
 * Reports an error code for a task key; codes match StatusFormatter.errorName.
 */
public interface ErrorListener {

    void onError(String key, int error);
}
