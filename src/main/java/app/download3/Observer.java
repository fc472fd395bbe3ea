package app.download3;

/**
 * Told on the main thread when the task list has changed.
 */
public interface Observer {
    void onTasksChanged();
}
