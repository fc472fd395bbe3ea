/*
 * A predicate that accepts only tasks whose status equals 120, which is a subset of what
 * QueuedStatusFilter accepts.
 */
package download.task;

import app.util.function.Predicate;

public class RunningStatusFilter implements Predicate {

    @Override
    public boolean test(Object param) {
        return 120 == ((app.download2.DownloadTask)param).status;
    }

    public RunningStatusFilter(TaskRepository repository) {}
}
