package download.error;

import android.app.Application;

import java.io.File;

import app.download3.FileDownloader;
import download.task.DownloadTask;

/**
 * Checks a downloaded file after transfer; canHandle picks the files a checker looks at, and
 * verify throws to reject one.
 */
public interface RetryMarker {
    boolean canHandle(Application application, FileDownloader fileDownloader, DownloadTask task, TaskResultChain taskResultChain, Request request, File file);

    void verify(Application application, FileDownloader fileDownloader, DownloadTask task, TaskResultChain taskResultChain, Request request, File file) throws HttpException;
}
