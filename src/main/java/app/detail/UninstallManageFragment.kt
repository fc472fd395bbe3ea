package app.detail

import android.app.Application
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.badge.RecyclerIds
import app.adapter.UninstallHolder
import app.analytics.Analytics
import app.base.BaseToolbarFragment
import app.download.entity.AppItem
import com.renrivo.R
import lib.adapter.ListAdapterHolder
import app.packagemonitor.PackageRecord
import app.packagemonitor.Refreshable
import lib.router.core.annotation.Route
import java.lang.ref.WeakReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@Route("uninstall_manage")
class UninstallManageFragment : BaseToolbarFragment() {

	override fun layoutId(): Int = R.layout.fragment_recycler

	private val adapter = ListAdapterHolder()
	private val listener = MyDownloadListChangedListener(WeakReference(this))

	init {
		// The delegate is registered in init so the adapter can render rows before any list is
		// submitted.
		adapter.itemStorage.register(UninstallHolder.UninstallFactory().toDelegate(true))
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)

		setToolbarTitle(getString(R.string.manage_uninstall_title))

		requireView().findViewById<SwipeRefreshLayout>(RecyclerIds.recyclerF_refresh).apply {
			// Pull-to-refresh stays off; the list reloads only when the package monitor reports a
			// change.
			isEnabled = false
		}
		requireView().findViewById<RecyclerView>(RecyclerIds.recyclerF_recycler).apply {
			adapter = this@UninstallManageFragment.adapter
		}

		// Load once right away, since the listener is only notified on later changes.
		listener.onPackageListChanged()
		packageMonitor.dispatcher.addRefreshListener(listener)
	}

	override fun onDestroy() {
		// The listener is removed in onDestroy rather than onDestroyView, so a callback can arrive
		// while no view exists.
		packageMonitor.dispatcher.removeRefreshListener(listener)
		super.onDestroy()
	}

	/**
	 * Holds the fragment weakly so the dispatcher's reference does not keep a destroyed fragment
	 * alive.
	 */
	private class MyDownloadListChangedListener(private val weakReference: WeakReference<UninstallManageFragment>)
		: Refreshable {
		override fun onPackageListChanged() {
			// Returns quietly if the fragment has already been collected.
			val uninstallManageFragment = weakReference.get() ?: return
			val appCtx = uninstallManageFragment.requireContext().applicationContext as Application
			GlobalScope.launch(Dispatchers.Main) {
				// The list is built off the main thread and sorted by title; until the cache is
				// ready it is null, which shows the empty page.
				val dataList = withContext(Dispatchers.Default) {
					appCtx.packageMonitor.cacheManager.takeUnless { it.isNotReady() }
						?.repository
						?.getAppList(3)
						?.sortedBy { titleOf(it) }
				}

				uninstallManageFragment.adapter.itemStorage.submitList(dataList)

				if (dataList.isNullOrEmpty()) {
					uninstallManageFragment.stateView.newError().apply {
						message(R.string.uninstallManage_pageEmpty)
						action(R.string.pageEmpty_button_appManageEmpty) {
							Analytics.AppStoreLauncher("game").launch(uninstallManageFragment.requireContext())
						}
						show()
					}
				} else {
					uninstallManageFragment.stateView.show()
				}
			}
		}

		/**
		 * Entries that are not AppItem sort by package name.
		 */
		private fun titleOf(entity: PackageRecord) = when (entity) {
			is AppItem -> entity.title
			else -> entity.packageName
		}
	}
}
