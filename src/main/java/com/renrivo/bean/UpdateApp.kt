package com.renrivo.bean

import com.google.gson.annotations.SerializedName

/**
 * One entry of the update list: the newest version the server has for an installed package.
 */
data class UpdateApp(
    @SerializedName("id") val id: Int?,
    @SerializedName("packageName") val packageName: String?,
    @SerializedName("iconUrl") val iconUrl: String?,
    @SerializedName("versionCode") val versionCode: Int?,
    @SerializedName("versionName") val versionName: String?,
    @SerializedName("fileSize") val fileSize: Long?,
    @SerializedName("fileMD5") val fileMD5: String?,
    @SerializedName("publicKey") val publicKey: String?,
    @SerializedName("fileUrl") val fileUrl: String?,
    @SerializedName("fileUrlHost") val fileUrlHost: String?,
    @SerializedName("createTime") val createTime: Long?,
    @SerializedName("updateInfo") val updateInfo: String?
)
