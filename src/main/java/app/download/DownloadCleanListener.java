/*
 * Clears the finished download that matches a newly installed package. onPackageChanged ignores
 * uninstalls and events without a record. For an install it posts a CleanDownloadTask onto a
 * Handler built from the given HandlerThread, so the task lookup, notification cancel and optional
 * deletion all run on that looper. The task is found by the same "packageName:versionCode" key
 * that PackageKey.parse reads back.
 */
package app.download;

import app.badge.AppPrefs;
import app.download2.DownloadTask;
import app.download2.DownloaderFactory;
import app.packagecache.AppItem;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import app.util.ViewUtils;

import app.packagemonitor.PackageListener;
import app.packagemonitor.PackageRecord;

import kotlin.jvm.internal.Intrinsics;

public final class DownloadCleanListener implements PackageListener {

  public final Context context;
  public final DownloaderFactory downloader;
  /**
   * Built on the given thread's looper; every CleanDownloadTask posted by this listener runs
   * there.
   */
  public final Handler handler;

  /**
   * Looks up the download task keyed "packageName:versionCode" (e.g. "a.b:12") for the installed
   * package and clears its download notification.
   */
  public static final class CleanDownloadTask implements Runnable {

    public final Context context;
    public final DownloaderFactory downloader;
    public final PackageRecord appPackage;

    public CleanDownloadTask(Context context, DownloaderFactory downloader, PackageRecord appPackage) {
      if (context == null) {
        throw null;
      } else if (downloader == null) {
        throw null;
      } else if (appPackage == null) {
        throw null;
      } else {
        this.context = context;
        this.downloader = downloader;
        this.appPackage = appPackage;
      }
    }

    @Override
    public final void run() {
      StringBuilder sb = new StringBuilder();
      PackageRecord packageRecord = this.appPackage;
      // The record is cast to AppItem, so any other PackageRecord type raises ClassCastException
      // inside the posted task.
      sb.append(((AppItem) packageRecord).packageName);
      sb.append(":");
      sb.append(((AppItem) packageRecord).versionCode);
      String key = sb.toString();

      download.task.DownloadTask taskManagerTask = this.downloader.taskManager.getTask(key);
      // A task of another type stored under the same key is left untouched.
      if (taskManagerTask != null  &&  taskManagerTask instanceof DownloadTask) {
        DownloadTask downloadTask = (DownloadTask) taskManagerTask;

        // Only a task with status 190 is acted on; a task in any other status keeps its
        // notification and its entry.
        if (downloadTask.status == 190) {

          ViewUtils.getNotifier(this.context).cancelDownload(downloadTask);
          AppPrefs prefs = ViewUtils.getAppSettings(this.context);
          // The task is deleted only when preference index 1 (autoCleanDownloadWhenInstallSuccess)
          // is true; the notification is cleared either way.
          if (prefs.getAutoCleanDownloadWhenInstallSuccess()) {
            this.downloader.taskManager.deleteTask(key, true);
            Log.w("AutoCleanDownload", "Auto clean download. " + key);
          }
        }
      }
    }
  }

  @Override
  public void onPackageChanged(boolean isInstall, String packageName, PackageRecord appPackage) {
    // A null name raises NullPointerException; the task itself reads the name from the record, not
    // from this argument.
    if (packageName == null) {
      throw null;
    } else if (isInstall  &&  appPackage != null) {
      // Posted rather than run inline, so the caller's thread never does the lookup or the
      // deletion.
      this.handler.post(new CleanDownloadTask(this.context, this.downloader, appPackage));
    }
  }

  /**
   * Each argument is checked, and a null one raises NullPointerException before any field is set.
   */
  public DownloadCleanListener(Context context, DownloaderFactory downloader, HandlerThread handlerThread) {
    if (context == null) {
      throw null;
    } else if (downloader == null) {
      throw null;
    } else if (handlerThread == null) {
      throw null;
    } else {
      this.context = context;
      this.downloader = downloader;
      this.handler = new Handler(handlerThread.getLooper());
    }
  }
}
