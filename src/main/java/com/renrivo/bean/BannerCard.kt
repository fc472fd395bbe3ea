/*
 * Card holding a list of Banner entries, whose title, skip and data come from JSON keys via Gson.
 */
package com.renrivo.bean

import com.google.gson.annotations.SerializedName

/**
 * 一系列横幅
 */
data class BannerCard(
        @SerializedName(value = "title") val cardTitle: String?,
        @SerializedName(value = "skip") val cardJumpLink: JumpLink?,
        @SerializedName(value = "data") val data: List<Banner>?
) : Card {
    /**
     * The Card getters just return the stored fields.
     */
    override val title: String?
        get() = cardTitle
    override val jumpLink: JumpLink?
        get() = cardJumpLink
}
