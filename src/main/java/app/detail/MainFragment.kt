/*
 * Builds the main screen: a four-page pager of fragments created from renrivo scheme URIs, kept in
 * step with a bottom navigation bar, plus a red dot on the manage tab, a search entry and a
 * download entry. Swiping selects the matching navigation item. Tapping a navigation item posts a
 * tab-click event and moves the pager. A tab name that arrives through the activity-scoped
 * NavViewModel selects that tab. The red dot is recomputed from both the badge count and the
 * self-update value whenever either LiveData emits.
 */
package app.detail

import android.annotation.SuppressLint
import android.net.Uri
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.IdRes
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import app.base.BaseCleanFragment
import app.event.ClickDownloadEnter
import app.event.ClickMainTabGame
import app.event.ClickMainTabManage
import app.event.ClickMainTabRecommend
import app.event.ClickMainTabSoftware
import app.event.ClickSearch
import app.analytics.PageLauncher
import app.util.ViewUtils
import lib.kit.adapter.pager.FragmentArrayPagerAdapter
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.renrivo.R
import com.renrivo.bean.SelfUpdate
import com.renrivo.widget.DownloadEnterView
import com.renrivo.widget.ReminderView
import com.renrivo.widget.ViewPagerCompat

class MainFragment : BaseCleanFragment() {

    @LayoutRes override fun layoutId(): Int = R.layout.fragment_main

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        requireView().findViewById<ViewPagerCompat>(R.id.main_pager).apply {
            // The array order fixes page positions 0 to 3, and the position and item-id mappings
            // below must match it.
            val fragments = arrayOf<Fragment>(
                    PageLauncher(Uri.Builder().scheme("renrivo").authority("recommend").build()).toFragment(),
                    PageLauncher(Uri.Builder().scheme("renrivo").authority("game").build()).toFragment(),
                    PageLauncher(Uri.Builder().scheme("renrivo").authority("software").build()).toFragment(),
                    PageLauncher(Uri.Builder().scheme("renrivo").authority("manage").build()).toFragment()
            )
            // A limit of 4 with four pages keeps every page's fragment alive while switching.
            this.offscreenPageLimit = fragments.size
            this.adapter = FragmentArrayPagerAdapter(this@MainFragment.childFragmentManager, fragments)
            this.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
                override fun onPageSelected(position: Int) {
                    // Positions outside 0 to 3 leave the navigation bar untouched.
                    @IdRes val itemId = when (position) {
                        0 -> R.id.menu_main_home
                        1 -> R.id.menu_main_game
                        2 -> R.id.menu_main_app
                        3 -> R.id.menu_main_manage
                        else -> return
                    }
                    // Setting selectedItemId behaves like a tap, so MainNavListener also runs here
                    // and posts the tab-click event for a swipe.
                    requireView().findViewById<BottomNavigationView>(R.id.main_navigation).selectedItemId = itemId
                }
            })
        }
        requireView().findViewById<BottomNavigationView>(R.id.main_navigation)
                .setOnNavigationItemSelectedListener(MainNavListener(requireView().findViewById<BottomNavigationView>(R.id.main_navigation), this))
        // A null tint list lets the menu icons draw in their own colors.
        requireView().findViewById<BottomNavigationView>(R.id.main_navigation).itemIconTintList = null
        // LiveData hands its latest value to a new observer, so a recreated view reselects the
        // last requested tab; null values and unknown names are ignored.
        ViewModelProvider(requireActivity()).get(NavViewModel::class.java).navEvent.observe(viewLifecycleOwner, androidx.lifecycle.Observer<String?> {
            if (it != null) {
                val itemId = when (it) {
                    "recommend" -> R.id.menu_main_home
                    "game" -> R.id.menu_main_game
                    "software" -> R.id.menu_main_app
                    "manage" -> R.id.menu_main_manage
                    else -> return@Observer
                }
                requireView().findViewById<BottomNavigationView>(R.id.main_navigation).selectedItemId = itemId
            }
        })

        with(requireView().findViewById<ReminderView>(R.id.main_manageRedDot).layoutParams as ViewGroup.MarginLayoutParams) {
            // 以屏幕宽度的四分之一作为一个标签的宽度来计算红点的右边距
            this.marginEnd = ((this@MainFragment.requireContext().resources.displayMetrics.widthPixels / 4 / 2 - requireView().findViewById<ReminderView>(R.id.main_manageRedDot).layoutParams.width - requireView().findViewById<ReminderView>(R.id.main_manageRedDot).layoutParams.width * 0.5).toInt())
            // Reassigning the params is what applies the new margin.
            requireView().findViewById<ReminderView>(R.id.main_manageRedDot).layoutParams = this
        }

        // The emitted value is ignored; refreshRedDot rereads both sources, so a change in either
        // one updates the dot from the full state.
        ViewUtils.badgeCountTracker(this).updateCount.observe(viewLifecycleOwner, Observer<Int?> { _ ->
            MainFragment.refreshRedDot(this@MainFragment)
        })
        ViewUtils.getUpdateChecker(this).selfUpdate.observe(viewLifecycleOwner, Observer<SelfUpdate?> { _ ->
            MainFragment.refreshRedDot(this@MainFragment)
        })

        requireView().findViewById<TextView>(R.id.main_searchText).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // The search click event is posted before the search page is launched.
                ViewUtils.getEventBus(this@MainFragment).post(ClickSearch())
                PageLauncher.AppStoreLauncher("search").launch(this@MainFragment.requireContext())
            }
        })

        requireView().findViewById<DownloadEnterView>(R.id.main_downloadImage).setClickEvent(ClickDownloadEnter("main"))
    }

    /**
     * Maps each navigation item to a page position, posting that tab's click event first.
     */
    class MainNavListener(navigation: BottomNavigationView, fragment: MainFragment) : BottomNavigationView.OnNavigationItemSelectedListener {
        private val navigation: BottomNavigationView = navigation
        private val fragment: MainFragment = fragment
        @SuppressLint("NonConstantResourceId")
        override fun onNavigationItemSelected(item: MenuItem): Boolean {
            var position = 0
            // An unknown item id returns true without moving the pager; returning true lets the
            // bar show the item as selected.
            when (item.itemId) {
                R.id.menu_main_home -> {
                    ViewUtils.getEventBus(this.navigation).post(ClickMainTabRecommend())
                    position = 0
                }
                R.id.menu_main_manage -> {
                    ViewUtils.getEventBus(this.navigation).post(ClickMainTabManage())
                    position = 3
                }
                R.id.menu_main_game -> {
                    ViewUtils.getEventBus(this.navigation).post(ClickMainTabGame())
                    position = 1
                }
                R.id.menu_main_app -> {
                    ViewUtils.getEventBus(this.navigation).post(ClickMainTabSoftware())
                    position = 2
                }
                else -> return true
            }
            // When the page actually changes, ViewPager calls onPageSelected, which maps the
            // position back to this same item.
            this.fragment.requireView().findViewById<ViewPagerCompat>(R.id.main_pager).currentItem = position
            return true
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        /**
         * 小红点的显示依靠badgeCount和selfUpdate.value
         */
        private fun refreshRedDot(fragment: MainFragment) {
            // Called only from observers bound to viewLifecycleOwner, so requireView finds a view.
            val reminderView = fragment.requireView().findViewById<ReminderView>(R.id.main_manageRedDot)
            // A null count is treated as 0; the dot shows for a positive count or any non-null
            // self-update, and INVISIBLE keeps its layout space.
            reminderView.visibility = if (((ViewUtils.badgeCountTracker(fragment).updateCount.value ?: 0) > 0 || ViewUtils.getUpdateChecker(fragment).selfUpdate.value != null)) View.VISIBLE else View.INVISIBLE
        }
    }

}
