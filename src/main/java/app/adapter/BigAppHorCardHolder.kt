/*
 * Shows a titled card holding a horizontally scrolling, snapping list of big app items. Each
 * holder owns its own AssemblyRecyclerAdapter, which reuses BigAppHolder.BigAppFactory flagged for
 * in-recycler use. onConfigViews sizes the list and the item and wires the title click. onSetData
 * passes the title data to the title view and swaps in the inner list.
 */
package app.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.RecyclerView
import app.base.PageNameOwner
import app.event.MoreClickEvent
import com.renrivo.R
import com.renrivo.bean.BigAppHorCard
import com.renrivo.widget.CardTitleView
import app.util.ViewUtils
import lib.kit.adapter.AssemblyRecyclerAdapter
import lib.kit.adapter.ItemFactory
import lib.kit.adapter.ItemHolder

// 水平滚动的大应用
class BigAppHorCardHolder(private val factory: BigAppHorCardFactory, group: ViewGroup) : ItemHolder<BigAppHorCard>(R.layout.item_big_app_hor_card, group) {

    /**
     * The adapter is built as the holder is constructed, using the factory parameter. Every holder
     * therefore has its own adapter and inner items share the outer page's pageNameOwner.
     */
    private val adapter = AssemblyRecyclerAdapter().also {
        it.itemStorage.addItemFactory(BigAppHolder.BigAppFactory(factory.pageNameOwner).apply { setInRecycler(true) })
    }

    private val cardTitleView: CardTitleView by ViewUtils.bindView(this, R.id.bigAppHorCardItem_titleView)
    private val recyclerView: RecyclerView by ViewUtils.bindView(this, R.id.bigAppHorCardItem_recyclerView)

    override fun onConfigViews(context: Context) {
        // If page padding is 16 px and the item margin is 6 px, the padding is 10 px. Adding each
        // item's 6 px margin puts the first item at 16 px, in line with the page content.
        val marginHor = context.resources.getDimension(R.dimen.page_padding_left).toInt() - context.resources.getDimension(R.dimen.item_left_margin).toInt()
        recyclerView.let {
            it.setPadding(marginHor, 0, marginHor, 0)
            // With clipping off, items scroll through the padding area instead of being cut at its
            // edge.
            it.clipToPadding = false
            it.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            it.adapter = adapter
            // After a fling, the list settles on the item nearest its centre.
            LinearSnapHelper().attachToRecyclerView(recyclerView)

            val layoutParams = it.layoutParams
            layoutParams.height = PageSizes.sizes.getWideRatioSize(context).height
            it.layoutParams = layoutParams
        }
        itemView.let {
            val layoutParams = it.layoutParams
            // Outer height is the list plus the title plus the list's bottom margin. The cast
            // requires the list's layout params to be MarginLayoutParams.
            layoutParams.height = recyclerView.layoutParams.height + cardTitleView.layoutParams.height + (recyclerView.layoutParams as ViewGroup.MarginLayoutParams).bottomMargin
            it.layoutParams = layoutParams
        }
        cardTitleView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                itemData?.let {
                    // The event is posted even when jumpLink is null; the jump only starts if a
                    // link is present.
                    ViewUtils.getEventBus(context).post(MoreClickEvent(factory.pageNameOwner.pageName))
                    it.jumpLink?.start(context)
                }
            }
        })
    }

    override fun onSetData(index: Int, data: BigAppHorCard?) {
        cardTitleView.setCard(data)
        // Replaces the inner list on each bind. A null card passes null.
        adapter.itemStorage.setDataList(data?.data)
    }

    class BigAppHorCardFactory(val pageNameOwner: PageNameOwner) : ItemFactory<BigAppHorCard>() {

        override fun match(data: Any?): Boolean {
            return data is BigAppHorCard
        }

        override fun createItemHolder(parent: ViewGroup): ItemHolder<BigAppHorCard> {
            return BigAppHorCardHolder(this, parent)
        }

    }

}
