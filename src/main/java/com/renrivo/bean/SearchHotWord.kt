/*
 * Pairs a hot word with a wrapBefore flag that defaults to false.
 */
package com.renrivo.bean

data class SearchHotWord(val name: String, val wrapBefore: Boolean = false)
