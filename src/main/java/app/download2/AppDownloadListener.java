/*
 * Connects the download engine's callbacks to the app. Most overrides let the base DownloadLogger
 * run first, then post an event object on the application's event bus so other components can
 * react. Task creation also picks a long toast from the task status. Failures from the two
 * app-level checkers get an extra log line. On an HTTP error it logs a detailed message for each
 * exception type, serializes the task, its result chain and the exception into three cache files,
 * and then shows a failure notification built from that cache.
 */
package app.download2;

import app.download3.DownloadLogger;
import app.download3.DownloadParcelable;
import app.download3.FileDownloadLogger;
import app.download3.FileDownloader;
import app.event.DeleteAction;
import app.event.DownloadErrorEvent;
import app.event.DownloadProgressEvent;
import app.event.NewAction;
import app.event.PauseAction;
import app.event.RequestErrorEvent;
import app.event.ResponseReceivedEvent;
import app.event.ResumeAction;
import app.event.RetryAction;
import app.event.TaskConnectedEvent;
import app.event.TaskCreateErrorEvent;
import app.event.TaskErrorEvent;
import app.event.TaskFailedEvent;
import app.event.TaskProgressUpdateEvent;
import app.event.TaskResumedEvent;
import app.event.TaskRetriedEvent;
import app.event.TaskStartedEvent;
import app.notification.DownloadInstallFailedNotification;
import k.a.b.toast.LongToastResId;
import download.error.BaseDownloadException;
import download.error.ErrorCodeException;
import download.error.HttpException;
import download.error.Request;
import download.error.ResponseInfo;
import download.error.TaskResultChain;

import android.app.Application;

import com.renrivo.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;

import static app.util.Utils.createNewFileOrThrow;
import static app.util.Utils.formatFileSize;
import static app.util.ViewUtils.getEventBus;
import static app.util.ViewUtils.getNotifier;
import static app.util.ViewUtils.postOnMainThread;

public final class AppDownloadListener extends DownloadLogger {
	/**
	 * Source of the event bus, notifier and toast context for every callback; it is set once and
	 * is never null, because the constructor rejects null.
	 */
	public final Application application;

	public AppDownloadListener(Application application) {
		// Fails here so that no later callback dereferences a null application.
		if (application == null)
			throw new IllegalArgumentException("application");
		this.application = application;
	}

	@Override
	public void onTaskRestarted(FileDownloader downloader, download.task.DownloadTask oldDownload) {
		super.onTaskRestarted(downloader, oldDownload);
		getEventBus(application).post(new TaskStartedEvent());
	}

	@Override
	public void onTaskDeleted(FileDownloader downloader, download.task.DownloadTask download) {
		getEventBus(application).post(new DeleteAction());
	}

	@Override
	public void onTaskCreated(FileDownloader downloader, download.task.DownloadTask download) {
		// The bus event is posted before the cast below, so listeners still receive it if the cast
		// throws.
		getEventBus(application).post(new NewAction());
		// Casts without a check, so a created download that is not a DownloadTask throws
		// ClassCastException.
		DownloadTask oldDownload = (DownloadTask) download;
		// Status 130 selects the waitingWifi toast string and status 120 the waitingNetwork one;
		// any other status shows no toast.
		if (oldDownload.status == 130) {
			postOnMainThread(new LongToastResId(application.getApplicationContext(), R.string.download_toast_newDownload_waitingWifi));
		} else if (oldDownload.status == 120) {
			postOnMainThread(new LongToastResId(application.getApplicationContext(), R.string.download_toast_newDownload_waitingNetwork));
		}
	}

	@Override
	public void onTaskPaused(FileDownloader downloader, download.task.DownloadTask download) {
		getEventBus(application).post(new PauseAction());
	}

	@Override
	public void onTaskResumed(FileDownloader downloader, download.task.DownloadTask download) {
		getEventBus(application).post(new ResumeAction());
	}

	@Override
	public void onTaskRetried(FileDownloader downloader, download.task.DownloadTask oldDownload) {
		super.onTaskRetried(downloader, oldDownload);
		getEventBus(application).post(new RetryAction());
	}

	@Override
	public void onTaskCreateFailed(FileDownloader downloader, DownloadParcelable newDownload, BaseDownloadException exception) {
		super.onTaskCreateFailed(downloader, newDownload, exception);
		getEventBus(application).post(new TaskCreateErrorEvent(exception));

		// Only the two app-level checker exceptions get an extra log line; any other creation
		// failure is left to the base logger and the bus event.
		if (exception instanceof AppInfoException) {
			FileDownloadLogger.logError("App info error. " + newDownload);
		} else if (exception instanceof MinSdkException) {
			FileDownloadLogger.logError("Min version not support. " + newDownload);
		}
	}

	@Override
	public void onDownloadPaused(FileDownloader downloader, download.task.DownloadTask download, TaskResultChain downloading) {
		super.onDownloadPaused(downloader, download, downloading);
		getEventBus(application).post(new TaskResumedEvent());
	}

	@Override
	public void onDownloadSucceeded(FileDownloader downloader, download.task.DownloadTask download, TaskResultChain downloading) {
		super.onDownloadSucceeded(downloader, download, downloading);
		getEventBus(application).post(new TaskFailedEvent());
	}

	@Override
	public void onDownloadAutoPaused(FileDownloader downloader, download.task.DownloadTask download, TaskResultChain downloading, ErrorCodeException e) {
		super.onDownloadAutoPaused(downloader, download, downloading, e);
		getEventBus(application).post(new TaskProgressUpdateEvent());
	}

	@Override
	public void logRedirect(FileDownloader downloader, download.task.DownloadTask download, TaskResultChain downloading, Request request, ResponseInfo responseInfo) {
		super.logRedirect(downloader, download, downloading, request, responseInfo);
		getEventBus(application).post(new ResponseReceivedEvent());
	}

	@Override
	public void logRetry(FileDownloader downloader, download.task.DownloadTask download, TaskResultChain downloading, Request request, HttpException exception) {
		super.logRetry(downloader, download, downloading, request, exception);
		getEventBus(application).post(new RequestErrorEvent());
	}

	@Override
	public void onDownloadStarted(FileDownloader downloader, download.task.DownloadTask download, TaskResultChain downloading) {
		super.onDownloadStarted(downloader, download, downloading);
		getEventBus(application).post(new TaskRetriedEvent());
	}

	@Override
	public void onDownloadCanceled(FileDownloader downloader, download.task.DownloadTask download, TaskResultChain downloading) {
		super.onDownloadCanceled(downloader, download, downloading);
		getEventBus(application).post(new TaskConnectedEvent());
	}

	/**
	 * Runs in this order for each HTTP error: base logging, three bus posts, a type-specific log
	 * line, a cache dump, then a notification. If writing the cache fails, the exception leaves
	 * this method before the notification is shown.
	 */
	@Override
	public void logError(FileDownloader downloader, download.task.DownloadTask download, TaskResultChain downloading, HttpException exception) {
		super.logError(downloader, download, downloading, exception);

		// Three separate posts let subscribers listen for a plain error marker, for a wrapper
		// carrying the exception, or for the raw exception type itself.
		getEventBus(application).post(new TaskErrorEvent());
		getEventBus(application).post(new DownloadErrorEvent(exception));
		getEventBus(application).post(exception);

		// Unchecked cast: a download that is not the app's DownloadTask throws ClassCastException
		// here, after the three events were already posted.
		DownloadTask task = (DownloadTask) download;
		// The instanceof chain stops at the first matching type; exception types not listed here
		// get no extra log line.
		if (exception instanceof ContentLengthException) {
			ContentLengthException lengthException = (ContentLengthException) exception;
			// Puts the server's Content-Length beside the expected task length (for example
			// contentLength 1000 against fileLength 1024), followed by the request, response and
			// task descriptions.
			String msg = String.format("Content length error. contentLength: %d, fileLength: %d. %s. %s. %s"
					, lengthException.responseInfo.contentLength
					, task.fileLength
					, lengthException.request.toString()
					, lengthException.responseInfo.toString()
					, task.describe());
			FileDownloadLogger.logError(msg);
		} else if (exception instanceof RequestException) {
			RequestException requestException = (RequestException) exception;
			String msg = String.format("No content type. %s. %s. %s"
					, requestException.request.toString()
					, requestException.response.toString()
					, task.describe());
			FileDownloadLogger.logError(msg);
		} else if (exception instanceof ResponseException) {
			ResponseException responseException = (ResponseException) exception;
			String msg = String.format("No matched file type. %s. %s. %s"
					, responseException.request.toString()
					, responseException.response.toString()
					, task.describe());
			FileDownloadLogger.logError(msg);
		} else if (exception instanceof PackageInfoMismatchException) {
			PackageInfoMismatchException mismatchException = (PackageInfoMismatchException) exception;
			// Places the task's expected name, package, version name and code beside the values
			// read from the downloaded package. Then come the file's MD5, its byte count and
			// readable size, the original URL, the retry count and the final URL.
			String msg = String.format("App info no matched. App:%s/%s/%s(%d). Package:%s/%s/%s(%d). File：%s/%d/%s. url:%s. retries:%d. finalUrl: %s"
					, task.appName
					, task.appPackageName
					, task.appVersionName
					, task.appVersionCode
					, mismatchException.packageInfo.appName
					, mismatchException.packageInfo.packageName
					, mismatchException.packageInfo.versionName
					, mismatchException.packageInfo.versionCode
					, mismatchException.fileMd5
					, mismatchException.file.length()
					, formatFileSize(mismatchException.file.length())
					, task.fileUrl
					, task.retryCount
					, task.finalUrl
			);
			FileDownloadLogger.logError(msg);
		} else if (exception instanceof FileCheckException) {
			FileCheckException checkException = (FileCheckException) exception;
			// The file length is read twice, once as a raw byte count and once through
			// formatFileSize. The cause goes last and prints as "null" when there is none.
			String msg = String.format("Unable parse apk. App:%s/%s/%s. File: %s/%d/%s. url:%s. finalUrl: %s. %s"
					, task.appName
					, task.appPackageName
					, task.appVersionName
					, checkException.fileMd5
					, checkException.file.length()
					, formatFileSize(checkException.file.length())
					, task.fileUrl
					, task.finalUrl
					, exception.getCause()
			);
			FileDownloadLogger.logError(msg);
		}

		// 将下载信息、下载状态及异常写入缓存文件
		DownloadCache downloadCache = new DownloadCache(application, download, downloading, exception);
		// Resolves the three file locations from the application and the cache key.
		DownloadCache.CacheFiles cacheFiles = new DownloadCache.CacheFiles(application);
		try {
			File downloadFile = cacheFiles.getDownloadFile(downloadCache.key);
			// All three files are created before any of them is written, so a creation failure
			// stops the method before any stream opens.
			createNewFileOrThrow(downloadFile);
			File downloadingFile = cacheFiles.getDownloadingFile(downloadCache.key);
			createNewFileOrThrow(downloadingFile);
			File exceptionFile = cacheFiles.getExceptionFile(downloadCache.key);
			createNewFileOrThrow(exceptionFile);

			// Each object goes to its own file through its own stream. Try-with-resources closes
			// the stream even when writeObject throws, for example NotSerializableException, which
			// is an IOException.
			try (ObjectOutputStream stream = new ObjectOutputStream(new FileOutputStream(downloadFile))) {
				stream.writeObject(downloadCache.download);
			}
			try (ObjectOutputStream stream = new ObjectOutputStream(new FileOutputStream(downloadingFile))) {
				stream.writeObject(downloadCache.downloading);
			}
			try (ObjectOutputStream stream = new ObjectOutputStream(new FileOutputStream(exceptionFile))) {
				stream.writeObject(downloadCache.exception);
			}
		} catch (IOException e) {
			// Rethrows the IOException unchanged and undeclared, so the notification below is
			// skipped.
			throw sneakyThrow(e);
		}

		// 显示失败通知
		DownloadInstallFailedNotification notification = new DownloadInstallFailedNotification(application, task, downloadCache);
		getNotifier(application).showDownloadNotification(task, notification);
	}

	/**
	 * Only the byte count of the finished transfer goes to the bus; usedTime and speed reach the
	 * base logger only.
	 */
	@Override
	public void logTransferEnd(FileDownloader downloader, download.task.DownloadTask download, TaskResultChain downloading, Request request, long downloadBytes, long usedTime, long speed) {
		super.logTransferEnd(downloader, download, downloading, request, downloadBytes, usedTime, speed);
		getEventBus(application).post(new DownloadProgressEvent(downloadBytes));
	}

	// 不包装，直接抛出受检异常
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
		// The cast to T is erased and never checked. At the call site T is inferred as
		// RuntimeException, so the compiler accepts a checked IOException with no throws clause.
		// The RuntimeException return type lets callers write "throw sneakyThrow(e)".
		throw (T) throwable;
	}
}
