package app.download.update

import android.app.Application
import app.notification.UpdateNotification
import app.updater.AppUpdater

class UpdateChecker2(
  val application: Application,
  val updater: AppUpdater,
) : Runnable {
  override fun run() {
    // 每日只提示一次
    val dateText = System.currentTimeMillis().formatYMD()
    val nu = application.appSettings
    // updateLastAlertDay is written only after a notification is sent, so a day with no updates
    // leaves it unchanged and the next run checks again.
    if (dateText == nu.updateLastAlertDay) {
      return
    }
    val blacklist = updater.ignoreManager.packageNameSet.toTypedArray()
    val repository = updater.repository

    // 先查类型 3，没有结果时再查类型 5
    val calculateNoRootUpdater = repository.queryUpdateData(
      updaterPermission = 3,
      blacklist = blacklist,
      onlyIncludeIgnored = null,
      limit = 4,
    )
      ?.takeIf { it.isNotEmpty() }
      ?: repository.queryUpdateData(
        updaterPermission = 5,
        blacklist = blacklist,
        onlyIncludeIgnored = null,
        limit = 4,
      )

    // The count uses permission 1 and has no limit, so it can exceed the number of names shown.
    val updateCounts = repository.countUpdatable(
      updaterPermission = 1,
      blacklist = blacklist,
      onlyIncludeIgnored = null,
    )

    // An empty type 5 result still gives an empty, non-null string, which marks the day and sends
    // a notification with no names.
    val updateNames = calculateNoRootUpdater?.joinToString { it.name }
    if (updateNames != null) {
      // 存在更新

      // 标记今日已提示
      application.appSettings.updateLastAlertDay = dateText

      // 发出通知
      application.appNotifier.notificationManager.notify(
        "update", 0,
        UpdateNotification(
          application, updateNames, updateCounts
        ).build()
      )
    }

  }
}
