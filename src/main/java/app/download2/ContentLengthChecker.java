/*
 * For full requests only, checks that the response's Content-Length equals the task's expected
 * file length, and throws ContentLengthException when it does not.
 */
package app.download2;

import android.app.Application;

import app.download3.FileDownloader;
import download.error.FullRequest;
import download.error.Request;
import download.error.ResponseChecker;
import download.error.ResponseInfo;
import download.error.TaskResultChain;

public class ContentLengthChecker implements ResponseChecker {
	@Override
	public void check(Application application, FileDownloader fileDownloader, download.task.DownloadTask download, TaskResultChain downloading, Request request, ResponseInfo responseInfo) throws ContentLengthException {
		if (!(request instanceof FullRequest)) {
			return;
		}

		DownloadTask task = (DownloadTask) download;
		// An exact match is required: 1023 against an expected 1024 fails, and so does any larger
		// value.
		if (responseInfo.contentLength != task.fileLength) {
			throw new ContentLengthException(download, (FullRequest) request, responseInfo);
		}
	}
}
