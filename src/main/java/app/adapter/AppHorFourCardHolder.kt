package app.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.core.view.updateLayoutParams
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.badge.AppStoreLauncher
import app.base.PageNameOwner
import app.decoration.ListDivider
import app.event.OpenAppEvent
import app.event.OpenCardEvent
import app.ext.eventBus
import app.ext.get
import com.renrivo.R
import com.renrivo.bean.App
import com.renrivo.bean.AppHorFourCard
import com.renrivo.widget.CardTitleView
import kotlin.math.min

/**
 * The app hor four item
 */
class AppHorFourCardHolder(val factory: Factory, parent: ViewGroup) :
    k.a.a.b<AppHorFourCard>(R.layout.item_app_hor_four_card, parent) {

    private val titleView: CardTitleView by get(R.id.appHorFourCardItem_titleView)
    private val recyclerView: RecyclerView by get(R.id.appHorFourCardItem_recyclerView)

    //adapter
    private val adapter = k.a.a.d().apply {
        //add item
        factory.pageNameOwner.let {
            c.a(AppHorHolder.Factory(it).apply {

                a(object : k.a.a.o {
                    override fun a(
                        context: Context, view: View, position: Int, positionInPart: Int,
                        data: Any?,
                    ) {
                        //get data
                        val item = data as App?
                        val card = this@AppHorFourCardHolder.c as AppHorFourCard?
                        if (null == card || null == item) {
                            // Clicks before a card or item is bound are ignored.
                            return
                        }

                        //send event
                        context.eventBus.post(
                            OpenCardEvent(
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
                        }.start(context)
                    }
                })
            }.a(true))
        }
    }

    override fun a(context: Context) {
        //height
        recyclerView.let { recyclerView ->
            val pageStartEndPadding = context.resources.getDimension(R.dimen.page_padding_left).toInt()
            val itemMinSpacing = pageStartEndPadding / 2
            // Four items with three gaps fit between the side paddings. For example, a width of
            // 1080 with padding 48 gives spacing 24 and an item width of (1080 - 96 - 72) / 4 =
            // 228.
            val itemWidth =
                (k.a.b.d.a_2.a(context) - pageStartEndPadding * 2 - itemMinSpacing * 3) / 4
            // The icon is never wider than one item, so it still fits on narrow screens.
            val iconWidthHeight = min(k.a.b.c.c.d.a(context, 100), itemWidth)
            //recyclerView height
            val height = iconWidthHeight + k.a.b.c.c.d.a(context, 23) + k.a.b.c.c.d.a(context, 34)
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
        b.updateLayoutParams {
            // This reads heights set above, so it must run after them. The sum is only right when
            // the title's layout height is a fixed size and not a MATCH_PARENT or WRAP_CONTENT
            // constant.
            this.height = recyclerView.layoutParams.height +
                titleView.layoutParams.height +
                (recyclerView.layoutParams as ViewGroup.MarginLayoutParams).bottomMargin
        }
        //card title click listener
        titleView.setOnClickListener {
            (c as AppHorFourCard?)?.let {
                //send event
                context.eventBus.post(
                    OpenAppEvent(
                        factory.pageNameOwner.getPageName(),
                        it.cardTitle
                    )
                )

                //jump link
                it.jumpLink?.start(context)
            }
        }
    }

    override fun b(position: Int, data: Any?) {
        (data as AppHorFourCard?).let {
            //set card title
            titleView.setCard(it)
            //set list data
            adapter.c.a(it?.data)
        }
    }

    class Factory(val pageNameOwner: PageNameOwner) :
        k.a.a.c<AppHorFourCard>() {
        override fun a(data: Any?) = data is AppHorFourCard

        override fun a(parent: ViewGroup) = AppHorFourCardHolder(factory = this, parent = parent)
    }
}
