/*
 * Keeps one progress notification builder per download record and posts it through the app
 * notifier. showNotification creates the builder on first use, refreshNotification reposts only
 * when a builder exists, and hideNotification drops it and cancels the notification. All three are
 * synchronized on the instance. updateNotification fills in speed, percent and the indeterminate
 * flag from the task's lengths.
 */
package app.download2

import android.app.Application
import android.content.Context
import androidx.core.app.NotificationCompat
import app.notification.DownloadProgressNotification
import com.renrivo.R
import app.util.Utils
import app.util.ViewUtils
import download.error.TaskRecord

class DownloadNotifier(
  context: Context,
  val record: TaskRecord,
) {
  val application = context.applicationContext as Application
  /**
   * This is null until showNotification runs and again after hideNotification; while it is null,
   * refreshNotification does nothing.
   */
  var notification: NotificationCompat.Builder? = null

  @Synchronized
  public fun hideNotification() {
    notification = null
    (record.task as? DownloadTask)?.let { downloadStatusRecord ->
      ViewUtils.getNotifier(application).cancelDownload(downloadStatusRecord)
    }
  }

  @Synchronized
  public fun showNotification() {
    val notifier = ViewUtils.getNotifier(application)

    val downloadStatusRecord = record.task as? DownloadTask ?: return

    val notification = notification ?: (
      DownloadProgressNotification(application, downloadStatusRecord).also { declaredNotification ->
        notification = declaredNotification
      }
    )

    updateNotification(notification, downloadStatusRecord)

    notifier.showDownloadNotification(
      downloadStatusRecord,
      notification
    )
  }

  @Synchronized
  public fun refreshNotification() {
    val notification = notification ?: return
    val downloadStatusRecord = record.task as? DownloadTask ?: return

    updateNotification(notification, downloadStatusRecord)

    ViewUtils.getNotifier(application).showDownloadNotification(
      downloadStatusRecord,
      notification
    )
  }

  fun updateNotification(
    notification: NotificationCompat.Builder,
    downloadStatusRecord: DownloadTask,
  ) {
    val downloader = ViewUtils.getAppDownloader(application)
    val completedLength = downloadStatusRecord.completedLength
    val contentLength = downloadStatusRecord.contentLength
    // 速度
    val downloadSpeed = "${Utils.formatSize(downloader.getSpeed(downloadStatusRecord.getTaskKey()))}/S"
    // 文件大小
    val fileLength = contentLength.let { if (it == 0L) downloadStatusRecord.fileLength else it }
    // 进度
    val progress = if (fileLength > 0) completedLength.toFloat() / fileLength else 0f
    // 整数进度
    val intProgress = (progress * 100).toInt()
    // 进度状态
    val text =
      if (completedLength == 0L) application.getString(R.string.notify_download_connecting) else "$downloadSpeed • $intProgress%"
    notification.setContentText(text)
    // The bar is indeterminate whenever contentLength is not positive, even when fileLength
    // produced a real percentage.
    notification.setProgress(100, intProgress,
    contentLength <= 0)

  }
}
