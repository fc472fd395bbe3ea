/*
 * Rejects a response to a partial request unless its parsed Content-Range repeats the request's
 * start, end and total exactly; any other kind of request passes unchecked.
 */
package download.error;

import android.app.Application;

import app.download3.FileDownloader;
import download.task.DownloadTask;

public class ContentRangeChecker implements ResponseChecker {
    @Override
    public void check(Application application, FileDownloader fileDownloader, DownloadTask task, TaskResultChain taskResultChain, Request request, ResponseInfo responseInfo) throws ContentRangeMismatchException {
        if (request instanceof PartialRequest) {
            PartialRequest partialRequest = (PartialRequest) request;
            ContentRange contentRange = responseInfo.contentRange;
            // A response with no parsed range counts as a mismatch, so a range request answered
            // without Content-Range fails here too.
            if (contentRange == null || partialRequest.startIndex != contentRange.startIndex || partialRequest.endIndex != contentRange.endIndex || partialRequest.contentLength != contentRange.contentLength) {
                throw new ContentRangeMismatchException(task, partialRequest, responseInfo);
            }
        }
    }
}
