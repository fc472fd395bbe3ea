/*
 * Banner entry: JSON key "banner" holds the image URL, "skip" the jump link.
 */
package com.renrivo.bean

import com.google.gson.annotations.SerializedName

data class Banner(
        @SerializedName(value = "banner") val imageUrl: String?,
        @SerializedName(value = "skip") val jumpLink: JumpLink?)
