/*
 * Lists unfinished and finished download tasks under two sticky group titles, and on first
 * creation surfaces any install or download error named in the arguments. onViewCreated attaches
 * the adapter, fills it once through DownloadListCallback, and then registers that callback with
 * the downloader's messenger. onDestroy removes the callback again. The callback holds the
 * fragment only weakly and rebuilds the entire list on every completion or task-list change. When
 * both groups are empty it shows an empty-state view with a button to the game store page.
 */
package app.detail

import android.app.Application
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView
import app.badge.ServiceLocator
import app.adapter.DownloadTitleHolder
import app.adapter.AssemblyStickyRecyclerAdapter
import app.adapter.DownloadedItemHolder
import app.adapter.DownloadingItemHolder
import app.base.BaseToolbarFragment
import app.dialog.DownloadErrorDialog
import app.download2.DownloadCache
import app.download3.FileDownloadLogger
import app.download3.Observer
import app.download3.Printer
import app.analytics.PageLauncher
import app.router.Route
import app.util.ViewUtils
import com.renrivo.R
import lib.kit.adapter.sticky.StickyHeaderDecoration
import java.lang.ref.WeakReference

@Route("download_manage")
class DownloadManageFragment : BaseToolbarFragment() {
    @LayoutRes override fun layoutId(): Int = R.layout.fragment_sticky_recycler
    /**
     * Built on first use, which is the adapter assignment in onViewCreated; the three factories
     * are registered in this order, each with setInRecycler(true).
     */
    private val downloadAdapter by lazy {
        AssemblyStickyRecyclerAdapter().apply {
            this.itemStorage.addItemFactory(DownloadingItemHolder.DownloadingItemFactory(childFragmentManager, this@DownloadManageFragment).setInRecycler(true))
            this.itemStorage.addItemFactory(DownloadedItemHolder.DownloadedItemFactory(childFragmentManager, this@DownloadManageFragment).setInRecycler(true))
            this.itemStorage.addItemFactory(DownloadTitleHolder.DownloadTitleFactory(childFragmentManager).setInRecycler(true))
        }
    }
    /**
     * The same instance is added to and removed from the messenger; through the weak reference, a
     * callback that outlives the fragment does nothing.
     */
    private val callback = DownloadListCallback(WeakReference(this))

    override fun onDestroy() {
        ViewUtils.getAppDownloader(this).messenger.removeTaskListener(this.callback)
        ViewUtils.getAppDownloader(this).messenger.removeDownloadListener(this.callback)
        super.onDestroy()
    }

    /**
     * Implements both listener interfaces so one object can be passed to both addTaskListener and
     * addDownloadListener.
     */
    class DownloadListCallback(weakReference: WeakReference<DownloadManageFragment>) : Observer, Printer {
        private val fragmentRef: WeakReference<DownloadManageFragment> = weakReference

        /**
         * Any completed download key rebuilds the whole list; the key itself is not used.
         */
        override fun onDownloadCompleted(downloadKey: String) {
            this.reloadList()
        }

        /**
         * A change in the task list rebuilds the whole list as well.
         */
        override fun onTasksChanged() {
            this.reloadList()
        }

        fun reloadList() {
            // Returns silently once the fragment has been collected.
            val downloadManageFragment = this.fragmentRef.get() ?: return
            val taskManager = ViewUtils.getAppDownloader(downloadManageFragment).taskManager
            val notCompletedTasks = taskManager.notCompletedTasks
            val completedTasks = taskManager.completedTasks
            // Room for every task plus the two group titles; this is only an initial capacity.
            val items = ArrayList<Any>(taskManager.taskRepository.size() + 2)
            // A null or empty group adds neither its title nor its items; with 3 unfinished tasks,
            // the title string is formatted with 3 and followed by those three tasks.
            if (notCompletedTasks != null && notCompletedTasks.isNotEmpty()) {
                val name = downloadManageFragment.resources.getString(R.string.downloadManage_groupTitle_downloading, notCompletedTasks.size)
                // The title data takes false for this group and true for the finished group.
                items.add(DownloadTitleHolder.DownloadTitleData(false, name))
                items.addAll(notCompletedTasks)
            }

            if (completedTasks != null && completedTasks.isNotEmpty()) {
                val name = downloadManageFragment.resources.getString(R.string.downloadManage_groupTitle_downloaded, completedTasks.size)
                items.add(DownloadTitleHolder.DownloadTitleData(true, name))
                items.addAll(completedTasks)
            }

            // The whole list is replaced each time, with the unfinished group placed first.
            downloadManageFragment.downloadAdapter.itemStorage.setDataList(items)
            if (items.isNotEmpty()) {
                downloadManageFragment.stateView.hide()
            } else {
                downloadManageFragment.stateView.newError().apply {
                    setMessage(R.string.downloadManage_pageEmpty)
                    setAction(R.string.pageEmpty_button_appManageEmpty, OpenGameClickListener(downloadManageFragment))
                    show()
                }
            }

        }

        /**
         * Opens the game section of the app store through PageLauncher when the empty-state action
         * is tapped.
         */
        class OpenGameClickListener(fragment: DownloadManageFragment) : View.OnClickListener {
            private val fragment: DownloadManageFragment
            init {
                this.fragment = fragment
            }
            override fun onClick(v: View) {
                PageLauncher.AppStoreLauncher("game").launch(fragment.requireContext())
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setToolbarTitle(getString(R.string.manage_download_title))
        requireView().findViewById<RecyclerView>(R.id.stickyRecyclerF_recycler).adapter = this.downloadAdapter
        requireView().findViewById<RecyclerView>(R.id.stickyRecyclerF_recycler).addItemDecoration(StickyHeaderDecoration(requireView().findViewById<FrameLayout>(R.id.stickyRecyclerF_stickyContainer)))

        // Loads once before registering so the list is filled even if no event ever arrives.
        this.callback.reloadList()
        ViewUtils.getAppDownloader(this).messenger.addTaskListener(this.callback)
        ViewUtils.getAppDownloader(this).messenger.addDownloadListener(this.callback)

        // Error arguments are handled only on first creation, not when the fragment is restored
        // from saved state.
        if (savedInstanceState == null) {
            arguments?.getString("installTaskErrorKey")?.apply {
                // The install error key is handed to the app cache for display, together with the
                // application and the child fragment manager.
                ServiceLocator.INSTANCE.getAppManager((requireContext().applicationContext as Application)).appCache.showInstallError(ViewUtils.getApplication(this@DownloadManageFragment), this, childFragmentManager)
            }
            arguments?.getString("downloadTaskErrorKey")?.apply {
                // The dialog is shown only when DownloadCache holds an entry for the key;
                // otherwise the key is only logged.
                val errorCacheAvailable = DownloadCache.hasCache(ViewUtils.getApplication(this@DownloadManageFragment), this)
                if (errorCacheAvailable) {
                    DownloadErrorDialog.newInstance(this).show(childFragmentManager, null)
                } else {
                    FileDownloadLogger.logError("Task error cache not usable. DownloadCallback. $this")
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
