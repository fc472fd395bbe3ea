/*
 * Shows the detail page of one app, chosen by the app_id and app_package_name arguments.
 * onViewCreated builds a horizontal screenshot list, and a tap on a screenshot opens the image
 * viewer with every screenshot URL and the tapped position. It creates AppDetailPager through its
 * own factory and wires two collapsible text sections, the back and download-manage buttons, and
 * the download-count badge fed by BadgeCountTracker. When viewModel.result arrives, its fields
 * fill the views, the screenshot adapter and the download button. Loading and empty states are
 * bound last, and the empty message names the package and id.
 */
package app.detail

import android.app.Application
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapter.AppSnapshotHolder
import app.analytics.PageLauncher
import app.base.BaseCleanFragment
import app.decoration.ListDivider
import app.event.ImageViewerEvent
import app.expand.ExpandHelper
import app.paging.AppDetailPager
import lib.kit.adapter.AssemblyRecyclerAdapter
import app.router.Route
import app.util.Utils
import app.util.ViewUtils
import com.renrivo.R
import com.renrivo.widget.BigDownloadButton
import com.renrivo.widget.ExpandText
import com.renrivo.widget.MyImageView
import com.renrivo.widget.ReminderView

@Route("app_detail")
class AppDetailFragment : BaseCleanFragment() {

    override fun layoutId(): Int = R.layout.fragment_app_detail

    /**
     * Defaults to 0 when the argument is absent.
     */
    private val appId by Utils.intArg(this, "app_id", 0)

    private val appPackageName by Utils.stringArg(this, "app_package_name")

    override fun onViewCreated(view: View, savedInstanceState: Bundle?): Unit = requireView().run {
        // 截图列表
        findViewById<RecyclerView>(R.id.appDetailF_screenshotRecycler).let {
            // Equal left and right padding with clipToPadding off lets items scroll through the
            // padded area, while half the spacing is given to ListDivider.
            val spacing = it.context.resources.getDimension(R.dimen.page_padding_left).toInt()
            val halfSpacing = spacing / 2
            it.setPadding(spacing, it.paddingTop, spacing, it.paddingBottom)
            it.clipToPadding = false
            it.addItemDecoration(ListDivider(0, halfSpacing))
            it.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
            it.adapter = AssemblyRecyclerAdapter().also { adapter ->
                adapter.itemStorage.addItemFactory(AppSnapshotHolder.Factory().apply {
                    // The URLs are read from the adapter at tap time, so the handler sees the
                    // latest snapshots. Each item is cast to String and joined with commas, so a,
                    // b and c become "a,b,c"; tapping the second image also passes position 1.
                    setItemClickListener { context, _, position, _, _ ->
                        (requireView().run {
                            findViewById<RecyclerView>(R.id.appDetailF_screenshotRecycler)
                        }.adapter as AssemblyRecyclerAdapter?)?.itemStorage
                            ?.dataList?.map { any -> any as String }
                            ?.joinToString(separator = ",") { url -> url }
                            ?.let { urls ->
                                ViewUtils.getEventBus(it).post(ImageViewerEvent())

                                // The ImageViewerEvent is posted on the event bus before the
                                // viewer page is launched.
                                PageLauncher.AppStoreLauncher("image_viewer").apply {
                                    put("image_urls", urls)

                                    uri.appendQueryParameter("position", position.toString())

                                    launch(context)
                                }
                            }
                    }
                    setInRecycler(true)
                })
            }
        }

        // 页面数据
        val viewModel = ViewModelProvider(this@AppDetailFragment, object : ViewModelProvider.Factory {

            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                val application = requireContext().applicationContext as Application
                return when (modelClass) {
                    AppDetailPager::class.java -> AppDetailPager(application, appId, appPackageName) as T
                    else -> ViewModelProvider.AndroidViewModelFactory.getInstance(application).create(modelClass)
                }
            }
        })[AppDetailPager::class.java]


        // 介绍展开状态
        var introExpanded = false
        // introExpanded is shared by the click listener and the result observer. When collapsed
        // the text is capped at 3 lines and when expanded it is unlimited, and the ExpandText
        // indicator is kept in step.
        val introExpandHelper = object : ExpandHelper(requireView().findViewById<TextView>(R.id.appDetailF_introContentText)) {

            override fun onExpandChanged(expand: Boolean) {
                requireView().findViewById<TextView>(R.id.appDetailF_introContentText).maxLines = if (expand) Int.MAX_VALUE else 3

                requireView().findViewById<ExpandText>(R.id.appDetailF_introExpandText).expanded = expand
            }
        }
        // Each tap flips the flag and applies it, so the state alternates: collapsed, expanded,
        // collapsed.
        requireView().findViewById<TextView>(R.id.appDetailF_introContentText).setOnClickListener {
            introExpanded = !introExpanded
            introExpandHelper.setExpanded(introExpanded)
        }

        // 更新展开状态
        var updateExpanded = false
        // Same scheme as the intro section, with its own flag updateExpanded.
        val updateExpandHelper = object : ExpandHelper(requireView().findViewById<TextView>(R.id.appDetailF_updateContentText)) {

            override fun onExpandChanged(expand: Boolean) {
                requireView().findViewById<TextView>(R.id.appDetailF_updateContentText).maxLines = if (expand) Int.MAX_VALUE else 3

                requireView().findViewById<ExpandText>(R.id.appDetailF_updateExpandText).expanded = expand
            }
        }
        requireView().findViewById<TextView>(R.id.appDetailF_updateContentText).setOnClickListener {
            updateExpanded = !updateExpanded
            updateExpandHelper.setExpanded(updateExpanded)
        }

        requireView().findViewById<ImageView>(R.id.appDetailF_backImage).setOnClickListener {
            activity?.onBackPressed()
        }

        requireView().findViewById<ImageView>(R.id.appDetailF_downloadManageImage).setOnClickListener {
            PageLauncher.AppStoreLauncher("download_manage").launch(requireContext())
        }

        // The badge starts invisible until the first count is observed.
        requireView().findViewById<ReminderView>(R.id.appDetailF_downloadNumberText).let {
            // 角标隐藏状态
            it.visibility = View.INVISIBLE

            // 角标数字变化监听
            ViewUtils.badgeCountTracker(this@AppDetailFragment).downloadCount.observe(viewLifecycleOwner) { count ->
                requireView().findViewById<ReminderView>(R.id.appDetailF_downloadNumberText).let { t ->
                    t.text = count.toString()
                    // A count of 0 or less hides the badge; a count of 2 shows "2". The text is
                    // set in both cases.
                    t.visibility = if (count <= 0) View.INVISIBLE else View.VISIBLE
                }
            }
        }

        // 加载结果
        viewModel.result.observe(viewLifecycleOwner) {
            // A null result is skipped, so the views keep their previous content.
            it?.run {
                requireView().findViewById<MyImageView>(R.id.appDetailF_iconImage).displayImage(iconUrl ?: "")

                requireView().findViewById<TextView>(R.id.appDetailF_nameText).text = name

                // A null fileSize leaves the text empty instead of formatting a size.
                requireView().findViewById<TextView>(R.id.appDetailF_sizeText).text = fileSize?.let { size -> Utils.fileSize(size, false) }

                requireView().findViewById<TextView>(R.id.appDetailF_categoryText).text = categoryName

                requireView().findViewById<TextView>(R.id.appDetailF_shortDescText).text = shortDesc

                // 介绍
                requireView().findViewById<TextView>(R.id.appDetailF_introContentText).text = desc?.trim()

                // Checked after the new text is set, so whether the indicator shows depends on the
                // current content and the current expanded flag.
                requireView().findViewById<ExpandText>(R.id.appDetailF_introExpandText).visibility =
                    if (introExpandHelper.isExpandable(introExpanded)) View.VISIBLE else View.INVISIBLE

                // 更新
                requireView().findViewById<TextView>(R.id.appDetailF_updateContentText).text = updateInfo?.trim()

                requireView().findViewById<ExpandText>(R.id.appDetailF_updateExpandText).visibility =
                    if (updateExpandHelper.isExpandable(updateExpanded)) View.VISIBLE else View.INVISIBLE

                requireView().findViewById<TextView>(R.id.appDetailF_versionContentText).text = versionName

                // A missing createTime is formatted as 0L rather than left blank.
                requireView().findViewById<TextView>(R.id.appDetailF_updateTimeContentText).text = Utils.formatYMD(createTime ?: 0L)

                requireView().findViewById<TextView>(R.id.appDetailF_devContentText).text = developer

                // 截屏列表数据
                (requireView().run {
                    findViewById<RecyclerView>(R.id.appDetailF_screenshotRecycler)
                }.adapter as AssemblyRecyclerAdapter?)?.run {
                    // Replaces the screenshot data; the tap handler later reads this same list.
                    itemStorage.setDataList(snapshots)
                }

                // 下载按钮
                requireView().findViewById<BigDownloadButton>(R.id.appDetailF_downloadButton).apply {
                    // The whole result object is handed to the download button.
                    setData(this@run)
                }
            }
        }
        requireView().findViewById<BigDownloadButton>(R.id.appDetailF_downloadButton).run {
            // Set once, outside the observer, so it is not repeated for each result.
            setPageNameOwner(this@AppDetailFragment)
        }

        // 状态
        val emptyText = this@AppDetailFragment.resources.getString(R.string.appDetail_pageEmpty, appPackageName, appId)
        // The empty message is formatted with the package name and the id.
        ViewUtils.bindState(this@AppDetailFragment, viewModel, stateView, emptyText)
    }
}
