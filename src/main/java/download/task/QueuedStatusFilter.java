/*
 * A predicate that accepts tasks whose status is 120 or 130, so it also matches every task
 * RunningStatusFilter accepts.
 */
package download.task;

import app.util.function.Predicate;

public class QueuedStatusFilter implements Predicate {

    @Override
    public boolean test(Object param) {
        int status = ((app.download2.DownloadTask)param).status;
        return 130 == status || 120 == status;
    }

    public QueuedStatusFilter(TaskRepository repository) {}
}
