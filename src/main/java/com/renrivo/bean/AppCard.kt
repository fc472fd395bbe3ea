/*
 * Card implementation whose JSON title and skip fields back the interface's title and jumpLink.
 */
package com.renrivo.bean

import com.google.gson.annotations.SerializedName

/**
 * A card holding one App.
 */
data class AppCard(
    @SerializedName(value = "title") val cardTitle: String?,
    @SerializedName(value = "skip") val cardJumpLink: JumpLink?,
    @SerializedName(value = "data") val data: App?
) : Card {
    /**
     * Exposes the constructor fields under the names Card declares.
     */
    override val title: String?
        get() = cardTitle
    override val jumpLink: JumpLink?
        get() = cardJumpLink
}
