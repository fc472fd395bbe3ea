/*
 * Card holding a list of Category entries under "data"; the Card overrides return the Gson-filled
 * title and skip link as they are.
 */
package com.renrivo.bean

import com.google.gson.annotations.SerializedName

/**
 * 卡片，由多个App类型组成
 *
 */
data class CategoryCard(
    @SerializedName(value = "title") val cardTitle: String?,
    @SerializedName(value = "skip") val cardJumpLink: JumpLink?,
    @SerializedName(value = "data") val data: List<Category>?
) : Card {
    override val title: String?
        get() = cardTitle
    override val jumpLink: JumpLink?
        get() = cardJumpLink
}
