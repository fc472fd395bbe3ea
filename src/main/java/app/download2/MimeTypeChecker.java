/*
 * Checks a response's Content-Type against a list of MIME/suffix pairs. A pair matches when every
 * slash-separated segment matches and the response file name ends with its suffix, both ignoring
 * case. A missing type always fails, while an empty list accepts any non-empty type. A mismatch on
 * text/html throws RequestResponseException; any other mismatch throws a ResponseException marked
 * retryable and fatal.
 */
package app.download2;

import android.app.Application;

import java.util.LinkedList;
import java.util.List;

import app.download3.FileDownloader;
import download.error.HttpException;
import download.error.Request;
import download.error.RequestResponseException;
import download.error.ResponseChecker;
import download.error.ResponseInfo;
import download.error.TaskResultChain;

import static app.util.Utils.isEmpty;
import static app.util.Utils.normalizeMimeType;

public class MimeTypeChecker implements ResponseChecker {
	public List<MimeType> mimeTypes = new LinkedList<>();

	@Override
	public void check(Application application, FileDownloader fileDownloader, download.task.DownloadTask download, TaskResultChain downloading, Request request, ResponseInfo responseInfo) throws HttpException {
		String mimeType = responseInfo.contentType;
		if (isEmpty(mimeType)) {
			throw new RequestException(download, request, responseInfo);
		}

		String fileName = responseInfo.fileName;
		boolean ok = mimeTypes.isEmpty();

		if (!ok) {
			for (MimeType type : mimeTypes) {
				// fileName must be non-null once the list has entries, because it is lower-cased
				// here for every pair.
				boolean suffixMatched = fileName.toLowerCase().endsWith(type.suffix.toLowerCase());
				boolean mimeMatched = false;

				// 按 "/" 逐段比较，"*" 可匹配任意段
				String[] mimeTypeParts = type.mimeType.split("/");
				String[] responseMimeTypeParts = normalizeMimeType(mimeType).split("/");
				if (mimeTypeParts.length > 0 && mimeTypeParts.length == responseMimeTypeParts.length) {
					mimeMatched = true;
					for (int i = 0, size = mimeTypeParts.length; i < size; i++) {
						String part = mimeTypeParts[i].trim();
						String responsePart = responseMimeTypeParts[i].trim();
						// Each segment overwrites the flag and the loop breaks on the first miss,
						// so the flag stays true only if every segment matched. For example,
						// "Application/ZIP" with "a.APK" matches the pair application/zip and
						// .apk.
						mimeMatched = "*".equals(part) || part.toLowerCase().equals(responsePart.toLowerCase());
						if (!mimeMatched) {
							break;
						}
					}
				}

				if (mimeMatched && suffixMatched) {
					ok = true;
					break;
				}
			}
		}

		if (!ok) {
			if ("text/html".equalsIgnoreCase(normalizeMimeType(mimeType))) {
				throw new RequestResponseException(download, request, responseInfo);
			} else {
				ResponseException exception = new ResponseException(download, request, responseInfo);
				exception.retryable = true;
				exception.fatal = true;
				throw exception;
			}
		}
	}
}
