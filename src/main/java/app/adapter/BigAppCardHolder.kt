/*
 * Shows one large app card: a wide background image, a toolbar-sized copy of the same image, the
 * app icon, name, size and a download button. BigAppCardFactory claims BigAppCard items and builds
 * a holder that shares its pageNameOwner. onConfigViews does data-independent setup: sizes, image
 * types and the click listener. onSetData fills the views from the bound card. A click reads
 * whichever item is bound at that moment, posts a CardClickEvent, then opens the app detail page.
 */
package app.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.base.PageNameOwner
import app.event.CardClickEvent
import app.analytics.PageLauncher.AppStoreLauncher
import com.renrivo.R
import com.renrivo.bean.BigAppCard
import com.renrivo.widget.MyImageView
import com.renrivo.widget.WhiteDownloadButton
import app.util.Utils
import app.util.ViewUtils
import lib.kit.adapter.ItemFactory
import lib.kit.adapter.ItemHolder

// 大应用卡片
class BigAppCardHolder(private val factory: BigAppCardFactory, group: ViewGroup) : ItemHolder<BigAppCard>(R.layout.item_big_app_card, group) {

    private val rootLayout: ViewGroup by ViewUtils.bindView(this, R.id.bigAppItem_rootLayout)
    private val bkgImage: MyImageView by ViewUtils.bindView(this, R.id.bigAppItem_bkgImage)
    private val toolbarBkgImage: MyImageView by ViewUtils.bindView(this, R.id.bigAppItem_toolbarBkgImage)
    private val iconImage: MyImageView by ViewUtils.bindView(this, R.id.bigAppItem_iconImage)
    private val nameText: TextView by ViewUtils.bindView(this, R.id.bigAppItem_nameText)
    private val sizeText: TextView by ViewUtils.bindView(this, R.id.bigAppItem_sizeText)
    private val downloadButton: WhiteDownloadButton by ViewUtils.bindView(this, R.id.bigAppItem_downloadButton)

    override fun onConfigViews(context: Context) {
        // The button gets the factory's pageNameOwner so its actions are tied to the hosting page.
        downloadButton.setPageNameOwner(factory.pageNameOwner)

        bkgImage.let {
            ViewUtils.applySize(it, PageSizes.sizes.getWideRatioSize(context))
            it.setImageType(3003)
        }
        toolbarBkgImage.let {
            ViewUtils.applySize(it, PageSizes.sizes.getToolbarSize(context))
            it.setImageType(3004)
        }
        iconImage.let {
            it.setImageType(3001)
        }

        rootLayout.let {
            // The root layout uses the same wide-ratio size as the background image, so the image
            // fills the card exactly.
            ViewUtils.applySize(it, PageSizes.sizes.getWideRatioSize(context))
            // The listener holds the holder, not the data, so a recycled holder still opens its
            // current item.
            it.setOnClickListener(CardClickListener(it, this, context))
        }
        itemView.let {
            val layoutParams = it.layoutParams
            // The item is the card height plus two 10 dp amounts added on. If the card is 200 px
            // and each dpToPx call returns 20, the item height is 240 px.
            layoutParams.height = PageSizes.sizes.getWideRatioSize(context).height + Utils.dpToPx(context, 10) + Utils.dpToPx(context, 10)
            it.layoutParams = layoutParams
        }
    }

    override fun onSetData(index: Int, data: BigAppCard?) {

        bkgImage.displayImage(data?.data?.bkgImageUrl ?: "")
        // Both background views show bkgImageUrl, and an empty string is passed when any link in
        // the chain is null.
        toolbarBkgImage.displayImage(data?.data?.bkgImageUrl ?: "")
        iconImage.displayImage(data?.data?.app?.iconUrl ?: "")

        nameText.text = data?.data?.app?.name ?: ""
        sizeText.text = data?.data?.app?.fileSize?.let { Utils.fileSize(it, false) } ?: ""

        // INVISIBLE rather than GONE keeps the button's space, so the layout does not shift when
        // fileUrl is null or empty. setData still receives the app, which may be null.
        downloadButton.visibility = if (!data?.data?.app?.fileUrl.isNullOrEmpty()) View.VISIBLE else View.INVISIBLE
        downloadButton.setData(data?.data?.app)
    }

    private class CardClickListener(
        private val group: ViewGroup,
        private val holder: BigAppCardHolder,
        private val context: Context
    ) : View.OnClickListener {

        override fun onClick(v: View) {
            // Nothing happens if no item is bound or the card has no inner data.
            holder.itemData?.let { data ->
                data.data?.let { subData ->
                    ViewUtils.getEventBus(group).post(CardClickEvent(holder.factory.pageNameOwner.pageName))
                    AppStoreLauncher("app_detail").let {
                        // A missing id is sent as 0 and a missing package name as "".
                        it.put("app_id", subData.app.id ?: 0)
                        it.put("app_package_name", subData.app.packageName ?: "")
                        it.launch(context)
                    }
                }
            }
        }

    }

    class BigAppCardFactory(val pageNameOwner: PageNameOwner) : ItemFactory<BigAppCard>() {

        override fun match(data: Any?): Boolean {
            return data is BigAppCard
        }

        override fun createItemHolder(parent: ViewGroup): ItemHolder<BigAppCard> {
            return BigAppCardHolder(this, parent)
        }

    }

}
