/*
 * A predicate that accepts a task only when its status is 110, 120, 130, 140, 150 or 160. Any
 * object that isn't an app.download2.DownloadTask fails the cast.
 */
package download.task;

import app.util.function.Predicate;

public class ActiveStatusFilter implements Predicate {
    @Override
    public boolean test(Object param) {
        int status = ((app.download2.DownloadTask)param).status;
        return status == 110 || status == 120 || status == 140
                || status == 130 || status == 150 || status == 160;
    }

    public ActiveStatusFilter(TaskRepository repository) {}
}
