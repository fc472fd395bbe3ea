/*
 * Wraps an UpdateItem with a mutable opened flag that equals, hashCode and copy ignore.
 */
package com.renrivo.bean

import app.updater.UpdateItem

/**
 * App更新列表的Meta布局
 *
 */
data class AppUpdateWrapper(val data: UpdateItem) {
    var opened = false
}
