/*
 * Holds a target page and optional string parameters read by Gson, and opens that page through an
 * app-store launcher after adding each parameter.
 */
package com.renrivo.bean

import android.content.Context
import app.analytics.PageLauncher
import com.google.gson.annotations.SerializedName

class JumpLink(
        @SerializedName("page") val page: String,
        @SerializedName("params") var params: Map<String, String>?
) {
    fun start(context: Context) {
        val launcher = PageLauncher.AppStoreLauncher(page)
        params?.forEach {
            launcher.put(it.key, it.value)
        }
        launcher.launch(context)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is JumpLink) return false

        if (page != other.page) return false
        // A null params map and an empty one are unequal here, though both hash to 0.
        if (params != other.params) return false

        return true
    }

    override fun hashCode(): Int {
        var result = page.hashCode()
        result = 31 * result + (params?.hashCode() ?: 0)
        return result
    }
}
