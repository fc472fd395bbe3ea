/*
 * Card holding one BigApp, not a list, under the JSON key "data"; the Card getters return the
 * stored title and link.
 */
package com.renrivo.bean

import com.google.gson.annotations.SerializedName

/**
 * 带有背景图和App信息的横幅
 *
 */
data class BigAppCard(
    @SerializedName(value = "title") val cardTitle: String?,
    @SerializedName(value = "skip") val cardJumpLink: JumpLink?,
    @SerializedName(value = "data") val data: BigApp?
) : Card {
    override val title: String?
        get() = cardTitle
    override val jumpLink: JumpLink?
        get() = cardJumpLink
}
