/*
 * HTTP error with code 5001, which ErrorCodeMapper names ContentLengthError; it keeps the request
 * and response info so the listener can log both lengths.
 */
package app.download2;

import download.error.FullRequest;
import download.error.HttpException;
import download.error.ResponseInfo;

public class ContentLengthException extends HttpException {
	public FullRequest request;
	public ResponseInfo responseInfo;

	public ContentLengthException(download.task.DownloadTask download, FullRequest request, ResponseInfo responseInfo) {
		super(5001, String.format("%s: request=%s, responseInfo=%s", ((DownloadTask) download).describe(), request.toString(), responseInfo.toString()));
		this.request = request;
		this.responseInfo = responseInfo;
	}
}
