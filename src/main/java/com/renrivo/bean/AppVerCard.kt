/*
 * Card of App entries read by Gson from the JSON keys title, skip and data.
 */
package com.renrivo.bean

import com.google.gson.annotations.SerializedName

data class AppVerCard(
    @SerializedName(value = "title") val cardTitle: String?,
    @SerializedName(value = "skip") val cardJumpLink: JumpLink?,
    @SerializedName(value = "data") val data: List<App>?
) : Card {
    /**
     * Exposes the Gson-filled fields through the Card interface.
     */
    override val title: String?
        get() = cardTitle
    override val jumpLink: JumpLink?
        get() = cardJumpLink

}
