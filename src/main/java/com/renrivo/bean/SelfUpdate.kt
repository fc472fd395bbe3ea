/*
 * Describes a self-update offer and passes it between components as a Parcelable. writeToParcel
 * writes the detail and then the force flag as 1 or 0, and createFromParcel reads them back in
 * that order.
 */
package com.renrivo.bean

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class SelfUpdate(
        @SerializedName("simpleAppDetailInfoVO") val appDetail: AppDetail,
        @SerializedName("forceUpdate") val forceUpdate: Boolean
) : Parcelable {

    fun isCanUpdate(): Boolean {
        // True only for this package with a version code above 21; a missing version code counts
        // as 0 and so never qualifies.
        return appDetail.packageName == "com.renrivo"
                && (appDetail.versionCode ?: 0) > 21
    }

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(appDetail, flags)
        parcel.writeInt(if (forceUpdate) 1 else 0)
    }

    companion object CREATOR : Parcelable.Creator<SelfUpdate> {
        override fun createFromParcel(parcel: Parcel) =
            SelfUpdate(parcel.readParcelable(AppDetail::class.java.classLoader)!!, parcel.readInt() == 1)

        override fun newArray(size: Int) = arrayOfNulls<SelfUpdate>(size)
    }
}
