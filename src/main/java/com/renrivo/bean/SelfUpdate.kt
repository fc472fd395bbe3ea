package com.renrivo.bean

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

@Parcelize
data class SelfUpdate(
        @SerializedName("simpleAppDetailInfoVO") val appDetail: AppDetail,
        @SerializedName("forceUpdate") val forceUpdate: Boolean
) : Parcelable {

    /**
     * Only an update for this app's own package with a version code above 21 counts; a missing
     * version code is treated as 0.
     */
    fun isCanUpdate(): Boolean {
        return appDetail.packageName == "com.renrivo"
                && (appDetail.versionCode ?: 0) > 21
    }
}
