/*
 * Gson model of hot search results: separate software and game app lists plus plain hot words, any
 * of which may be null.
 */
package com.renrivo.bean

import com.google.gson.annotations.SerializedName

data class SearchHot(
        @SerializedName("softwareList") val softwareList: List<SearchHotApp>?,
        @SerializedName("gameList") val gameList: List<SearchHotApp>?,
        @SerializedName("hotWordList") val hotWordList: List<String>?
)
