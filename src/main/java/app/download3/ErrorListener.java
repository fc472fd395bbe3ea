package app.download3;

/**
 * Reports the status code for a task key; codes match StatusFormatter.completeStateName.
 */
public interface ErrorListener {

    void onStatusChanged(String key, int status);
}
