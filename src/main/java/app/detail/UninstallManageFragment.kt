/*
 * Shows installed apps of one record type, sorted by title, and reloads the list whenever the
 * package monitor dispatches a refresh. onViewCreated attaches the adapter, loads once, then
 * registers a listener with the monitor's dispatcher; onDestroy removes that same listener. Each
 * refresh queries the cache off the main thread, then either fills the list or shows an empty
 * state.
 */
package app.detail

import android.app.Application
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.badge.ViewIds
import app.adapter.UninstallHolder
import app.analytics.PageLauncher
import app.base.BaseToolbarFragment
import app.packagecache.AppItem
import app.packagecache.AppListRepository
import app.util.ViewUtils
import com.renrivo.R
import lib.kit.adapter.AssemblyRecyclerAdapter
import app.packagemonitor.PackageRecord
import app.packagemonitor.Refreshable
import app.router.Route
import java.lang.ref.WeakReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@Route("uninstall_manage")
class UninstallManageFragment : BaseToolbarFragment() {

	override fun layoutId(): Int = R.layout.fragment_recycler

	private val adapter = AssemblyRecyclerAdapter()
	/**
	 * Holds the fragment only weakly, so the dispatcher's reference does not keep it alive; the
	 * same instance is added here and removed in onDestroy.
	 */
	private val listener = AppListChangedListener(WeakReference(this))

	init {
		adapter.itemStorage.addItemFactory(UninstallHolder.UninstallFactory().setInRecycler(true))
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)

		setToolbarTitle(getString(R.string.manage_uninstall_title))

		// Pull-to-refresh is off, so reloads come only from the monitor's refresh calls.
		requireView().findViewById<SwipeRefreshLayout>(ViewIds.recyclerF_refresh).apply {
			isEnabled = false
		}
		requireView().findViewById<RecyclerView>(ViewIds.recyclerF_recycler).apply {
			adapter = this@UninstallManageFragment.adapter
		}

		// Loads now instead of waiting for the dispatcher's next refresh.
		listener.onRefresh()
		ViewUtils.getPackageMonitor(requireContext()).dispatcher.addRefreshListener(listener)
	}

	override fun onDestroy() {
		ViewUtils.getPackageMonitor(requireContext()).dispatcher.removeRefreshListener(listener)
		super.onDestroy()
	}

	private class AppListChangedListener(private val weakReference: WeakReference<UninstallManageFragment>)
		: Refreshable {
		override fun onRefresh() {
			// Drops refreshes that arrive after the fragment has been collected.
			val uninstallManageFragment = weakReference.get() ?: return
			// Taken before launching, so the background block uses the application context and
			// never calls requireContext.
			val appCtx = uninstallManageFragment.requireContext().applicationContext as Application
			GlobalScope.launch(Dispatchers.Main) {
				val dataList = withContext(Dispatchers.Default) {
					// If the cache is not ready, the chain yields null rather than a list, and the
					// check below treats null like an empty list.
					ViewUtils.getPackageMonitor(appCtx).cacheManager.takeUnless { !it.ready }
						?.let { it.store as AppListRepository }
						?.queryByType(3)
						?.sortedBy { titleOf(it) }
				}

				uninstallManageFragment.adapter.itemStorage.setDataList(dataList)

				// Null or empty shows an error state whose button opens the store; otherwise any
				// earlier state view is hidden.
				if (dataList.isNullOrEmpty()) {
					uninstallManageFragment.stateView.newError().apply {
						setMessage(R.string.uninstallManage_pageEmpty)
						setAction(R.string.pageEmpty_button_appManageEmpty) {
							PageLauncher.AppStoreLauncher("game").launch(uninstallManageFragment.requireContext())
						}
						show()
					}
				} else {
					uninstallManageFragment.stateView.hide()
				}
			}
		}

		/**
		 * A PackageRecord that is not an AppItem has no name or package name to read, so it sorts
		 * first.
		 */
		private fun titleOf(entity: PackageRecord): String? = when (entity) {
			is AppItem -> entity.name
			else -> null
		}
	}
}
