/*
 * Blocks a download whose app needs a newer Android SDK than the device runs. Downloads that are
 * not AppUpdateInfo, or that give no minSdkVersion, pass.
 */
package app.download2;

import android.os.Build;

import app.download3.DownloadParcelable;
import app.download3.FileDownloader;
import app.download3.TaskProcessor;

public class MinSdkChecker implements TaskProcessor {
	@Override
	public void process(FileDownloader downloader, DownloadParcelable download) throws MinSdkException {
		if (download instanceof AppUpdateInfo) {
			AppUpdateInfo appUpdateInfo = (AppUpdateInfo) download;
			// A value of 0 or less means no minimum. For example, 26 on a device with SDK_INT 24
			// throws, while 24 on 24 passes.
			if (appUpdateInfo.minSdkVersion > 0 && appUpdateInfo.minSdkVersion > Build.VERSION.SDK_INT) {
				throw new MinSdkException(appUpdateInfo);
			}
		}
	}
}
