/*
 * The message is the download's describe() text followed by "No" and the missing field; the
 * download must be an AppUpdateInfo or the cast throws.
 */
package app.download2;

import app.download3.DownloadParcelable;
import download.error.BaseDownloadException;

public class AppInfoException extends BaseDownloadException {
	public AppInfoException(DownloadParcelable download, String message) {
		super(String.format("%s: No %s", ((AppUpdateInfo) download).describe(), message));
	}
}
