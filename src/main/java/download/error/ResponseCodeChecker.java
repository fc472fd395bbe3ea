/*
 * Turns a response's status code into either a normal return or a specific exception, using the
 * kind of request to decide which 2xx codes are accepted. Redirect codes with a Location raise
 * RedirectException. 403, 408 and 500 to 600 raise exceptions flagged retryable, and other
 * unexpected codes become HttpErrorException. Every exception leaves through sneakyThrow
 * unchanged.
 */
package download.error;

import android.app.Application;

import app.util.Utils;
import app.download3.FileDownloadLogger;
import app.download3.FileDownloader;
import download.task.DownloadTask;

import java.util.Locale;

public class ResponseCodeChecker implements ResponseChecker {
    @Override
    public void check(Application application, FileDownloader fileDownloader, DownloadTask task, TaskResultChain taskResultChain, Request request, ResponseInfo responseInfo) {
        try {
            // While sTestServerError is set, every response is treated as 503, so all of them
            // become retryable fatal server errors.
            int code = FileDownloader.sTestServerError ? 503 : responseInfo.code;
            // Codes below 200 match neither range below and end in HttpErrorException.
            if (code < 200 || code > 299) {
                if (code >= 300 && code <= 399) {
                    // Only these four codes redirect; other 3xx codes such as 304 or 308 become
                    // HttpErrorException.
                    if (code == 301 || code == 302 || code == 303 || code == 307) {
                        String location = responseInfo.location;
                        if (Utils.isNotEmpty(location)) {
                            throw new RedirectException(location, responseInfo.host, responseInfo);
                        }
                        FileDownloadLogger.logErrorText("ResponseCodeChecker", String.format(Locale.US, "No 'Location' unable to redirect. %d. %s. %s. %s", Integer.valueOf(code), request.toString(), responseInfo.toString(), ((app.download2.DownloadTask) task).describe()));
                        // A redirect without Location is logged and ends in
                        // IllegalArgumentException instead of an HttpException.
                        throw new IllegalArgumentException("No 'Location' unable to redirect");
                    }
                    throw new HttpErrorException(task, request, responseInfo, code);
                } else if (code >= 400 && code <= 499) {
                    // 403 is retryable and fatal; 408 is only retryable; 416 and every other 4xx
                    // get neither flag.
                    if (code == 403) {
                        ForbiddenException forbiddenException = new ForbiddenException(task, request, responseInfo, code);
                        forbiddenException.retryable = true;
                        forbiddenException.fatal = true;
                        throw forbiddenException;
                    } else if (code == 408) {
                        RequestTimeoutException requestTimeoutException = new RequestTimeoutException(task, request, responseInfo, code);
                        requestTimeoutException.retryable = true;
                        throw requestTimeoutException;
                    } else if (code == 416) {
                        throw new RangeNotSatisfiableException(task, request, responseInfo, code);
                    } else {
                        throw new HttpErrorException(task, request, responseInfo, code);
                    }
                } else if (code < 500 || code > 600) {
                    throw new HttpErrorException(task, request, responseInfo, code);
                } else {
                    ServerErrorException serverErrorException = new ServerErrorException(task, request, responseInfo, code);
                    serverErrorException.retryable = true;
                    serverErrorException.fatal = true;
                    throw serverErrorException;
                }
            } else if (!(request instanceof FullRequest) || code != 200) {
                if (!(request instanceof PartialRequest) || code != 206) {
                    if (!(request instanceof PartialRequest) || code != 200) {
                        throw new HttpErrorException(task, request, responseInfo, code);
                    } else if ("text/html".equalsIgnoreCase(responseInfo.contentType)) {
                        throw new RequestResponseException(task, request, responseInfo);
                    } else {
                        throw new RangeIgnoredException(task, request, responseInfo);
                    }
                }
            }
            // Only accepted responses reach this log line.
            FileDownloadLogger.logInfo("ResponseCodeChecker", String.format(Locale.US, "Response code %d. %s. %s. %s", Integer.valueOf(code), request.toString(), responseInfo.toString(), ((app.download2.DownloadTask) task).describe()));
        } catch (Throwable throwable) {
            // Every exception thrown above, checked or unchecked, is thrown again as it is, so
            // RedirectException reaches the caller even though check declares no exceptions.
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows checked exceptions that the interface method does not declare.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
