package app.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.updateLayoutParams
import app.base.PageNameOwner
import app.util.Utils
import app.util.ViewUtils
import com.renrivo.R
import com.renrivo.bean.App
import com.renrivo.widget.DownloadButton
import com.renrivo.widget.MyImageView
import lib.kit.adapter.ItemFactory
import lib.kit.adapter.ItemHolder
import kotlin.math.min

/**
 * The horizontal app list item
 */
class AppHorHolder(val factory: Factory, parent: ViewGroup) :
    ItemHolder<App>(R.layout.item_app_hor, parent) {

    private val iconImage: MyImageView by ViewUtils.bindView(this, R.id.appHorItem_iconImage)
    private val nameText: TextView by ViewUtils.bindView(this, R.id.appHorItem_nameText)
    private val downloadButton: DownloadButton by ViewUtils.bindView(this, R.id.appHorItem_downloadButton)


    override fun onConfigViews(context: Context) {
        val pageStartEndPadding = context.resources.getDimension(R.dimen.page_padding_left).toInt()
        val itemMinSpacing = pageStartEndPadding / 2
        // This uses the same formula as AppHorFourCardHolder so four items plus spacing fill the
        // row. Both must change together.
        val itemWidth =
            (context.resources.displayMetrics.widthPixels - pageStartEndPadding * 2 - itemMinSpacing * 3) / 4
        val iconWidthHeight = min(Utils.dpToPx(context, 100), itemWidth)
        val height = iconWidthHeight + Utils.dpToPx(context, 23) + Utils.dpToPx(context, 34)

        itemView.updateLayoutParams {
            width = itemWidth
            this.height = height
        }

        iconImage.updateLayoutParams {
            width = iconWidthHeight
            this.height = iconWidthHeight
        }
        iconImage.setImageType(3001)

        downloadButton.setPageNameOwner(factory.pageNameOwner)
    }

    override fun onSetData(position: Int, data: App?) {
        data.let {
            // Null fields are bound as empty strings, which also clears a recycled view's old
            // values.
            iconImage.displayImage(it?.iconUrl ?: "")
            nameText.text = it?.name ?: ""

            //hide the download button when there is nothing to download
            downloadButton.visibility = if (it?.fileUrl.isNullOrEmpty()) View.INVISIBLE else View.VISIBLE
            downloadButton.setData(it)
        }
    }

    class Factory(val pageNameOwner: PageNameOwner) : ItemFactory<App>() {
        override fun match(data: Any?) = data is App

        override fun createItemHolder(parent: ViewGroup): ItemHolder<App> {
            return AppHorHolder(this, parent)
        }
    }
}
