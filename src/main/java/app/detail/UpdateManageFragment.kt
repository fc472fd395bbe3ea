/*
 * Lists pending app updates in two titled groups, user apps first and system apps second, and
 * reloads whenever the app updater dispatches a refresh. onViewCreated attaches the adapter, loads
 * once, and registers a listener with the updater's dispatcher. Only on a fresh start does it also
 * ask the updater to check for updates; onDestroy unregisters the listener. Each refresh leaves
 * out ignored keys, queries both groups off the main thread, and shows either the rows or an empty
 * state.
 */
package app.detail

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.badge.ViewIds
import app.adapter.TitleHolder
import app.adapter.UpdateHolder
import app.analytics.PageLauncher
import app.base.BaseToolbarFragment
import app.util.ViewUtils
import com.renrivo.R
import com.renrivo.bean.AppUpdateWrapper
import lib.kit.adapter.AssemblyRecyclerAdapter
import app.updater.RefreshListener
import app.router.Route
import java.lang.ref.WeakReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@Route("update_manage")
class UpdateManageFragment : BaseToolbarFragment() {

	override fun layoutId(): Int = R.layout.fragment_recycler

	/**
	 * The list built in onRefresh mixes title strings with AppUpdateWrapper rows, and one factory
	 * is registered for each.
	 */
	private val adapter = AssemblyRecyclerAdapter().apply {
		itemStorage.addItemFactory(UpdateHolder.UpdateFactory(this@UpdateManageFragment).setInRecycler(true))
		itemStorage.addItemFactory(TitleHolder.TitleFactory().setInRecycler(true))
	}

	/**
	 * The weak reference keeps the dispatcher's registration from holding the fragment alive.
	 */
	private val listener = MyUpdateListChangedListener(WeakReference(this))

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)

		setToolbarTitle(getString(R.string.manage_update_title))
		// Adds the download entry to the toolbar.
		toolbar.addDownloadEnterView()


		requireView().findViewById<SwipeRefreshLayout>(ViewIds.recyclerF_refresh).apply {
			isEnabled = false
		}

		requireView().findViewById<RecyclerView>(ViewIds.recyclerF_recycler).apply {
			adapter = this@UpdateManageFragment.adapter
		}

		// Loads now rather than waiting for the dispatcher's next refresh.
		listener.onRefresh()
		ViewUtils.getAppUpdater(requireContext()).dispatcher.addRefreshListener(listener)

		// This is skipped when restoring from saved state, so recreating the view does not request
		// another check.
		if (savedInstanceState == null) {
			ViewUtils.getAppUpdater(requireContext()).postCheckUpdate("UpdateManage")
		}
	}

	override fun onDestroy() {
		ViewUtils.getAppUpdater(requireContext()).dispatcher.removeRefreshListener(listener)
		super.onDestroy()
	}

	private class MyUpdateListChangedListener(private val weakReference: WeakReference<UpdateManageFragment>)
		: RefreshListener
	{
		override fun onRefresh() {
			val fragment = weakReference.get() ?: return
			val ignoreStore = ViewUtils.getAppUpdater(fragment.requireContext()).ignoreStore
			// Ignored keys are copied once on the main thread, so both queries below filter with
			// the same snapshot.
			val ignoreKeys = ignoreStore.ignoredKeys.toTypedArray()
			GlobalScope.launch(Dispatchers.Main) {
				val userAppUpdateList = withContext(Dispatchers.Default) {
					ViewUtils.getAppUpdater(fragment.requireContext()).repository
						.queryUpdateData(3, ignoreKeys, null, -1)
				}
				// This runs only after the first query has finished, so the two queries never
				// overlap.
				val systemAppUpdateList = withContext(Dispatchers.Default) {
					ViewUtils.getAppUpdater(fragment.requireContext()).repository
						.queryUpdateData(5, ignoreKeys, null, -1)
				}

				// Capacity covers every row plus two title rows. With 4 user and 0 system updates
				// it is 6, while the list ends with 5 items.
				val list = ArrayList<Any?>((userAppUpdateList?.size ?: 0) + (systemAppUpdateList?.size ?: 0) + 2)

				// A null or empty group adds nothing, not even its title. The title string is
				// formatted with the group's size.
				userAppUpdateList?.takeUnless { it.isEmpty() }?.let {
					list.add(fragment.resources.getString(R.string.updateManage_groupTitle_userApps, it.size))
					list.addAll(it.map { AppUpdateWrapper(it) })
				}

				systemAppUpdateList?.takeUnless { it.isEmpty() }?.let {
					list.add(fragment.resources.getString(R.string.updateManage_groupTitle_systemApps, it.size))
					list.addAll(it.map { AppUpdateWrapper(it) })
				}


				fragment.adapter.itemStorage.setDataList(list)

				// The list is empty only when both groups were null or empty.
				if (list.isEmpty()) {
					fragment.stateView.newError().apply {
						setMessage(R.string.updateManage_pageEmpty)
						setAction(R.string.pageEmpty_button_appManageEmpty) {
							PageLauncher.AppStoreLauncher("game").launch(fragment.requireContext())
						}
						show()
					}
				} else {
					fragment.stateView.hide()
				}
			}
		}
	}

}
