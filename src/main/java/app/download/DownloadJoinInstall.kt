/*
 * Acts on a finished download: it looks up the task by key and drops it unless its status is 190
 * and its type is not 3003. It then reads the app settings and either hands the task straight to
 * the installer or, when the task is not hidden, posts a completion notification from a coroutine.
 */
package app.download

import android.app.Application
import app.download2.DownloadTask
import app.download2.DownloaderFactory
import app.install.cache.DownloadRecord
import app.install2.AppInstaller
import app.notification.DownloadSuccessNotification
import app.download3.Printer
import app.util.ViewUtils
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * 下载完毕后的行动
 *
 * 1. 提示安装
 * 2. 自动安装
 */
class DownloadJoinInstall(
  val application: Application,
  val appDownloader: DownloaderFactory,
  val appInstaller: AppInstaller,
) : Printer {
  override fun onDownloadCompleted(downloadKey: String) {
    // A missing key, or a task that is not a DownloadTask, ends the method silently.
    val downloadTask = appDownloader.taskManager.getTask(downloadKey) as? DownloadTask ?: return
    // 只处理状态码为 190 的任务
    if (downloadTask.status != 190) return
    // 类型为 3003 的任务不处理
    if (downloadTask.type == 3003) return

    val settings = ViewUtils.getAppSettings(application)

    if (settings.nowInstall) {
      // 立刻安装
      appInstaller.install(DownloadRecord(downloadTask))
    } else {
      if (downloadTask.hidden == 0) {
        // 提示安装
        GlobalScope.launch {
          val notification = DownloadSuccessNotification(application, downloadTask)
          val notifier = ViewUtils.getNotifier(application)
          notifier.showDownloadNotification(downloadTask, notification)
        }
      }
    }
  }
}
