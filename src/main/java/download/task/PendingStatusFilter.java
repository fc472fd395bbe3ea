/*
 * A predicate that accepts only tasks whose status equals 110 and rejects all other statuses.
 */
package download.task;

import app.util.function.Predicate;

public class PendingStatusFilter implements Predicate {
    @Override
    public boolean test(Object param) {
        return 110 == ((app.download2.DownloadTask)param).status;
    }

    public PendingStatusFilter(TaskRepository repository) {}
}
