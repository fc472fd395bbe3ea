/*
 * Assembles a toolbar page in which the subclass content is added as the first child of a fixed
 * layout and shifted down by the toolbar height, with status bar padding when translucent.
 * onViewCreated then shows the toolbar with the uppercased app name and a back action, and
 * setToolbarTitle can replace that title later.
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
import com.renrivo.widget.SimpleToolbar
import com.renrivo.widget.StateView
import app.util.ViewUtils
import java.util.Locale

abstract class BaseToolbarFragment : BaseFragment() {

    protected val stateView by lazyView {
        view!!.findViewById<ViewStub>(R.id.toolbarPage_state).inflate() as StateView
    }

    protected val toolbar by lazyView {
        view!!.findViewById<SimpleToolbar>(R.id.toolbarPage_toolbar)
    }

    @SuppressLint("InflateParams")
    final override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        val view: View = inflater.inflate(R.layout.view_page_toolbar, null, false)

        val rootView = view as ViewGroup


        if (isTranslucentStatusBar()) {
            rootView.setPadding(
                rootView.paddingLeft, ViewUtils.getStatusBarHeight(rootView.context),
                rootView.paddingRight, rootView.paddingBottom
            )
        }

        val contentView = inflater.inflate(layoutId(), rootView, false)

        // The cast holds because inflating with rootView as parent gives params of the root's
        // type; a root whose params are not MarginLayoutParams would throw here.
        val contentLayoutParams = contentView.layoutParams as ViewGroup.MarginLayoutParams

        contentLayoutParams.topMargin = ViewUtils.getToolbarHeight(requireContext())
        contentView.layoutParams = contentLayoutParams

        rootView.addView(contentView, 0)

        return rootView
    }

    @LayoutRes
    abstract fun layoutId(): Int

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        toolbar.setVisibility(View.VISIBLE)

        // Locale.US keeps the uppercasing independent of the device locale, where rules such as
        // Turkish dotted i would change letters.
        toolbar.setTitle(view.resources.getString(R.string.app_name).toUpperCase(Locale.US))
        // This does nothing once the fragment is detached, because activity is then null.
        toolbar.setBackClickListener(View.OnClickListener { activity?.onBackPressed() })
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    fun setToolbarTitle(title: String) {
        toolbar.setTitle(title)
    }
}
