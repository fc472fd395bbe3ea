/*
 * Loads every download row from the store's DAO, repairs stale state, and publishes the list to
 * the TaskRepository. Tasks in status 110, 120, 130, 140, 150 or 160 are set to 170, and any task
 * not at status 190 has completedLength reset to its file's size on disk. If anything changed, all
 * loaded tasks are written back in one transaction before replaceAll runs. So the threads waiting
 * on the repository are released only after the database matches memory.
 */
package download.task;

import app.download3.FileDownloadLogger;
import app.history.AppDownloadDao;
import app.history.AppDownloadDaoImpl;

import kotlin.collections.CollectionsKt;

import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class MemoryListRestorer implements Runnable {
    public TaskRepository taskRepository;
    public DownloadStore store;

    public MemoryListRestorer(TaskRepository repository, DownloadStore store) {
        this.taskRepository = repository;
        this.store = store;
    }

    @Override
    public void run() {
        // The start time is kept only to report how long the restore took in the final debug log.
        long startTime = System.currentTimeMillis();
        Iterable<app.download2.DownloadTask> iterable = ((app.download2.DownloadStore)store).getDao().getAllDownloads();
        // The list is presized to the iterable's size when it is a Collection, otherwise to 10,
        // and then filled with the rows.
        ArrayList dataList = new ArrayList(CollectionsKt.collectionSizeOrDefault(iterable, 10));
        for (app.download2.DownloadTask item : iterable) {
            dataList.add(item);
        }
        // The raw list is reused as the interface-typed list, so the same instances reach both the
        // repair loop and replaceAll.
        List<DownloadTask> allList = dataList;
        if (!allList.isEmpty()) {
            // Set by either repair, so the write-back below runs only when at least one task was
            // altered.
            boolean stateOrSizeChanged = false;
            for (DownloadTask originalTask : allList) {
                // Unfinished statuses are reset to 170
                int status = ((app.download2.DownloadTask)originalTask).status;
                // These six statuses are the ones ActiveStatusFilter accepts, so right after the
                // restore that filter matches none of the loaded tasks.
                if (((app.download2.DownloadTask)originalTask).status == 110 || status == 120
                        || status == 140 || status == 130
                        || status == 150 || status == 160) {
                    app.download2.DownloadTask task = (app.download2.DownloadTask)originalTask;
                    int originalStatus = task.status;
                    task.status = 170;
                    FileDownloadLogger.logWarn("InitMemoryDownloadList", "Restore status. " + originalStatus + " -> " + task.status + ". " + task.describe());
                    stateOrSizeChanged = true;
                }
                // Completed length is synced with the file on disk
                if (190 != ((app.download2.DownloadTask)originalTask).status) {
                    String filePath = ((app.download2.DownloadTask)originalTask).filePath;
                    if (!TextUtils.isEmpty(filePath)) {
                        File tempFile = new File(filePath);
                        // A missing file counts as length 0. For example, a task recorded at 5000
                        // bytes whose file no longer exists is reset to 0.
                        long length = tempFile.exists() ? tempFile.length() : 0;
                        app.download2.DownloadTask task = (app.download2.DownloadTask)originalTask;
                        long originalCompleteLength = task.completedLength;
                        if (length != originalCompleteLength) {
                            FileDownloadLogger.logWarn("InitMemoryDownloadList", "Restore completed length. " + originalCompleteLength + " -> " + length + ". " + task.describe());
                            ((app.download2.DownloadTask)originalTask).completedLength = length;
                            stateOrSizeChanged = true;
                        }
                    }
                }
            }
            if (stateOrSizeChanged) {
                AppDownloadDao dao = ((app.download2.DownloadStore)store).getDao();
                Collection<app.download2.DownloadTask> tasks = new ArrayList<>();
                // Every loaded task is written back, not just the ones that changed.
                for (DownloadTask task : allList) {
                    app.download2.DownloadTask converted = task instanceof app.download2.DownloadTask ? (app.download2.DownloadTask)task : null;
                    if (converted != null) {
                        tasks.add(converted);
                    }
                }
                // Persist the changed rows in one transaction
                AppDownloadDaoImpl daoImpl = (AppDownloadDaoImpl)dao;
                daoImpl.database.assertNotSuspendingTransaction();
                // endTransaction in the finally block commits only if setTransactionSuccessful was
                // reached; if handleMultiple throws, the batch is rolled back.
                daoImpl.database.beginTransaction();
                try {
                    daoImpl.updateAdapter.handleMultiple(tasks);
                    daoImpl.database.setTransactionSuccessful();
                } finally {
                    daoImpl.database.endTransaction();
                }
            }
        }
        // Runs even when the list is empty, because replaceAll also marks the repository
        // initialized and releases the latch that its other methods wait on.
        taskRepository.replaceAll(allList);
        long endTime = System.currentTimeMillis();
        FileDownloadLogger.logDebug("InitMemoryDownloadList", "Init download " + allList.size() + " data finished in " + (endTime - startTime) + " ms");
    }
}
