/*
 * Posts at most one update notification per day. It compares today's date text with the last alert
 * day kept in settings. It then queries up to four updatable entries outside the ignore list, and
 * counts every updatable entry. Only when some names were found does it record today and post the
 * notification.
 */
package app.download.update

import android.app.Application
import app.notification.UpdateNotification
import app.updater.AppUpdater
import app.util.Utils
import app.util.ViewUtils

class UpdateNotifyTask(
  val application: Application,
  val updater: AppUpdater,
) : Runnable {
  override fun run() {
    // 每日只提示一次
    val dateText = Utils.formatYMD(System.currentTimeMillis())
    val settings = ViewUtils.getAppSettings(application)
    // A match means an alert already went out today. The day is only stored when names exist, so a
    // day without updates keeps re-checking on later runs.
    if (dateText == settings.updateLastAlertDay) {
      return
    }
    val blacklist = updater.ignoreStore.getIgnoredKeys().toTypedArray()
    val repository = updater.repository

    // 先查类型 3，没有结果时再查类型 5
    val updates = repository.queryUpdateData(
      3, // updaterPermission
      blacklist,
      null, // onlyIncludeIgnored
      4, // limit
    )
      ?.takeIf { it.isNotEmpty() }
      ?: repository.queryUpdateData(
        5, // updaterPermission
        blacklist,
        null, // onlyIncludeIgnored
        4, // limit
      )

    val updateCounts = repository.countUpdatable(
      1, // updaterPermission
      blacklist,
      null, // onlyIncludeIgnored
    )

    val updateNames = updates?.joinToString { (it as AppUpdateCache).appName }
    if (!updateNames.isNullOrEmpty()) {
      // 存在更新

      // 标记今日已提示
      ViewUtils.getAppSettings(application).updateLastAlertDay = dateText

      // 发出通知
      ViewUtils.getNotifier(application).notificationManager.notify(
        "update", 0,
        UpdateNotification(
          application, updateNames, updateCounts
        ).build()
      )
    }

  }
}
