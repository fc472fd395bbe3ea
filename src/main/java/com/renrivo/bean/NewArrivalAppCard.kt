/*
 * Card model for newly arrived apps that also derives timeline pin markers for a horizontal scroll
 * view. The markers come from each app's creation time on the first read of pinedDatas, and that
 * same list is returned on every later read.
 */
package com.renrivo.bean

import com.google.gson.annotations.SerializedName
import com.renrivo.widget.PinedHorScrollTimeLineView
import java.text.SimpleDateFormat
import java.util.Date

data class NewArrivalAppCard(
        @SerializedName("title") val cardTitle: String?,
        @SerializedName("skip") val cardJumpLink: JumpLink?,
        @SerializedName("data") val data: List<App>?
) : Card {

    /**
     * Stays null until pinedDatas is first read.
     */
    private var tempPinedDatas: List<PinedHorScrollTimeLineView.PinnedData>? = null

    override val jumpLink: JumpLink?
        get() = cardJumpLink

    override val title: String?
        get() = cardTitle

    // One entry at each index where the creation date changes; computed once and cached
    val pinedDatas: List<PinedHorScrollTimeLineView.PinnedData>
        get() {
            if (tempPinedDatas != null) return tempPinedDatas!!
            val pinnedDatas = mutableListOf<PinedHorScrollTimeLineView.PinnedData>()
            // Starts empty so the first app, whose date is never empty, always gets a marker at
            // index 0; for example, dates 03-01, 03-01, 03-02 give markers at 0 and 2.
            var pre: String? = ""
            data?.forEachIndexed { index, app ->
                val date = app.createTime?.let {
                    // Formats epoch millis as month-day in the default time zone; apps without a
                    // createTime fall under unknown.
                    SimpleDateFormat("MM-dd").format(Date(it))
                } ?: "unknown"
                if (date != pre) {
                    pinnedDatas.add(PinedHorScrollTimeLineView.PinnedData(index, date))
                }
                pre = date
            }

            tempPinedDatas = pinnedDatas
            return pinnedDatas
        }

}
