/*
 * Configures the app's FileDownloader. A Builder receives the app's store, the listener, the
 * error-name mapper and a context holder, and then checkers are added to three stages. App info
 * and minimum SDK are checked before transfer, Content-Length and MIME type while transferring,
 * and the APK after transfer, all with priority 4.
 */
package app.download2;

import android.app.Application;
import android.os.HandlerThread;

import app.download3.FileDownloader;
import app.download3.PrioritizedItem;

import java.util.ArrayList;

public class DownloaderFactory extends FileDownloader {
	public DownloaderFactory(Application application, HandlerThread workThread) {
		super(createBuilder(application, workThread));
	}

	private static Builder createBuilder(Application application, HandlerThread workThread) {
		Builder builder = new Builder(application, new DownloadStore(application), workThread);
		builder.logger = new AppDownloadListener(application);
		builder.formatter = new ErrorCodeMapper();
		builder.contextHolder = new ContextHolder(application);
		AppInfoChecker appInfoChecker = new AppInfoChecker();
		// Each list is created only if the Builder left it null, so any entries it already holds
		// are kept.
		if (builder.preTransferProcessors == null) {
			builder.preTransferProcessors = new ArrayList<>();
		}
		builder.preTransferProcessors.add(new PrioritizedItem(4, appInfoChecker));
		MinSdkChecker minSdkChecker = new MinSdkChecker();
		if (builder.preTransferProcessors == null) {
			builder.preTransferProcessors = new ArrayList<>();
		}
		builder.preTransferProcessors.add(new PrioritizedItem(4, minSdkChecker));
		ContentLengthChecker contentLengthChecker = new ContentLengthChecker();
		if (builder.transferringCheckers == null) {
			builder.transferringCheckers = new ArrayList<>();
		}
		builder.transferringCheckers.add(new PrioritizedItem(4, contentLengthChecker));
		MimeTypeChecker mimeTypeChecker = new MimeTypeChecker();
		// Accepts three MIME types, each only together with a file name ending in .apk.
		mimeTypeChecker.mimeTypes.add(new MimeType("application/vnd.android.package-archive", ".apk"));
		mimeTypeChecker.mimeTypes.add(new MimeType("application/octet-stream", ".apk"));
		mimeTypeChecker.mimeTypes.add(new MimeType("application/zip", ".apk"));
		if (builder.transferringCheckers == null) {
			builder.transferringCheckers = new ArrayList<>();
		}
		builder.transferringCheckers.add(new PrioritizedItem(4, mimeTypeChecker));
		ApkChecker apkChecker = new ApkChecker();
		if (builder.postTransferProcessors == null) {
			builder.postTransferProcessors = new ArrayList<>();
		}
		builder.postTransferProcessors.add(new PrioritizedItem(4, apkChecker));
		return builder;
	}

	/**
	 * Looks a task up by the key "packageName:versionCode"; for example "pkg" with 42 gives
	 * "pkg:42".
	 */
	public int getTaskStatus(String packageName, int versionCode) {
		return getTaskStatus(packageName + ":" + versionCode);
	}
}
