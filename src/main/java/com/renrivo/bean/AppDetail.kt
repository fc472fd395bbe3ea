/*
 * Gson-mapped app detail that also travels between Android components as a Parcelable. Writing
 * serializes the whole object into one JSON string with Gson, and reading parses that string back,
 * so every field Gson maps survives the trip. getKey and toNewAppDownload build the same forms as
 * App does.
 */
package com.renrivo.bean

import android.os.Parcel
import android.os.Parcelable
import app.download2.AppUpdateInfo
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName

/**
 * An app's detail page: the App fields plus category, description, update notes, developer and
 * screenshot URLs. Parcelled as its own JSON.
 */
data class AppDetail(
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
    @SerializedName("signature") val signature: String?,
    @SerializedName("categoryName") val categoryName: String?,
    @SerializedName("desc") val desc: String?,
    @SerializedName("updateInfo") val updateInfo: String?,
    @SerializedName("developer") val developer: String?,
    @SerializedName("snapshots") val snapshots: List<String>?
) : Parcelable {
    /** Download key: "packageName:versionCode", the form DownloadTask uses. */
    fun getKey(): String = "$packageName:${versionCode ?: 0}"

    /**
     * Null id, versionCode and fileSize become 0 in the download record; the other nullable fields
     * pass through as they are.
     */
    fun toNewAppDownload(): AppUpdateInfo = AppUpdateInfo(
        id ?: 0, name, packageName, versionName, versionCode ?: 0, signature,
        iconUrl, fileSize ?: 0L, fileUrl, fileUrlHost, fileMd5
    )

    override fun describeContents() = 0

    /**
     * The flags are not used. The whole object is written as one string, and createFromParcel
     * reads back exactly that one string.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.writeString(Gson().toJson(this))

    companion object CREATOR : Parcelable.Creator<AppDetail> {
        // Gson builds the instance from the JSON; fields absent from it come back null.
        override fun createFromParcel(parcel: Parcel): AppDetail = Gson().fromJson(parcel.readString(), AppDetail::class.java)

        // Required by Parcelable.Creator for typed arrays; every slot starts as null.
        override fun newArray(size: Int) = arrayOfNulls<AppDetail>(size)
    }
}
