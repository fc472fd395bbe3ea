/*
 * An in-memory cache of download tasks, kept both as a list sorted by ascending start time and as
 * a map from task key to the same instances. Both structures are guarded by one static lock. Every
 * task accessor except replaceAll first waits on a one-shot latch that replaceAll releases, so
 * reads and writes block until the first load is published. Queries return filtered lists that can
 * be sorted newest first, while update copies fields into the cached instance.
 */
package download.task;

import app.util.function.Predicate;

import app.util.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CountDownLatch;

public class TaskRepository {

    public final ArrayList<DownloadTask> tasks = new ArrayList<>();
    /**
     * The lock is static, so all repository instances share it; the list and the map are read and
     * changed only while it is held.
     */
    public static final Object lock = new Object();
    public androidx.collection.ArrayMap<String, DownloadTask> tasksByKey = new androidx.collection.ArrayMap<>();
    /**
     * Counted down once, by replaceAll; awaitInitialized blocks on it until then.
     */
    public CountDownLatch initLatch = new CountDownLatch(1);
    /**
     * Guarded by the instance monitor, not the static lock. Once it is true, awaitInitialized
     * skips the latch.
     */
    public boolean initialized;

    /**
     * Returns the first match in list order, which is oldest start time first, or null when
     * nothing matches.
     */
    public DownloadTask findFirst(Predicate<DownloadTask> predicate) {
        awaitInitialized();
        synchronized (lock) {
            if (tasks != null) {
                for (DownloadTask task : tasks) {
                    if (predicate.test(task)) return task;
                }
            }
            return null;
        }
    }

    public List<DownloadTask> filter(Predicate<DownloadTask> filter) {
        return query(filter, null);
    }

    /**
     * The descending comparator puts the newest start time first.
     */
    public List<DownloadTask> getNotCompleted() {
        return query(new NotCompletedFilter(this), new ReversibleTimestampComparator(true));
    }

    public List<DownloadTask> getUnfinished() {
        return query(new ActiveStatusFilter(this), new ReversibleTimestampComparator(true));
    }

    public List<DownloadTask> getCompleted() {
        return query(new Predicate() {
            @Override
            public boolean test(Object param) {
                return 190 == ((app.download2.DownloadTask)param).status;
            }
        }, new ReversibleTimestampComparator(true));
    }

    /**
     * An empty list returns 0 without calling the predicate.
     */
    public int count(Predicate<DownloadTask> predicate) {
        awaitInitialized();
        synchronized (lock) {
            if (tasks == null || tasks.isEmpty()) return 0;
            int count = 0;
            for (DownloadTask task : tasks) {
                if (predicate.test(task)) ++count;
            }
            return count;
        }
    }

    public int size() {
        awaitInitialized();
        synchronized (lock) {
            return tasks == null ? 0 : tasks.size();
        }
    }

    /**
     * Sorting is skipped when sorter is null or there is at most one result.
     */
    public List<DownloadTask> query(Predicate<DownloadTask> filter, Comparator<DownloadTask> sorter) {
        awaitInitialized();
        synchronized (lock) {
            List<DownloadTask> results = Utils.filter(tasks, filter);
            if (sorter != null && results.size() > 1) {
                Collections.sort(results, sorter);
            }
            return results;
        }
    }

    public DownloadTask getByKey(String taskKey) {
        awaitInitialized();
        synchronized (lock) {
            // A key that isn't cached yields null.
            return tasksByKey.getOrDefault(taskKey, null);
        }
    }

    /**
     * Removing by key first keeps at most one task per key. The whole list is re-sorted after
     * every insert, so each call costs a full sort.
     */
    public void addOrReplace(DownloadTask task) {
        awaitInitialized();
        synchronized (lock) {
            DownloadTask existingTask = tasksByKey.remove(((app.download2.DownloadTask)task).getTaskKey());
            if (existingTask != null) {
                tasks.remove(existingTask);
            }
            tasks.add(task);
            tasksByKey.put(((app.download2.DownloadTask)task).getTaskKey(), task);
            Collections.sort(tasks, new TimestampComparator(this));
        }
    }

    /**
     * Doesn't wait on the latch, because this is the call that opens it. A null or empty list
     * clears the cache and still marks it initialized.
     */
    public void replaceAll(List<DownloadTask> all) {
        synchronized (lock) {
            tasks.clear();
            tasksByKey.clear();
            if (all != null && !all.isEmpty()) {
                for (DownloadTask task : all) {
                    tasks.add(task);
                    tasksByKey.put(((app.download2.DownloadTask)task).getTaskKey(), task);
                }
                Collections.sort(tasks, new TimestampComparator(this));
            }
        }
        // Both steps come after the lock is released and the list is filled, so any thread
        // released here sees the new contents.
        setInitialized(true);
        initLatch.countDown();
    }

    /**
     * Returns 1 when a task with the same key was cached and removed, otherwise 0. Tasks are
     * matched by key, not by identity.
     */
    public int remove(DownloadTask task) {
        awaitInitialized();
        synchronized (lock) {
            DownloadTask existingTask = tasksByKey.remove(((app.download2.DownloadTask)task).getTaskKey());
            if (existingTask == null) return 0;
            tasks.remove(existingTask);
        }
        return 1;
    }
    
    /**
     * Copies the incoming fields into the cached instance instead of replacing it, so callers
     * holding that instance see the change. The nested getByKey takes the static lock again, which
     * Java's reentrant monitors allow.
     */
    public int update(DownloadTask task) {
        awaitInitialized();
        synchronized (lock) {
            DownloadTask targetTask = getByKey(((app.download2.DownloadTask)task).getTaskKey());
            if (targetTask != null) {
                ((app.download2.DownloadTask)targetTask).copyFrom((app.download2.DownloadTask)task);
                return 1;
            }
        }
        return 0;
    }

    public final boolean isInitialized() {
        synchronized (this) {
            return initialized;
        }
    }

    public final void setInitialized(boolean initialized) {
        synchronized (this) {
            this.initialized = initialized;
        }
    }

    /**
     * If the wait is interrupted, the exception is printed and the method returns, so the caller
     * goes on without the load being guaranteed.
     */
    public final void awaitInitialized() {
        if (!isInitialized()) {
            try {
                initLatch.await();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
    
    /**
     * Orders tasks by startTime and flips the sign when descending is true. For example, start
     * times 100 and 200 compare as -1 ascending but 1 descending, which puts 200 first.
     */
    public static class ReversibleTimestampComparator implements Comparator {
        public boolean descending;

        public ReversibleTimestampComparator(boolean descending) {
            this.descending = descending;
        }

        @Override
        public int compare(Object o1, Object o2) {
            long timestamp1 = ((app.download2.DownloadTask)o1).startTime;
            long timestamp2 = ((app.download2.DownloadTask)o2).startTime;
            int compareResult = 0;
            if (timestamp1 > timestamp2) compareResult = 1;
            else if (timestamp1 < timestamp2) compareResult = -1;
            return descending ? compareResult * -1 : compareResult;
        }
    }
}
