/*
 * Inflates a fixed page layout, adds the subclass's layout as its first child and exposes a
 * stub-backed state view. Unlike the other page bases, onCreateView is overridable and applies no
 * status bar padding.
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
import com.renrivo.widget.StateView

abstract class BaseStateFragment : BaseFragment() {

    protected val stateView by lazyView {
        view!!.findViewById<ViewStub>(R.id.cleanPage_state).inflate() as StateView
    }

    @SuppressLint("InflateParams")
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        val view = inflater.inflate(R.layout.view_page_clean, null, false)

        val rootView = view as ViewGroup

        // Passing rootView with attachToRoot false gives the content layout params of the root's
        // type without adding it, so addView controls where it goes.
        val contentView = inflater.inflate(layoutId(), rootView, false)
        rootView.addView(contentView, 0)

        return rootView
    }

    @LayoutRes
    abstract fun layoutId(): Int

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
