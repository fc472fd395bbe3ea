/*
 * A predicate that accepts only tasks whose status is 150 or 160. It keeps no state from the
 * repository passed to its constructor.
 */
package download.task;

import app.util.function.Predicate;

public class FailedStatusFilter implements Predicate {
    @Override
    public boolean test(Object param) {
        int status = ((app.download2.DownloadTask)param).status;
        return status == 150 || status == 160;
    }

    public FailedStatusFilter(TaskRepository repository) {}
}
