package com.renrivo.bean

import com.google.gson.annotations.SerializedName

/**
 * App的类型
 */
data class Category(@SerializedName(value = "id") val id: Int,
                    @SerializedName(value = "name") val name: String,
                    @SerializedName(value = "type") val type: Int,
                    @SerializedName(value = "background") val bkgImageUrl: String)
