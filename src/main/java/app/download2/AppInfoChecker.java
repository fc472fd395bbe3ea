/*
 * Rejects a new download before transfer when its app info lacks a package name, signature or file
 * URL, or has a file size of zero or less. Checks run in that order, and the first failing field
 * is named in the exception.
 */
package app.download2;

import android.text.TextUtils;

import app.download3.DownloadParcelable;
import app.download3.FileDownloader;
import app.download3.TaskProcessor;

public class AppInfoChecker implements TaskProcessor {
	@Override
	public void process(FileDownloader downloader, DownloadParcelable download) throws AppInfoException {
		// Unchecked cast: a download that is not an AppUpdateInfo throws ClassCastException
		// instead of AppInfoException.
		AppUpdateInfo appUpdateInfo = (AppUpdateInfo) download;
		if (TextUtils.isEmpty(appUpdateInfo.packageName)) {
			throw new AppInfoException(download, "packageName");
		} else if (TextUtils.isEmpty(appUpdateInfo.signature)) {
			throw new AppInfoException(download, "appSignature");
		} else if (TextUtils.isEmpty(appUpdateInfo.fileUrl)) {
			throw new AppInfoException(download, "fileUrl");
		} else if (appUpdateInfo.fileSize <= 0) {
			throw new AppInfoException(download, "fileLength");
		}
	}
}
