/*
 * Names a hot-search app and its jump link, plus mutable game and wrapBefore flags.
 */
package com.renrivo.bean

import com.google.gson.annotations.SerializedName

data class SearchHotApp(
        @SerializedName("name") val name: String,
        @SerializedName("skip") val jumpLink: JumpLink
) {
    var game = false

    var wrapBefore: Boolean = false
}
