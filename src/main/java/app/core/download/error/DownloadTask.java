/*
 * Runs one download job on a background thread. The constructor rebuilds the request history
 * stored as JSON on the task. run then drives runDownloadLoop, which asks prepareSource for a full
 * or ranged request, fetches it with downloadToFile and copyStream into the file chosen by
 * prepareOutputFile, and hands the result to finalizeFile. Redirects and retryable HTTP failures
 * go back through prepareSource. Pause, cancel, auto-pause and hard errors surface as distinct
 * exceptions that run maps to a status, a label on the last record and a logger callback. The task
 * object, its stored requests JSON and the TaskResultChain counters change throughout and are
 * written back with taskManager.update after each significant step.
 */
package app.core.download.error;

import android.annotation.SuppressLint;
import android.app.Application;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.PowerManager;
import android.os.Process;
import android.text.TextUtils;

import app.util.Utils;
import app.download3.DownloadDispatcher;
import app.download3.DownloadLogger;
import app.download3.FileDownloadLogger;
import app.download3.FileDownloader;
import app.download3.PrioritizedItem;
import app.download3.SettingsStore;
import app.download3.StorageManager;
import net.jalvovia.Connector;
import net.jalvovia.HttpConnector;
import app.util.digest.DigestUtils;
import app.download2.ApkChecker;
import app.download2.FileCheckException;
import app.download2.FileVerifyException;
import app.download2.PackageInfoMismatchException;
import download.error.*;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Runnable executed once per task. All fields are fixed at construction except record and
 * wakeLock; the wake lock is created in the constructor but only acquired inside run.
 */
public class DownloadTask implements Runnable {

    public final FileDownloader downloader;

    public final Application context;
    public final Connector connector;
    public final DownloadDispatcher notifier;
    /**
     * Every method casts this to app.download2.DownloadTask to reach its mutable fields, so any
     * other subtype fails with a ClassCastException.
     */
    public final download.task.DownloadTask downloadTask;
    public final DownloadExecutor executor;
    public final DownloadLogger logger;
    /**
     * Holds the request/response history plus two counters: count, for redirects since the
     * original URL was last used, and index, for consecutive retries. runDownloadLoop reads both
     * counters.
     */
    public final TaskResultChain resultChain;
    /**
     * Registered with the executor under the task key while running. It is resumed before the
     * loop, and paused after a successful loop and in each catch block of run.
     */
    public TaskRecord record;
    public PowerManager.WakeLock wakeLock;

    /**
     * Decodes the task's requests JSON into DownloadRecord entries so a resumed task keeps its
     * history. Each element needs a time. throwable falls back to throwableString. A request
     * object with startIndex becomes a PartialRequest; otherwise it becomes a FullRequest when it
     * has a url, or else the request is null. An empty string yields an empty chain.
     */
    public DownloadTask(Application context, FileDownloader downloader, Connector connector, DownloadExecutor executor, DownloadDispatcher notifier, download.task.DownloadTask downloadTask) {
        this.context = context;
        this.downloader = downloader;
        this.connector = connector;

        this.notifier = notifier;

        this.downloadTask = downloadTask;
        this.executor = executor;
        this.logger = downloader.logger;

        List<DownloadRecord> savedResults;
        try {
            String json = ((app.download2.DownloadTask) this.downloadTask).requests;
            if (Utils.isEmpty(json)) {
                savedResults = new ArrayList<>(0);
            } else {
                JSONArray jsonArray = new JSONArray(json);
                savedResults = new ArrayList<>(jsonArray.length());

                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject requestResponsePair = jsonArray.getJSONObject(i);
                    String time = requestResponsePair.getString("time");
                    // optString with a null fallback returns null when the key is absent, which
                    // lets the alternative throwableString key be tried next.
                    String throwable = requestResponsePair.optString("throwable", null);
                    if (throwable == null) {
                        throwable = requestResponsePair.optString("throwableString", null);
                    }
                    JSONObject requestJson = requestResponsePair.optJSONObject("request");
                    Request savedRequest = null;
                    // If url, startIndex, endIndex or contentLength is missing, the JSONException
                    // is swallowed and savedRequest stays null, so the full-request branch below
                    // takes over.
                    if (requestJson != null && requestJson.has("startIndex")) {
                        try {
                            // partial request
                            String url = requestJson.getString("url");
                            String host = requestJson.optString("host");
                            long startIndex = requestJson.getLong("startIndex");
                            long endIndex = requestJson.getLong("endIndex");
                            long contentLength = requestJson.getLong("contentLength");
                            savedRequest = new PartialRequest(url, host, startIndex, endIndex, contentLength);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    // Reached both for entries without startIndex and for partial entries that
                    // failed to parse. An entry with no request object keeps a null request in its
                    // record.
                    if (savedRequest == null) {
                        // full request
                        try {
                            if (requestJson != null) {
                                String url = requestJson.getString("url");
                                String host = requestJson.optString("host");
                                savedRequest = new FullRequest(url, host);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    // The response object, or null when the key is absent, is handed to the
                    // downloader's shared response parser.
                    ResponseInfo responseInfo = downloader.getResponseParser().parseJson(requestResponsePair.optJSONObject("response"));
                    DownloadRecord downloadRecord = new DownloadRecord(time, savedRequest, responseInfo, throwable);
                    savedResults.add(downloadRecord);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            savedResults = new ArrayList<>(0);
        }

        this.resultChain = new TaskResultChain(savedResults);

        this.record = new TaskRecord(downloadTask, this.downloader.contextHolder);

        // A PARTIAL_WAKE_LOCK keeps the CPU running with the screen off. It is only created here;
        // run acquires and releases it.
        Object systemService = this.context.getApplicationContext().getSystemService("power");
        Utils.checkNotNull(systemService, "power");
        wakeLock = ((PowerManager) systemService).newWakeLock(
                PowerManager.PARTIAL_WAKE_LOCK, DownloadTask.class.getName());
    }

    /**
     * Sequence: lower priority, honour a pause or cancel flag already set, acquire the wake lock,
     * register the record, run the loop, then persist the outcome. Each caught exception type maps
     * to its own status, last-record label and logger callback. The finally block releases the
     * wake lock if held, unregisters the task, notifies listeners and starts the next queued
     * download.
     */
    @SuppressLint("WakelockTimeout")
    @Override
    public final void run() {
        app.download2.DownloadTask task = (app.download2.DownloadTask) downloadTask;
        try {
            // Background priority keeps the transfer from competing with foreground threads.
            Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
            // Runs before the start is logged or the executor map is touched, so a task whose
            // control flag was set while queued jumps straight to the pause or cancel handler.
            checkControl();
            FileDownloadLogger.logInfo("DownloadTask", "Download started. " + task.describe());
            logger.onDownloadStarted(downloader, downloadTask, resultChain);
            wakeLock.acquire();

            // The record stays registered under the task key for the whole loop; the finally block
            // removes it.
            executor.putTask(task.getTaskKey(), record);
            record.resume();

            // 开始下载
            runDownloadLoop();

            // Unlike the failure branches, this path does not rewrite task.requests. The copy
            // stored last by runDownloadLoop or downloadToFile stands.
            record.pause();
            task.status = 190;
            task.setFinishedTime(System.currentTimeMillis());
            downloader.taskManager.update(downloadTask);

            logger.onDownloadSucceeded(downloader, downloadTask, resultChain);
        } catch (GenericDownloadException e) {
            e.printStackTrace();
            record.pause();
            DownloadRecord downloadRecord = resultChain.getLast();
            downloadRecord.throwable = "Paused";

            task.requests = resultChain.toJson();
            task.status = 170;
            task.setFinishedTime(System.currentTimeMillis());
            downloader.taskManager.update(downloadTask);

            logger.onDownloadPaused(downloader, downloadTask, resultChain);
        } catch (DownloadException e) {
            e.printStackTrace();
            record.pause();
            DownloadRecord downloadRecord = resultChain.getLast();
            downloadRecord.throwable = "Canceled";

            String filePath = task.filePath;
            if (Utils.isNotEmpty(filePath)) {
                File temp = new File(filePath);
                if (temp.exists() && !temp.delete()) {
                    FileDownloadLogger.logWarn("DownloadTask", "Delete temp file failed on canceled. " + filePath + ". " + task.describe());
                }
            }
            task.requests = resultChain.toJson();
            logger.onDownloadCanceled(downloader, downloadTask, resultChain);
        } catch (ErrorCodeException e) {
            e.printStackTrace();
            record.pause();
            DownloadRecord downloadRecord = resultChain.getLast();
            downloadRecord.throwable = "AutoPaused: " + downloader.formatter.completeStateName(e.errorCode);
            task.requests = resultChain.toJson();
            task.status = e.errorCode;
            task.setFinishedTime(System.currentTimeMillis());
            downloader.taskManager.update(downloadTask);

            logger.onDownloadAutoPaused(downloader, downloadTask, resultChain, e);
        } catch (HttpException e) {
            e.printStackTrace();
            record.pause();
            DownloadRecord downloadRecord = resultChain.getLast();
            downloadRecord.throwable = "Error: " + downloader.formatter.errorName(e.code);
            task.requests = resultChain.toJson();
            task.errorCount++; // plus 1
            task.errorCode = e.code;
            task.status = 180;
            task.setFinishedTime(System.currentTimeMillis());
            downloader.taskManager.update(downloadTask);

            logger.logError(downloader, downloadTask, resultChain, e);
        } finally {
            FileDownloadLogger.logInfo("DownloadTask", "Download finished. " + downloader.formatter.completeStateName(task.status) + ". " + task.describe());
            // A task paused or canceled while queued never took the wake lock.
            if (wakeLock.isHeld()) {
                wakeLock.release();
            }
            // Unregistering and notifying come before startNext, so the next task starts only
            // after this one has left the executor's map.
            executor.removeTask(task.getTaskKey());
            notifier.notifyCompleted(task.getTaskKey());
            downloader.startNext();
        }
    }

    /**
     * Each pass adds a record for the request and persists it before any network call, so an
     * interrupted attempt still appears in stored history. A normal pass ends the loop by setting
     * request to null. A RedirectException swaps in the redirect target. A retryable HttpException
     * rebuilds the request from disk state. Exceptions outside the four declared types are wrapped
     * in WrappedException with the last request and response.
     */
    public final void runDownloadLoop() throws DownloadException, GenericDownloadException, HttpException, ErrorCodeException {
        DownloadRecord downloadRecord = null;
        try {
            app.download2.DownloadTask task = (app.download2.DownloadTask) this.downloadTask;
            // The first request comes from stored task state: a ranged request when a partial file
            // and a known length exist, otherwise a fresh full request.
            Request request = prepareSource(null);
            while (request != null) {
                downloadRecord = new DownloadRecord(request);
                resultChain.results.add(downloadRecord);
                task.requests = resultChain.toJson();
                downloader.taskManager.update(this.downloadTask);// update

                ResponseInfo responseInfo;
                try {
                    checkControl();
                    if (request instanceof PartialRequest) {
                        PartialRequest partialRequest = (PartialRequest) request;
                        // When the partial file already holds contentLength bytes, no connection
                        // is made. For example, startIndex 1048576 of contentLength 1048576 skips
                        // the fetch, and responseInfo reaches finalizeFile as null.
                        if (partialRequest.startIndex == partialRequest.contentLength) {
                            responseInfo = null;
                            FileDownloadLogger.logWarn("DownloadTask", String.format("Download is complete, no need to execute. resumeData: %s. %s", request, task.describe()));
                        } else {
                            responseInfo = downloadToFile(downloadRecord, request);
                        }
                    } else {
                        responseInfo = downloadToFile(downloadRecord, request);
                    }

                    // Setting request to null after finalizeFile returns is what ends the while
                    // loop on success.
                    finalizeFile(request, responseInfo);
                    request = null;
                } catch (RedirectException wrapped) {
                    ResponseInfo redirectResponseInfo = wrapped.responseInfo;
                    // The limit comes from settings with a default of 10. With that default, after
                    // ten followed hops count is 10, so the next redirect throws
                    // RedirectLoopException instead of being followed.
                    int maxRedirectCount = ((SettingsStore) downloader.settings).prefs.getInt("download_max_redirect_count", 10);
                    // resultChain.count counts redirects since the last fallback to the
                    // original URL; it is raised in prepareSource, so the check runs before
                    // following the next hop.
                    if (resultChain.count >= maxRedirectCount) {
                        throw new RedirectLoopException(this.downloadTask, resultChain, request, wrapped.responseInfo);
                    }

                    // The record for the hop that answered with a redirect is labeled and saved
                    // before the next request is built.
                    downloadRecord.throwable = "Redirect";

                    task.requests = resultChain.toJson();
                    downloader.taskManager.update(this.downloadTask);// update

                    // The redirect supplies location and host, but the full-or-ranged choice still
                    // comes from the file on disk, so a redirect during a resume still yields a
                    // ranged request.
                    Request redirectRequest = prepareSource(wrapped);
                    logger.logRedirect(downloader, this.downloadTask, resultChain, request, redirectResponseInfo);
                    request = redirectRequest;
                } catch (HttpException wrapped) {
                    // Non-retryable errors go straight to run's HttpException handler without
                    // touching the retry counter.
                    if (!wrapped.retryable) {
                        throw wrapped;
                    }

                    // With the default of 2, failures at index 0 and 1 are retried, and the third
                    // back-to-back failure is rethrown.
                    int maxRetryCount = ((SettingsStore) downloader.settings).prefs.getInt("download_max_auto_retry_count", 2);
                    // resultChain.index counts consecutive retries; downloadToFile resets it
                    // to 0 once a response arrives, so only back-to-back failures reach the limit.
                    if (resultChain.index >= maxRetryCount) {
                        FileDownloadLogger.logErrorText("DownloadTask", "Reach max number of retry. " + task.describe());
                        throw wrapped;
                    }

                    // Clearing finalUrl and finalHost makes prepareSource fall back to fileUrl and
                    // fileUrlHost. A non-fatal retry can resume from the last URL that answered.
                    if (wrapped.fatal) {
                        task.finalUrl = null;
                        task.finalHost = null;
                    }

                    // Status 140 is stored while the retry is pending; downloadToFile sets 150
                    // again when the next attempt starts.
                    task.status = 140;

                    downloadRecord.throwable = "Retry: " + wrapped.getMessage();

                    task.requests = resultChain.toJson();
                    downloader.taskManager.update(this.downloadTask); // update

                    // The counter is raised before prepareSource. Passing null rebuilds the
                    // request from the current file length, so the retry resumes where the failed
                    // attempt stopped.
                    resultChain.index++;
                    Request retrySource = prepareSource(null);
                    logger.logRetry(downloader, this.downloadTask, resultChain, request, wrapped);
                    // Fatal retries go again at once; others wait 3 seconds. An
                    // InterruptedException from the sleep is not one of the four declared types,
                    // so the outer catch wraps it.
                    if (!wrapped.fatal) {
                        Thread.sleep(3000);
                    }
                    request = retrySource;
                }
            }
        } catch (Exception e) {
            if (e instanceof DownloadException) {
                throw (DownloadException) e;
            } else if (e instanceof GenericDownloadException) {
                throw (GenericDownloadException) e;
            } else if (e instanceof HttpException) {
                throw (HttpException) e;
            } else if (e instanceof ErrorCodeException) {
                throw (ErrorCodeException) e;
            } else {
                throw new WrappedException(this.downloadTask, downloadRecord != null ? downloadRecord.request : null, downloadRecord != null ? downloadRecord.response : null, e);
            }
        }
    }

    /**
     * Polled between steps and after every written chunk, this turns the task's control flag into
     * an exception: 1 pauses, 2 cancels, and any other value continues.
     */
    public final void checkControl() throws DownloadException, GenericDownloadException {
        app.download2.DownloadTask task = (app.download2.DownloadTask) downloadTask;
        if (task.control == 1) {
            throw new GenericDownloadException();
        } else if (task.control == 2) {
            throw new DownloadException();
        }
    }

    /**
     * Runs after a transfer ends. It confirms the file exists and matches contentLength, strips
     * the .temp suffix, then lets every matching post-transfer processor verify the file.
     */
    public final void finalizeFile(Request request, ResponseInfo responseInfo) throws FileCheckException, PackageInfoMismatchException, FileVerifyException, InsufficientSpaceException, FileSizeException {
        app.download2.DownloadTask task = (app.download2.DownloadTask) this.downloadTask;
        String outFile = task.filePath;
        Utils.checkNotNull(outFile, "outFile");
        File file = new File(outFile);
        // A missing file after a transfer is reported as InsufficientSpaceException tagged
        // SUCCESS_AFTER.
        if (!file.exists()) {
            throw new InsufficientSpaceException(this.downloadTask, request, file, "SUCCESS_AFTER");
        }

        long fileLength = file.length();
        long contentLength = task.contentLength;
        // A mismatch carries the MD5 of what was written. For example, 900 bytes on disk against a
        // contentLength of 1000 fails here.
        if (fileLength != contentLength) {
            String md5 = DigestUtils.md5File(file);
            throw new FileSizeException(this.downloadTask, request, responseInfo, fileLength, contentLength, md5);
        }

        String originalPath = file.getPath();
        String restore = null;
        // Only names ending in .temp are renamed; for example, app.apk.temp restores to app.apk.
        // Any other name is kept as is.
        if (originalPath.endsWith(".temp")) {
            restore = originalPath.substring(0, originalPath.length() - ".temp".length());
        }

        // 修正文件名
        if (restore != null) {
            File originalFile = new File(restore);
            File targetFile = Utils.uniqueFile(originalFile, true, 10000);
            // If the rename fails, an IllegalStateException is thrown, which runDownloadLoop
            // wraps, and the .temp file stays in place.
            if (file.renameTo(targetFile)) {
                // filePath takes the name uniqueFile picked, which differs from the plain target
                // name when a file of that name already exists.
                task.filePath = targetFile.getPath();
                downloader.taskManager.update(this.downloadTask);// update
                file = targetFile;
                FileDownloadLogger.logInfo("DownloadTask", String.format(Locale.US, "Restore file name success. %s. %s", restore, task.describe()));
            } else {
                FileDownloadLogger.logErrorText("DownloadTask", String.format(Locale.US, "Restore file name failed. %s. %s", restore, task.describe()));
                throw new IllegalStateException("Restore file name failed");
            }
        }

        // done records whether any processor accepted the file. The loop does not stop at the
        // first match, so several processors can verify the same file.
        boolean done = false;
        List<PrioritizedItem<RetryMarker>> postTransferProcessors = downloader.postTransferProcessors;
        if (postTransferProcessors != null) {
            for (PrioritizedItem<RetryMarker> item : postTransferProcessors) {
                // Each entry is cast to ApkChecker, so every item in postTransferProcessors has to
                // be an ApkChecker instance.
                if (((ApkChecker) item.value).canHandle(context, downloader, this.downloadTask, resultChain, request, file)) {

                    // Status 160 is written once before the first verification, so several
                    // matching processors do not cause repeated updates.
                    if (task.status != 160) {
                        task.status = 160;
                        downloader.taskManager.update(this.downloadTask);// update
                    }

                    ((ApkChecker) item.value).verify(context, downloader, this.downloadTask, resultChain, request, file);
                    done = true;
                }
            }
        }

        // An unmatched file is only logged, and the download still finishes as a success.
        if (!done) {
            FileDownloadLogger.logWarn("DownloadTask", String.format(Locale.US, "No matched FileChecker. %s. %s", file.getName(), task.describe()));
        }
    }

    /**
     * Chooses the file to append to. A ranged request reuses task.filePath and needs the remaining
     * bytes free in its directory. A full request asks StorageManager for a location sized to the
     * response, picks a unique .temp name there and stores it in task.filePath. StorageManager
     * failures are translated into this package's exception types.
     */
    public final File prepareOutputFile(Request source, ResponseInfo responseInfo) throws FileAccessException, InsufficientSpaceException, StorageInfoException, DirectorySizeException {
        File ret;
        StorageManager storageManager = downloader.storageManager;
        app.download2.DownloadTask task = (app.download2.DownloadTask) this.downloadTask;
        if (source instanceof PartialRequest) {
            PartialRequest partialRequest = (PartialRequest) source;
            String outFile = task.filePath;
            Utils.checkNotNull(outFile, "outFile");
            File file = new File(outFile);
            if (!file.exists()) {
                throw new InsufficientSpaceException(this.downloadTask, source, file, "BREAKPOINT_RESUME");
            }

            File outDir = file.getParentFile();
            try {
                // Only the missing part is checked; for example, startIndex 300 of contentLength
                // 1000 requests 700 bytes.
                StorageManager.checkFreeSpace(outDir, partialRequest.contentLength - partialRequest.startIndex);
            } catch (StorageManager.InsufficientSpaceException e) {
                throw new DirectorySizeException(this.downloadTask, source, responseInfo, e.file, e.availableBytes, e.requestedBytes, e.reservedBytes);
            }

            ret = file;
        } else {
            StorageManager.StorageLocation location;
            try {
                location = storageManager.allocateLocation(responseInfo.contentLength);
            } catch (StorageManager.NoStorageException e) {
                throw new StorageInfoException(context, downloadTask, source, responseInfo);
            } catch (StorageManager.DirectoryCreateException e) {
                throw new FileAccessException(downloadTask, downloader, source, responseInfo, e.directory, e);
            } catch (StorageManager.InsufficientSpaceException e) {
                throw new DirectorySizeException(downloadTask, source, responseInfo, e.file, e.availableBytes, e.requestedBytes, e.reservedBytes);
            }
            File outDir = location.directory;
            String fileName = responseInfo.fileName;
            if (fileName != null) {
                // getName strips any directory parts from the response's file name, so the file is
                // created directly inside outDir.
                fileName = new File(fileName).getName();
            }
            fileName += ".temp";
            File target = new File(outDir, fileName);
            File file = Utils.uniqueFile(target, true, 10000);
            // The path is saved at once so a later prepareSource can find the partial file and
            // resume from it.
            task.filePath = file.getPath();
            downloader.taskManager.update(this.downloadTask);// update
            ret = file;
            FileDownloadLogger.logInfo("DownloadTask", "File: " + file.getPath() + ". " + task.describe());
        }
        return ret;
    }

    /**
     * Every I/O failure wrapped here is marked retryable, so runDownloadLoop retries it up to the
     * configured limit.
     */
    public final IoRequestException wrapError(Request request, IOException e, String message) {
        IoRequestException exception = new IoRequestException(this.downloadTask, request, message, e);
        exception.retryable = true;
        return exception;
    }

    /**
     * Returns null when a network is connected, unless networkType is 1 and the active network is
     * not TYPE_WIFI, which gives code 130. With no connected network it returns 130 for
     * networkType 1 and 120 otherwise. Callers throw a non-null result and otherwise fall back to
     * a retryable IoRequestException.
     */
    public final ErrorCodeException checkNetworkError(IOException e) {
        Object systemService = this.context.getApplicationContext().getSystemService("connectivity");
        Utils.checkNotNull(systemService, "connectivity");
        ConnectivityManager connectivityManager = (ConnectivityManager) systemService;
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();

        if (networkInfo != null && networkInfo.isConnected()) {
            if (1 == ((app.download2.DownloadTask) this.downloadTask).networkType) {
                if (networkInfo != null && networkInfo.isConnected() && networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                } else {
                    return new ErrorCodeException(130, e);
                }
            }
            return null;
        }

        if (1 == ((app.download2.DownloadTask) this.downloadTask).networkType) {
            return new ErrorCodeException(130, e);
        } else {
            return new ErrorCodeException(120, e);
        }
    }

    /**
     * Copies in 8 KiB chunks. Each chunk is added to task.completedLength and its read time to
     * task.totalTime. Control is checked after every chunk, so a pause or cancel takes effect
     * within one buffer. Read errors go through checkNetworkError; write errors become
     * DiskWriteException.
     */
    public final void copyStream(Request request, ResponseInfo responseInfo, InputStream input, OutputStream output) throws DownloadException, GenericDownloadException, HttpException, ErrorCodeException {
        app.download2.DownloadTask task = (app.download2.DownloadTask) this.downloadTask;
        long startTime = System.currentTimeMillis();
        long downloadedBytes = 0;
        try {
            byte[] buffer = new byte[8 * 1024];
            while (true) {
                long readStart = System.currentTimeMillis();
                int count;
                try {
                    count = input.read(buffer);
                } catch (IOException e) {
                    ErrorCodeException errorCodeException = checkNetworkError(e);
                    if (errorCodeException != null) {
                        throw errorCodeException;
                    }
                    throw wrapError(request, e, "Reading data");
                }

                // With the static test flag on, the read is treated as end of stream, so the copy
                // stops and finalizeFile sees only what was written before.
                if (FileDownloader.sTestServerError) {
                    count = -1;
                }

                if (count == -1) {
                    break;
                }

                try {
                    output.write(buffer, 0, count);
                } catch (IOException e) {
                    throw new DiskWriteException(this.downloadTask, downloader, request, responseInfo, e);
                }

                downloadedBytes += count;
                task.completedLength += count;
                task.totalTime += (System.currentTimeMillis() - readStart);

                // Progress refresh is coalesced. If the refresher loop is running, only a flag is
                // set. Otherwise the loop is started by posting message 1312 once, after removing
                // any queued copy.
                DownloadExecutor.ProgressRefresher refresher = executor.progressRefresher;
                if (refresher.running) {
                    refresher.refreshRequested = true;
                } else {
                    refresher.running = true;
                    FileDownloadLogger.logInfo("ProgressRefresher", "Start loop");
                    refresher.handler.removeMessages(1312);
                    refresher.handler.sendEmptyMessage(1312);
                }
                checkControl();
            }
        } finally {
            // Speed divides by whole seconds with a floor of 1. For example, 5,000,000 bytes in
            // 2,500 ms divides by 2, giving 2,500,000 bytes per second, and anything under a
            // second divides by 1.
            if (downloadedBytes > 0) {
                long totalTime = System.currentTimeMillis() - startTime;
                long speed = downloadedBytes / Math.max(totalTime / 1000, 1);
                logger.logTransferEnd(downloader, this.downloadTask, resultChain, request, downloadedBytes, totalTime, speed);
            }
            // Progress fields are persisted even when the copy fails or is interrupted.
            downloader.taskManager.update(this.downloadTask);
        }
    }

    /**
     * One HTTP attempt: connect with optional Host and Range headers, parse and record the
     * response, run the response checkers, update task metadata, then stream the body into the
     * output file. The finally block closes the input and disconnects. It then flushes, syncs and
     * closes the output in that order; bytes still in the BufferedOutputStream are not in the
     * descriptor until the flush.
     */
    public final ResponseInfo downloadToFile(DownloadRecord downloadRecord, Request request) throws DownloadException, GenericDownloadException, RedirectException, HttpException, ErrorCodeException {
        app.download2.DownloadTask task = (app.download2.DownloadTask) this.downloadTask;

        if (150 != task.status) {
            task.status = 150;
            downloader.taskManager.update(this.downloadTask);// update
        }

        BufferedInputStream inputStream = null;
        Connector.ConnectionResponse connectionResponse = null;
        BufferedOutputStream outputStream = null;
        FileDescriptor fd = null;
        try {
            FileDownloadLogger.logInfo("DownloadTask", String.format("Request: %s. %s", request, task.describe()));
            Map<String, String> headers = new HashMap<>();
            if (Utils.isNotEmpty(request.getHost())) {
                headers.put("Host", request.getHost());
            }
            if (request instanceof PartialRequest) {
                PartialRequest partialRequest = (PartialRequest) request;
                // The range is open-ended from the first missing byte; for example, startIndex
                // 4096 sends bytes=4096-.
                headers.put("Range", "bytes=" + partialRequest.startIndex + "-");
            }
            try {
                // The static test flag simulates a connection failure through the same network
                // check and retry path.
                if (FileDownloader.sTestHttpError) {
                    throw new IOException("testHttpError");
                }

                connectionResponse = ((HttpConnector) connector).connect(request.getPath(), headers);
            } catch (IOException e) {
                ErrorCodeException errorCodeException = checkNetworkError(e);
                if (errorCodeException != null) {
                    throw errorCodeException;
                }
                throw wrapError(request, e, "Open connection");
            }


            // Checked again after connecting, so a pause or cancel requested during a slow connect
            // stops before the response is processed.
            checkControl();

            ResponseInfo info;
            try {
                info = downloader.responseParser.parseResponse(connectionResponse, request.getPath());
            } catch (IOException e) {
                ErrorCodeException errorCodeException = checkNetworkError(e);
                if (errorCodeException != null) {
                    throw errorCodeException;
                }
                throw wrapError(request, e, "Get response code");
            }

            // The response is attached to the current record and persisted before any checker
            // runs, so a rejected response still appears in the history.
            downloadRecord.response = info;
            task.requests = resultChain.toJson();
            downloader.taskManager.update(this.downloadTask);// update

            FileDownloadLogger.logInfo("DownloadTask", String.format(Locale.US, "Response: %s. %s. %s", request, info.toString(), task.describe()));

            List<PrioritizedItem<ResponseChecker>> transferringCheckers = downloader.transferringCheckers;
            if (transferringCheckers != null) {
                // Checkers run in list order, and any of them stops the attempt by throwing.
                for (PrioritizedItem<ResponseChecker> item : transferringCheckers) {
                    item.value.check(context, downloader, this.downloadTask, resultChain, request, info);
                }
            }

            // Only a full request updates these fields, so values from a ranged response never
            // overwrite the whole-file metadata recorded by the first full response.
            if (request instanceof FullRequest) {
                // 第一次请求的结果更新下载任务的基本属性
                task.mimeType = info.contentType;
                task.etag = info.etag;
                task.remoteLastModified = info.lastModified;
                task.contentLength = info.contentLength;
            }

            // finalUrl and finalHost record the URL that actually answered. prepareSource reuses
            // them for a later resume.
            task.finalUrl = request.getPath();
            task.finalHost = request.getHost();
            downloader.taskManager.update(this.downloadTask);// update

            // mark the current retry is success
            resultChain.index = 0;

            // The file is opened in append mode, so a ranged request continues after the bytes
            // already on disk.
            File output = prepareOutputFile(request, info);
            try {
                FileOutputStream fos = new FileOutputStream(output, true);
                // The descriptor is kept so the finally block can sync it.
                fd = fos.getFD();
                outputStream = new BufferedOutputStream(fos);
            } catch (IOException e) {
                throw new FileAccessException(this.downloadTask, downloader, request, info, output, e);
            }

            try {
                inputStream = new BufferedInputStream(((HttpConnector.HttpConnectionResponse) connectionResponse).connection.getInputStream());
            } catch (IOException e) {
                ErrorCodeException errorCodeException = checkNetworkError(e);
                if (errorCodeException != null) {
                    throw errorCodeException;
                }
                throw wrapError(request, e, "Opening input stream");
            }

            FileDownloadLogger.logInfo("DownloadTask", "Reading data. " + task.describe());
            copyStream(request, info, inputStream, outputStream);

            return info;
        } finally {
            Utils.closeQuietly(inputStream);
            if (connectionResponse != null) {
                ((HttpConnector.HttpConnectionResponse) connectionResponse).connection.disconnect();
            }

            if (outputStream != null) {
                try {
                    outputStream.flush();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (fd != null) {
                try {
                    fd.sync();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Builds the next request from the file on disk and the task fields. A ranged request needs
     * both a non-empty partial file and a known contentLength; otherwise the file is deleted,
     * stored metadata is reset and a full request is returned. The URL comes from the redirect
     * when given. Otherwise it is finalUrl when resuming with downloaderVersion of at least 110,
     * or else fileUrl, which also resets the redirect count.
     */
    public final Request prepareSource(RedirectException redirect) {
        app.download2.DownloadTask task = (app.download2.DownloadTask) this.downloadTask;
        String outFile = task.filePath;
        File temp = null;
        if (!TextUtils.isEmpty(outFile)) {
            temp = new File(outFile);
        }
        long fileLength = temp != null && temp.exists() ? temp.length() : 0;

        long contentLength = task.contentLength;
        // For example, 2,000 bytes on disk of a 10,000-byte length gives a request for 2000 to
        // 9999. An empty file or an unknown length of 0 forces a full restart.
        boolean supportBreakpointResume = fileLength > 0 && contentLength > 0;
        String path = task.finalUrl;
        String host = task.finalHost;

        if (redirect != null) {
            // 重定向始终优先
            path = redirect.location;
            host = redirect.host;
            resultChain.count++;
        } else if (!supportBreakpointResume || !Utils.isNotEmpty(path) || task.downloaderVersion < 110) {
            // 使用初始值
            path = task.fileUrl;
            host = task.fileUrlHost;

            resultChain.count = 0;
        }

        if (supportBreakpointResume) {
            // completedLength is realigned to the file length so that progress matches the bytes
            // the range will skip.
            if (fileLength != task.completedLength) {
                task.completedLength = fileLength;
                downloader.taskManager.update(this.downloadTask);// update
            }
            long from = fileLength;
            long to = contentLength - 1;
            return new PartialRequest(path, host, from, to, contentLength);
        } else {
            // The old file is removed before a full restart, and its delete result is ignored.
            // filePath is cleared so prepareOutputFile picks a fresh name.
            if (temp != null && temp.exists()) {
                //noinspection ResultOfMethodCallIgnored
                temp.delete();
            }
            // reset
            task.etag = null;
            task.remoteLastModified = null;
            task.mimeType = null;
            task.filePath = null;
            task.contentLength = 0;

            task.completedLength = 0;

            downloader.taskManager.update(this.downloadTask);// update
            return new FullRequest(path, host);
        }
    }
}
