/*
 * Pairs a background image URL, from JSON key "banner", with the app info from "appInfo".
 */
package com.renrivo.bean

import com.google.gson.annotations.SerializedName

data class BigApp(
    @SerializedName(value = "banner") val bkgImageUrl: String,
    @SerializedName(value = "appInfo") val app: App
)
