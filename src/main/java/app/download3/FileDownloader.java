/*
 * Assembles the download engine on a caller-supplied HandlerThread and hands commands to it. The
 * constructor builds the settings, dispatcher, storage manager, executor, task manager, logger,
 * formatter and parser, filling any component the Builder leaves null with a default, then
 * registers a connectivity receiver. start, pause, resume, retry and startNext only post Runnables
 * to handler, so they run later on the work thread in posting order. Status, progress and speed
 * queries read the repository or executor directly on the calling thread.
 */
package app.download3;

import android.app.Application;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.HandlerThread;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import app.download.task.NewDownloadTask;
import app.download.task.NextDownloadScheduler;
import app.download.task.PauseTask;
import app.download.task.ResumeDownloadTask;
import app.download.task.RetryDownloadTask;
import app.download2.ContextHolder;
import download.error.ContentRangeChecker;
import download.error.DownloadExecutor;
import download.error.DownloadProgress;
import download.error.FileNameChecker;
import download.error.ResponseChecker;
import download.error.ResponseCodeChecker;
import download.error.RetryMarker;
import download.error.TaskRecord;
import download.task.DownloadManager;
import download.task.DownloadStore;
import download.task.DownloadTask;
import download.task.FailedStatusFilter;
import download.task.TaskRepository;
import net.jalvovia.Connector;
import net.jalvovia.HttpConnector;

public class FileDownloader {

    public static Boolean sTestServerError = false;
    public static Boolean sTestHttpError = false;

    public Application application;
    public Handler handler;

    public PreferenceSource settings;
    public DownloadDispatcher messenger;
    public StorageManager storageManager;
    public DownloadExecutor executor;
    public DownloadManager taskManager;
    public DownloadLogger logger;
    public StatusFormatter formatter;
    public ResponseParser responseParser;
    public ContextHolder contextHolder;
    public List<PrioritizedItem<RetryMarker>> postTransferProcessors;
    public List<PrioritizedItem<ResponseChecker>> transferringCheckers;
    public List<PrioritizedItem<TaskProcessor>> preTransferProcessors;

    public DownloadProgress getProgress(String key) {
        DownloadTask task = taskManager.taskRepository.getByKey(key);
        // Returns null, not an empty progress, when no task has this key.
        return task != null ? new DownloadProgress(task) : null;
    }

    public long getSpeed(String key) {
        TaskRecord record = executor.getTask(key);
        // Returns the record's speed in bytes per second; 0 when no record exists.
        return record != null ? record.speed : 0;
    }

    public int getTaskStatus(String key) {
        DownloadTask task = taskManager.taskRepository.getByKey(key);
        // Returns -1 for a missing key. For an existing task, the cast requires the repository's
        // task to be an app.download2.DownloadTask.
        return task != null ? ((app.download2.DownloadTask) task).status : -1;
    }

    public boolean isDownloadingLimitReached() {
        TaskRepository repository = taskManager.taskRepository;
        // settings must be a SettingsStore for this cast to succeed. With the default limit of 2,
        // two tasks accepted by FailedStatusFilter make this return true.
        return repository.count(new FailedStatusFilter(repository)) >= ((SettingsStore) settings).getDownloadLimit();
    }

    public ResponseParser getResponseParser() {
        return responseParser;
    }

    public void start(DownloadParcelable parcelable) {
        // The Handler wraps the work thread's looper, so commands issued from any thread queue up
        // and run there in call order.
        handler.post(new NewDownloadTask(application, this, executor, parcelable));
    }

    public void startNext() {
        handler.post(new NextDownloadScheduler(application, this, executor));
    }

    public void pause(String key) {
        handler.post(new PauseTask(application, this, executor, key));
    }

    public void resume(String key) {
        handler.post(new ResumeDownloadTask(application, this, executor, key));
    }

    public void retry(String key) {
        handler.post(new RetryDownloadTask(application, this, executor, key));
    }

    public FileDownloader(Builder builder) {
        this.application = builder.application;
        // The builder's HandlerThread must already be started, because getLooper returns null for
        // a thread that is not running.
        handler = new Handler(builder.workThread.getLooper());

        // this.settings is set before the executor is built, because the executor receives it.
        // isDownloadingLimitReached requires the value to be a SettingsStore.
        this.settings = builder.settings != null ? builder.settings
                : new SettingsStore(builder.application);

        // The dispatcher is built before the executor and task manager, because both take it as
        // their messenger.
        messenger = new DownloadDispatcher(this, builder.workThread);

        storageManager = new StorageManager(application, this);

        Connector connector = builder.connector != null ? builder.connector : new HttpConnector();
        executor = new DownloadExecutor(application, this, connector, messenger, this.settings, builder.workThread);

        taskManager = new DownloadManager(builder.store, messenger, builder.workThread);

        logger = builder.logger != null ? builder.logger : new DownloadLogger();

        formatter = builder.formatter != null ? builder.formatter : new StatusFormatter();

        responseParser = builder.responseParser != null ? builder.responseParser
                : new ResponseParser();

        this.contextHolder = builder.contextHolder;

        // The processor lists stay null, not empty, when the Builder gives none or an empty list.
        if (builder.postTransferProcessors != null && builder.postTransferProcessors.size() > 0) {
            // The Builder's list is copied into a new LinkedList before sorting, so the caller's
            // list keeps its order.
            postTransferProcessors = new LinkedList<>(builder.postTransferProcessors);
            Collections.sort(postTransferProcessors, new PrioritizedItem.PriorityComparator());
        }

        // Three built-in checkers are always present, with priorities 2, 4 and 4. Collections.sort
        // is stable, so after a merge FileNameChecker stays ahead of ContentRangeChecker, and
        // extra priority-4 checkers follow both.
        transferringCheckers = new LinkedList<>();
        transferringCheckers.add(new PrioritizedItem<ResponseChecker>(2, new ResponseCodeChecker()));
        transferringCheckers.add(new PrioritizedItem<ResponseChecker>(4, new FileNameChecker()));
        transferringCheckers.add(new PrioritizedItem<ResponseChecker>(4, new ContentRangeChecker()));
        // Without extra checkers, the list is not sorted and keeps the order in which items were
        // added above.
        if (builder.transferringCheckers != null && builder.transferringCheckers.size() > 0) {
            transferringCheckers.addAll(builder.transferringCheckers);
            Collections.sort(transferringCheckers, new PrioritizedItem.PriorityComparator());
        }

        if (builder.preTransferProcessors != null && builder.preTransferProcessors.size() > 0) {
            preTransferProcessors = new LinkedList<>(builder.preTransferProcessors);
            Collections.sort(preTransferProcessors, new PrioritizedItem.PriorityComparator());
        }

        // The receiver is registered last, once every field of this instance has been assigned.
        ConnectivityReceiver receiver = new ConnectivityReceiver(this, builder.workThread);
        application.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /**
     * Only the three constructor values are required. A null connector, settings, logger,
     * formatter or responseParser falls back to a default, and null checker or processor lists
     * leave only the built-ins or nothing.
     */
    public static class Builder {
        public Connector connector;
        public PreferenceSource settings;
        public DownloadLogger logger;
        public ServiceHook logPrinter;
        public StatusFormatter formatter;
        public ResponseParser responseParser;
        public ContextHolder contextHolder;
        public List<PrioritizedItem<TaskProcessor>> preTransferProcessors;
        public List<PrioritizedItem<ResponseChecker>> transferringCheckers;
        public List<PrioritizedItem<RetryMarker>> postTransferProcessors;
        public Application application;
        public DownloadStore store;
        public HandlerThread workThread;

        public Builder(Application application, DownloadStore store, HandlerThread workThread) {
            this.application = application;
            this.store = store;
            this.workThread = workThread;
        }
    }
}
