package app.expand

import android.os.Build
import android.text.Layout
import android.text.StaticLayout
import android.widget.TextView

/**
 * Expands and collapses a text view that shows at most [collapsedLines] lines while collapsed.
 * Subclasses apply the state in [onExpandChanged].
 */
abstract class ExpandHelper(private val textView: TextView, private val collapsedLines: Int = 3) {

    abstract fun onExpandChanged(expand: Boolean)

    /**
     * Only forwards to onExpandChanged. The helper keeps no state of its own.
     */
    fun setExpanded(expand: Boolean) {
        onExpandChanged(expand)
    }

    /**
     * An expanded text can always be collapsed again; a collapsed one can be expanded when its
     * full text needs more than [collapsedLines] lines.
     */
    fun isExpandable(expanded: Boolean): Boolean {
        if (expanded) {
            return true
        }
        val text = textView.text ?: return false
        if (text.isEmpty()) {
            return false
        }
        // Before the first layout the view has no width yet, so the screen width stands in for it.
        var width = textView.width
        if (width <= 0) {
            width = textView.resources.displayMetrics.widthPixels
        }
        // Compound padding includes drawables, so the text is measured at the inner width.
        width -= textView.compoundPaddingLeft + textView.compoundPaddingRight
        if (width <= 0) {
            return false
        }
        @Suppress("DEPRECATION")
        val layout = if (Build.VERSION.SDK_INT >= 23) {
            // Same text, paint and width on both paths. The builder replaces the constructor
            // deprecated from API 23.
            StaticLayout.Builder.obtain(text, 0, text.length, textView.paint, width).build()
        } else {
            StaticLayout(text, textView.paint, width, Layout.Alignment.ALIGN_NORMAL, 1f, 0f, false)
        }
        // With the default of 3, text that lays out in 4 lines is expandable and 3 lines is not.
        return layout.lineCount > collapsedLines
    }
}
