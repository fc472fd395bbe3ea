/*
 * The message records the task, its required SDK and the device's SDK_INT, formatted with
 * Locale.US so the numbers are written with ASCII digits.
 */
package app.download2;

import android.os.Build;

import java.util.Locale;

import download.error.BaseDownloadException;

public class MinSdkException extends BaseDownloadException {
	public MinSdkException(AppUpdateInfo download) {
		super(String.format(Locale.US, "%s: appMinSdkVersion=%d, sdkInt=%d", download.describe(), download.minSdkVersion, Build.VERSION.SDK_INT));
	}
}
