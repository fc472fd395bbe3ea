/*
 * Turns download failures, redirects, retries and transfer completions into log lines for a
 * FileDownloader, which uses this class by default or takes a subclass from its Builder. Each
 * message is built with String.format and goes through FileDownloadLogger, whose static level
 * decides whether anything is printed. Every message except the file-name-mismatch one carries
 * describe() of the task cast to app.download2.DownloadTask. The lifecycle callbacks such as
 * onTaskCreated or onDownloadPaused have empty bodies, so only the log methods produce output.
 */
package app.download3;

import java.util.Locale;

import app.util.Utils;
import download.error.BaseDownloadException;
import download.error.ContentRangeMismatchException;
import download.error.DirectorySizeException;
import download.error.DiskWriteException;
import download.error.ErrorCodeException;
import download.error.FileAccessException;
import download.error.FileNameMismatchException;
import download.error.FileSizeException;
import download.error.ForbiddenException;
import download.error.HttpErrorException;
import download.error.HttpException;
import download.error.InsufficientSpaceException;
import download.error.IoRequestException;
import download.error.RangeIgnoredException;
import download.error.RangeNotSatisfiableException;
import download.error.RedirectLoopException;
import download.error.Request;
import download.error.RequestResponseException;
import download.error.RequestTimeoutException;
import download.error.ResponseInfo;
import download.error.ServerErrorException;
import download.error.StorageInfoException;
import download.error.WrappedException;
import download.error.TaskResultChain;
import download.task.DownloadTask;

public class DownloadLogger {

    /**
     * Empty hook, like the other on* methods in this class; a subclass passed in through
     * FileDownloader.Builder.logger can override it.
     */
    public void onTaskResumed(FileDownloader fileDownloader, DownloadTask task) {
    }

    public void onDownloadStarted(FileDownloader fileDownloader, DownloadTask task, TaskResultChain resultChain) {
    }

    public void onDownloadAutoPaused(FileDownloader fileDownloader, DownloadTask task, TaskResultChain resultChain, ErrorCodeException errorCodeException) {
    }

    /**
     * Casts the task to app.download2.DownloadTask, so every task passed here must be that type or
     * this throws ClassCastException.
     */
    public void logRedirect(FileDownloader fileDownloader, DownloadTask task, TaskResultChain resultChain, Request request, ResponseInfo response) {
        // Utils.join pairs the request path with response.location, so the line shows both ends of
        // the redirect. Locale.US keeps %d in ASCII digits whatever the device locale is.
        String message = String.format(Locale.US, "Redirect. %d. %s. %s. %s",
                response.code, Utils.join(request.getPath(), response.location), request,
                ((app.download2.DownloadTask) task).describe());
        // The message is built before the level check, so formatting runs even when it is
        // filtered. With the default level INFO (4), WARNING (8) passes this check.
        if (FileDownloadLogger.isLevelEnabled(FileDownloadLogger.WARNING)) {
            ((FileDownloadLogger.AndroidLogPrinter) FileDownloadLogger.printer).warn("FileDownloader", message);
        }
    }

    public void logTransferEnd(FileDownloader fileDownloader, DownloadTask task, TaskResultChain resultChain, Request request, long thisTimeReadLength, long totalUsedTime, long speed) {
        // The byte count, elapsed time and speed are printed exactly as passed in, with no unit
        // conversion.
        String message = String.format(Locale.US, "Transfer data end. thisTimeReadLength=%d. useTime=%d. speed=%d. %s",
                thisTimeReadLength, totalUsedTime, speed, ((app.download2.DownloadTask) task).describe());
        // DEBUG is 2 and the default level is INFO (4), so isLevelEnabled(2) is false. This line
        // is dropped unless FileDownloadLogger.level is lowered to DEBUG or VERBOSE.
        if (FileDownloadLogger.isLevelEnabled(FileDownloadLogger.DEBUG)) {
            ((FileDownloadLogger.AndroidLogPrinter) FileDownloadLogger.printer).debug("FileDownloader", message);
        }
    }

    public void logRetry(FileDownloader fileDownloader, DownloadTask task, TaskResultChain resultChain, Request request, HttpException e) {
        String message;
        // The retryable flag only picks the wording here. Both branches log at error level through
        // logError, which is gated on ERROR.
        if (e.retryable) {
            message = String.format("Retry. %s. %s", e.toString(), ((app.download2.DownloadTask) task).describe());
        } else {
            message = String.format("Waiting try again after 3 seconds. %s. %s", e.toString(), ((app.download2.DownloadTask) task).describe());
        }
        FileDownloadLogger.logError(message);
    }

    public void logError(FileDownloader fileDownloader, DownloadTask task, TaskResultChain resultChain, HttpException e) {

        String message;
        // Checks run top to bottom and the first instanceof match wins. If one listed type extends
        // another, reordering these branches changes which message is used.
        if (e instanceof ContentRangeMismatchException) {
            ContentRangeMismatchException e1 = (ContentRangeMismatchException) e;
            message = String.format(Locale.US,
                    "Content range error. resumeData: %s, contentRange: %s. %s",
                    e1.request, e1.responseInfo.contentRange, ((app.download2.DownloadTask) task).describe());
        } else if (e instanceof RequestResponseException) {
            RequestResponseException e1 = (RequestResponseException) e;
            message = String.format("Illegal redirect to html. %s. %s. %s",
                    e1.request.toString(), e1.responseInfo.toString(), ((app.download2.DownloadTask) task).describe());
        } else if (e instanceof RangeIgnoredException) {
            RangeIgnoredException e1 = (RangeIgnoredException) e;
            message = String.format(Locale.US,
                    "Cannot resume download. %s. %s. %s",
                    e1.request.toString(), resultChain.toJson(), ((app.download2.DownloadTask) task).describe());
        } else if (e instanceof HttpErrorException) {
            HttpErrorException e1 = (HttpErrorException) e;
            message = String.format(Locale.US,
                    "Unhandled http code %d. %s. %s. %s",
                    e1.responseInfo.code, e1.request.toString(), e1.responseInfo.toString(), ((app.download2.DownloadTask) task).describe());
        } else if (e instanceof RangeNotSatisfiableException) {
            RangeNotSatisfiableException e1 = (RangeNotSatisfiableException) e;
            message = String.format(Locale.US,
                    "Requested range not satisfiable %d. %s. %s. %s",
                    e1.responseInfo.code, e1.request.toString(), e1.responseInfo.toString(), ((app.download2.DownloadTask) task).describe());
        } else if (e instanceof FileNameMismatchException) {
            // Unlike the other branches, this one uses task.toString() and does no cast, so it
            // works for any DownloadTask type.
            FileNameMismatchException e1 = (FileNameMismatchException) e;
            message = String.format(Locale.US,
                    "File changed. %s. %s. %s",
                    e1.request.toString(), resultChain.toJson(), task.toString());
        } else if (e instanceof RedirectLoopException) {
            // Redirect-loop, file-access, storage-info and wrapped failures return without logging
            // anything.
            return;
        } else if (e instanceof FileAccessException) {
            return;
        } else if (e instanceof StorageInfoException) {
            return;
        } else if (e instanceof InsufficientSpaceException) {
            InsufficientSpaceException e1 = (InsufficientSpaceException) e;
            message = String.format("File lost. %s. %s", e1.fileName, ((app.download2.DownloadTask) task).describe());
        } else if (e instanceof WrappedException) {
            return;
        } else if (e instanceof DirectorySizeException) {
            DirectorySizeException e1 = (DirectorySizeException) e;
            message = String.format(Locale.US, "No space. Continue download. freeSize=%s, contentLength=%s, reservedSpace=%s. %s",
                    Utils.formatSize(e1.dirSize), Utils.formatSize(e1.freeSpace), Utils.formatSize(e1.totalSpace), ((app.download2.DownloadTask) task).describe());
        } else if (e instanceof DiskWriteException) {
            // The cause holds the underlying write failure. Its message is searched for "No space"
            // to separate those failures from all other write errors.
            Throwable throwable = e.getCause();
            String causeMessage = throwable.getMessage();
            if (causeMessage != null && causeMessage.contains("No space")) {
                String errorMessage = "transferData write failed no space. " + ((app.download2.DownloadTask) task).describe();
                // The no-space case logs at warning level and is skipped when WARNING is filtered,
                // for example with level ERROR (16). formatMessage(errorMessage, "") treats the
                // text as a tag, so "x" comes out as "x. ".
                if (!FileDownloadLogger.isLevelEnabled(FileDownloadLogger.WARNING)) {
                    return;
                }
                ((FileDownloadLogger.AndroidLogPrinter) FileDownloadLogger.printer).warnWithCause("FileDownloader",
                        FileDownloadLogger.formatMessage(errorMessage, ""), throwable);
                return;
            }
            // Any other write failure, including a cause whose message is null, is logged at error
            // level with the cause's stack trace.
            FileDownloadLogger.logErrorWithCause("while writing destination file. " + ((app.download2.DownloadTask) task).describe(), throwable);
            return;
        } else if (e instanceof FileSizeException) {
            FileSizeException e1 = (FileSizeException) e;
            message = String.format(Locale.US,
                    "Local file length error. contentLength: %d, localFileLength: %d. %s",
                    e1.serverFileLength, e1.localFileLength, ((app.download2.DownloadTask) task).describe());
        } else if (e instanceof IoRequestException) {
            IoRequestException e1 = (IoRequestException) e;
            message = String.format("Network error. %s. %s", e1.type, ((app.download2.DownloadTask) task).describe());
            // Network errors log the cause with its stack trace and return, so they bypass the
            // shared logError call at the end.
            FileDownloadLogger.logErrorWithCause(message, e1.getCause());
            return;
        } else if (e instanceof RequestTimeoutException) {
            RequestTimeoutException e1 = (RequestTimeoutException) e;
            message = String.format(Locale.US,
                    "Request timeout. %s. %s. %s",
                    e1.request.toString(), e1.responseInfo.toString(), ((app.download2.DownloadTask) task).describe());
        } else if (e instanceof ServerErrorException) {
            ServerErrorException e1 = (ServerErrorException) e;
            message = String.format(Locale.US,
                    "Server error %d. %s. %s. %s",
                    e1.responseInfo.code, e1.request.toString(), e1.responseInfo.toString(), ((app.download2.DownloadTask) task).describe());
        } else if (e instanceof ForbiddenException) {
            ForbiddenException e1 = (ForbiddenException) e;
            message = String.format(Locale.US,
                    "Url expired. %s. %s. %s",
                    e1.request.toString(), e1.responseInfo.toString(), ((app.download2.DownloadTask) task).describe());
        } else {
            // Any HttpException subtype without a branch above is not logged.
            return;
        }
        // This is the single exit for branches that only set message. Nothing is printed when
        // ERROR is filtered, for example with level NONE (32).
        FileDownloadLogger.logError(message);
    }

    public void onTaskRestarted(FileDownloader fileDownloader, DownloadTask task) {
    }

    public void onDownloadCanceled(FileDownloader fileDownloader, DownloadTask task, TaskResultChain resultChain) {
    }

    public void onTaskCreateFailed(FileDownloader fileDownloader, DownloadParcelable downloadParcelable, BaseDownloadException e) {
    }

    public void onTaskDeleted(FileDownloader fileDownloader, DownloadTask task) {
    }

    public void onDownloadPaused(FileDownloader fileDownloader, DownloadTask task, TaskResultChain resultChain) {
    }

    public void onTaskCreated(FileDownloader fileDownloader, DownloadTask task) {
    }

    public void onDownloadSucceeded(FileDownloader fileDownloader, DownloadTask task, TaskResultChain resultChain) {
    }

    public void onTaskRetried(FileDownloader fileDownloader, DownloadTask task) {
    }

    public void onTaskPaused(FileDownloader fileDownloader, DownloadTask task) {
    }
}
