/*
 * A single check on a response: an implementation throws an HttpException to reject it and returns
 * normally to accept it.
 */
package download.error;

import android.app.Application;

import app.download3.FileDownloader;
import download.task.DownloadTask;

public interface ResponseChecker {
    void check(Application application, FileDownloader fileDownloader, DownloadTask task, TaskResultChain taskResultChain, Request request, ResponseInfo responseInfo) throws HttpException;
}
