/*
 * An ascending comparator on startTime. It returns -1, 0 or 1 from < and > comparisons, so no long
 * subtraction can overflow the int result. TaskRepository uses it to keep its list oldest first.
 */
package download.task;

import java.util.Comparator;

public class TimestampComparator implements Comparator {
    @Override
    public int compare(Object o1, Object o2) {
        long timestamp1 = ((app.download2.DownloadTask)o1).startTime;
        long timestamp2 = ((app.download2.DownloadTask)o2).startTime;
        if (timestamp1 > timestamp2) return 1;
        if (timestamp1 < timestamp2) return -1;
        return 0;
    }

    public TimestampComparator(TaskRepository repository) {}
}
