/*
 * A predicate that accepts every task whose status is anything other than 190.
 */
package download.task;

import app.util.function.Predicate;

public class NotCompletedFilter implements Predicate {
    @Override
    public boolean test(Object param) {
        return 190 != ((app.download2.DownloadTask)param).status;
    }

    public NotCompletedFilter(TaskRepository repository) {}
}
