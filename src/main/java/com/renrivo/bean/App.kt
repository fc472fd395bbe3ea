/*
 * Gson-mapped server record of one app, with two derived forms: a download key string and an
 * AppUpdateInfo for the downloader. A missing versionCode becomes 0 in both forms, so a null
 * version gives a key such as "pkg:0".
 */
package com.renrivo.bean

import app.download2.AppUpdateInfo
import com.google.gson.annotations.SerializedName

/**
 * One app as the server lists it; every field may be missing from the JSON.
 */
data class App(
    @SerializedName("id") val id: Int?,
    @SerializedName("name") val name: String?,
    @SerializedName("packageName") val packageName: String?,
    @SerializedName("versionCode") val versionCode: Int?,
    @SerializedName("versionName") val versionName: String?,
    @SerializedName("iconUrl") val iconUrl: String?,
    @SerializedName("shortDesc") val shortDesc: String?,
    @SerializedName("createTime") val createTime: Long?,
    @SerializedName("fileSize") val fileSize: Long?,
    @SerializedName("fileUrl") val fileUrl: String?,
    @SerializedName("fileUrlHost") val fileUrlHost: String?,
    @SerializedName("fileMd5") val fileMd5: String?,
    @SerializedName("signature") val signature: String?
) {
    /** Download key: "packageName:versionCode", the form DownloadTask uses. */
    fun getKey(): String = "$packageName:${versionCode ?: 0}"

    /**
     * Builds the downloader's record by position. Null id, versionCode and fileSize become 0,
     * while the nullable strings pass through unchanged.
     */
    fun toNewAppDownload(): AppUpdateInfo = AppUpdateInfo(
        id ?: 0, name, packageName, versionName, versionCode ?: 0, signature,
        iconUrl, fileSize ?: 0L, fileUrl, fileUrlHost, fileMd5
    )
}
