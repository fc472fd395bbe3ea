/*
 * Inflates a fixed page layout and inserts the subclass's content layout as its first child,
 * replacing the top padding with the status bar height when the status bar is translucent. The
 * state view is inflated from a stub in that page on first access.
 */
package app.base

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import androidx.annotation.LayoutRes
import com.renrivo.R
import app.util.ViewUtils
import com.renrivo.widget.StateView

abstract class BaseCleanFragment : BaseFragment() {

    protected val stateView by lazyView {
        // This needs the fragment view to exist, and ViewStub.inflate replaces the stub, so this
        // lookup can succeed only once per view.
        view!!.findViewById<ViewStub>(R.id.cleanPage_state).inflate() as StateView
    }

    @SuppressLint("InflateParams")
    final override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.view_page_clean, null, false)

        val rootView = view as ViewGroup

        // The top padding is replaced with the status bar height, so any top padding set in the
        // layout is lost.
        if (isTranslucentStatusBar()) {
            rootView.setPadding(
                rootView.paddingLeft, ViewUtils.getStatusBarHeight(rootView.context),
                rootView.paddingRight, rootView.paddingBottom
            )
        }

        val contentView = inflater.inflate(layoutId(), rootView, false)
        // Index 0 puts the content before every child the page layout declares, so those children
        // are drawn over it.
        rootView.addView(contentView, 0)

        return rootView
    }

    @LayoutRes
    abstract fun layoutId(): Int

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
