/*
 * Card holding a list of BigApp entries under "data", mapped by Gson; title and skip feed the Card
 * getters unchanged.
 */
package com.renrivo.bean

import com.google.gson.annotations.SerializedName

/**
 * 多个BigApp组成的卡片，横向显示
 *
 */
data class BigAppHorCard(
    @SerializedName(value = "title") val cardTitle: String?,
    @SerializedName(value = "skip") val cardJumpLink: JumpLink?,
    @SerializedName(value = "data") val data: List<BigApp>?
) : Card {
    override val title: String?
        get() = cardTitle
    override val jumpLink: JumpLink?
        get() = cardJumpLink
}
