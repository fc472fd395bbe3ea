/*
 * Card of App entries: Gson fills title, skip and data from the JSON keys, and the Card getters
 * return those fields unchanged.
 */
package com.renrivo.bean

import com.google.gson.annotations.SerializedName

/**
 * 横向4个App组成的卡片
 *
 */
data class AppHorFourCard(
    @SerializedName(value = "title") val cardTitle: String?,
    @SerializedName(value = "skip") val cardJumpLink: JumpLink?,
    @SerializedName(value = "data") val data: List<App>?
) : Card {
    override val title: String?
        get() = cardTitle
    override val jumpLink: JumpLink?
        get() = cardJumpLink
}
