package app.detail

import android.app.Application
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView
import app.badge.ServiceLocator
import app.adapter.DownloadTitle
import app.adapter.DownloadTitleHolder
import app.adapter.DownloadedItemHolder
import app.adapter.DownloadingItemHolder
import app.base.BaseToolbarFragment
import app.dialog.DownloadErrorDialog
import app.download2.AppDownloadListener
import app.download2.DownloadCache
import app.download3.FileDownloadLogger
import app.download3.Observer
import app.download3.Printer
import app.ext.appDownloader
import app.ext.application
import app.launcher.Launcher
import app.recycler.StickyHeaderDecoration
import app.router.Route
import app.util.args.TaskErrorArguments
import com.renrivo.R
import com.renrivo.item.AssemblyStickyRecyclerAdapter
import java.lang.ref.WeakReference

@Route("download_manage")
class DownloadManageFragment : BaseToolbarFragment() {
    @LayoutRes override fun getLayoutId(): Int = R.layout.fragment_sticky_recycler
    private val downloadAdapter by lazy {
        AssemblyStickyRecyclerAdapter().apply {
            this.itemHelper.addItemFactory(DownloadingItemHolder.DownloadingItemFactory(childFragmentManager, this@DownloadManageFragment).setInRecycler(true))
            this.itemHelper.addItemFactory(DownloadedItemHolder.DownloadedItemFactory(childFragmentManager, this@DownloadManageFragment).setInRecycler(true))
            this.itemHelper.addItemFactory(DownloadTitleHolder.DownloadTitleFactory(childFragmentManager).setInRecycler(true))
        }
    }
    /**
     * The callback holds the fragment only weakly, so its registration with the messenger does not
     * keep a destroyed fragment alive.
     */
    private val callback = DownloadTask(WeakReference(this))

    /**
     * Both roles were registered in onViewCreated, so both are removed here; otherwise the
     * messenger keeps calling a callback whose fragment is gone.
     */
    override fun onDestroy() {
        this.appDownloader.messenger.unregister(this.callback?.let { it as Observer })
        this.appDownloader.messenger.unregister(this.callback?.let { it as Printer })
        super.onDestroy()
    }

    class DownloadTask(weakReference: WeakReference<DownloadManageFragment>) : Observer, Printer {
        private val fragmentRef: WeakReference<DownloadManageFragment> = weakReference

        /**
         * Any printed download key rebuilds the whole list; the key itself is not used.
         */
        override fun print(downloadKey: String) {
            this.reloadList()
        }

        fun reloadList() {
            // Once the fragment has been collected, events are dropped silently.
            val downloadManageFragment = this.fragmentRef.get() ?: return
            val taskRepository = downloadManageFragment.appDownloader.repository
            val taskList1 = taskRepository.notCompletedTasks
            val taskList2 = taskRepository.taskRepository.completeTasks
            // Room for every task plus the two group titles, e.g. 5 tasks give a capacity of 7.
            val taskList3 = ArrayList<Any>(taskRepository.taskRepository.size() + 2)
            // A null or empty group adds neither its title nor items, so no header is shown
            // without rows under it.
            if (taskList1 != null && taskList1.isNotEmpty()) {
                val name = downloadManageFragment.resources.getString(R.string.downloadManage_groupTitle_downloading, taskList1.size)
                taskList3.add(DownloadTitle(false, name))
                taskList3.addAll(taskList1)
            }

            if (taskList2 != null && taskList2.isNotEmpty()) {
                val name = downloadManageFragment.resources.getString(R.string.downloadManage_groupTitle_downloaded, taskList2.size)
                taskList3.add(DownloadTitle(true, name))
                taskList3.addAll(taskList2)
            }

            downloadManageFragment.downloadAdapter.itemHelper.setDataList(taskList3)
            // With no items at all the error state is shown instead, with an action that opens the
            // game store page.
            if (taskList3.isNotEmpty()) {
                downloadManageFragment.getStateView3().show()
            } else {
                downloadManageFragment.getStateView3().newError().apply {
                    setMessage(R.string.downloadManage_pageEmpty)
                    setAction(R.string.pageEmpty_button_appManageEmpty, OpenGameClickListener(downloadManageFragment))
                    show()
                }
            }

        }

        class OpenGameClickListener(fragment: DownloadManageFragment) : View.OnClickListener {
            private val fragment: DownloadManageFragment
            init {
                this.fragment = fragment
            }
            override fun onClick(v: View) {
                Launcher.AppStoreLauncher("game").launch(fragment.requireContext())
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setToolbarTitle(getString(R.string.manage_download_title))
        requireView().findViewById<RecyclerView>(R.id.stickyRecyclerF_recycler).adapter = this.downloadAdapter
        requireView().findViewById<RecyclerView>(R.id.stickyRecyclerF_recycler).addItemDecoration(StickyHeaderDecoration(requireView().findViewById<FrameLayout>(R.id.stickyRecyclerF_stickyContainer)))

        // Filled once before registering so the list shows at once; later changes arrive through
        // the messenger.
        this.callback.reloadList()
        this.appDownloader.messenger.register(this.callback.let { it as Observer })
        this.appDownloader.messenger.register(this.callback.let { it as Printer })

        // Only on first creation, so a restored fragment does not show the error dialogs again.
        if (savedInstanceState == null) {
            TaskErrorArguments.get(this, "installTaskErrorKey")?.apply {
                ServiceLocator.getDownloadReceiver((requireContext().applicationContext as Application)).cacheManager.showInstallError(this@DownloadManageFragment.application, this, childFragmentManager)
            }
            TaskErrorArguments.get(this, "downloadTaskErrorKey")?.apply {
                // the downloader's callback is always the app's own listener
                appDownloader.callback as AppDownloadListener
                // The dialog needs a usable cached error; otherwise the error is only logged.
                val errorCacheAvailable = DownloadCache.isUsable(application, this)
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
