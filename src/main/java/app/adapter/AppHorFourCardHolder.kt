package app.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.core.view.updateLayoutParams
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.analytics.PageLauncher.AppStoreLauncher
import app.base.PageNameOwner
import app.decoration.ListDivider
import app.event.OpenAppEvent
import app.event.OpenCardEvent
import app.util.Utils
import app.util.ViewUtils
import com.renrivo.R
import com.renrivo.bean.App
import com.renrivo.bean.AppHorFourCard
import com.renrivo.widget.CardTitleView
import lib.kit.adapter.AssemblyRecyclerAdapter
import lib.kit.adapter.ItemFactory
import lib.kit.adapter.ItemHolder
import lib.kit.adapter.OnItemClickListener
import kotlin.math.min

/**
 * The app hor four item
 */
class AppHorFourCardHolder(val factory: Factory, parent: ViewGroup) :
    ItemHolder<AppHorFourCard>(R.layout.item_app_hor_four_card, parent) {

    private val titleView: CardTitleView by ViewUtils.bindView(this, R.id.appHorFourCardItem_titleView)
    private val recyclerView: RecyclerView by ViewUtils.bindView(this, R.id.appHorFourCardItem_recyclerView)

    //adapter
    private val adapter = AssemblyRecyclerAdapter().apply {
        //add item
        factory.pageNameOwner.let {
            itemStorage.addItemFactory(AppHorHolder.Factory(it).apply {

                setItemClickListener(object : OnItemClickListener {
                    override fun onViewClick(
                        context: Context, view: View, position: Int, positionInPart: Int,
                        data: Any?,
                    ) {
                        //get data
                        val item = data as App?
                        val card = this@AppHorFourCardHolder.itemData
                        if (null == card || null == item) {
                            // Clicks before a card or item is bound are ignored.
                            return
                        }

                        //send event
                        ViewUtils.getEventBus(context).post(
                            OpenAppEvent(
                                factory.pageNameOwner.getPageName(),
                                card.cardTitle
                            )
                        )

                        //start to app detail page
                        AppStoreLauncher("app_detail").apply {
                            // A missing id is sent as 0 and a missing package name as an empty
                            // string.
                            put("app_id", item.id ?: 0)
                            put("app_package_name", item.packageName ?: "")
                        }.launch(context)
                    }
                })
            }.setInRecycler(true))
        }
    }

    override fun onConfigViews(context: Context) {
        //height
        recyclerView.let { recyclerView ->
            val pageStartEndPadding = context.resources.getDimension(R.dimen.page_padding_left).toInt()
            val itemMinSpacing = pageStartEndPadding / 2
            // Four items with three gaps fit between the side paddings. For example, a width of
            // 1080 with padding 48 gives spacing 24 and an item width of (1080 - 96 - 72) / 4 =
            // 228.
            val itemWidth =
                (context.resources.displayMetrics.widthPixels - pageStartEndPadding * 2 - itemMinSpacing * 3) / 4
            // The icon is never wider than one item, so it still fits on narrow screens.
            val iconWidthHeight = min(Utils.dpToPx(context, 100), itemWidth)
            //recyclerView height
            val height = iconWidthHeight + Utils.dpToPx(context, 23) + Utils.dpToPx(context, 34)
            recyclerView.updateLayoutParams { this.height = height }
            //adapter
            recyclerView.adapter = adapter
            //layoutManager
            recyclerView.layoutManager = LinearLayoutManager(
                context,
                RecyclerView.HORIZONTAL,
                false
            )
            //add divider
            recyclerView.addItemDecoration(ListDivider(0, itemMinSpacing))
            //padding
            recyclerView.setPadding(pageStartEndPadding, 0, pageStartEndPadding, 0)
            // Items scroll through the side padding, while the first and last items still rest
            // inside it.
            recyclerView.clipToPadding = false
        }
        //set height
        itemView.updateLayoutParams {
            // This reads heights set above, so it must run after them. The sum is only right when
            // the title's layout height is a fixed size and not a MATCH_PARENT or WRAP_CONTENT
            // constant.
            this.height = recyclerView.layoutParams.height +
                titleView.layoutParams.height +
                (recyclerView.layoutParams as ViewGroup.MarginLayoutParams).bottomMargin
        }
        //card title click listener
        titleView.setOnClickListener {
            itemData?.let {
                //send event
                ViewUtils.getEventBus(context).post(
                    OpenCardEvent(
                        factory.pageNameOwner.getPageName(),
                        it.cardTitle
                    )
                )

                //jump link
                it.jumpLink?.start(context)
            }
        }
    }

    override fun onSetData(position: Int, data: AppHorFourCard?) {
        data.let {
            //set card title
            titleView.setCard(it)
            //set list data
            adapter.itemStorage.setDataList(it?.data)
        }
    }

    class Factory(val pageNameOwner: PageNameOwner) :
        ItemFactory<AppHorFourCard>() {
        override fun match(data: Any?) = data is AppHorFourCard

        override fun createItemHolder(parent: ViewGroup) = AppHorFourCardHolder(factory = this, parent = parent)
    }
}
