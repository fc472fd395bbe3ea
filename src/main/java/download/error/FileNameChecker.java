/*
 * For partial requests only, compares the task's stored etag with the response's etag after
 * Utils.normalize, and throws FileNameMismatchException when they differ.
 */
package download.error;

import android.app.Application;

import app.util.Utils;
import app.download3.FileDownloader;
import download.task.DownloadTask;

public class FileNameChecker implements ResponseChecker {
    @Override
    public void check(Application application, FileDownloader fileDownloader, DownloadTask task, TaskResultChain taskResultChain, Request request, ResponseInfo responseInfo) throws FileNameMismatchException {
        if (request instanceof PartialRequest) {
            String localEtag = Utils.normalize(((app.download2.DownloadTask) task).etag);
            String remoteEtag = Utils.normalize(responseInfo.etag);
            // If either etag is empty after normalizing, nothing is compared and the response
            // passes.
            if (Utils.isNotEmpty(localEtag) && Utils.isNotEmpty(remoteEtag) && !Utils.textEquals(localEtag, remoteEtag, true)) {
                throw new FileNameMismatchException(task, (PartialRequest) request, responseInfo);
            }
        }
    }
}
