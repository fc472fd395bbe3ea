/*
 * Reserves and paints a gap after RecyclerView items, below each item in a vertical list and to
 * the right of every item but the last in a horizontal list. The constructor builds one gradient
 * drawable and checks the orientation. getItemOffsets sizes the gaps from that drawable's
 * intrinsic size, and onDraw paints it into them.
 */
package app.decoration

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class ListDivider(
  orientation: Int,
  width: Int
) : RecyclerView.ItemDecoration() {

  /**
   * Built in init with two identical colors and size width by 10, so its intrinsic width is the
   * width argument and its intrinsic height is 10.
   */
  private var divider: Drawable?

  private var orientation: Int = 0

  init {
    divider = GradientDrawable().let {
      it.setColors(intArrayOf(Color.parseColor("#00000000"), Color.parseColor("#00000000")))
      it.setSize(width, 10)
      it
    }
    // Any value other than the two LinearLayoutManager constants throws, after the drawable has
    // already been built.
    if (orientation != LinearLayoutManager.HORIZONTAL && orientation != LinearLayoutManager.VERTICAL) {
      throw IllegalArgumentException("invalid orientation")
    }
    this.orientation = orientation
  }

  override fun getItemOffsets(outRect: Rect, itemPosition: Int, parent: RecyclerView) {
    if (orientation == LinearLayoutManager.VERTICAL) {
      outRect.set(0, 0, 0, divider!!.intrinsicHeight)
    } else {
      val adapter = parent.adapter
      val childCount = adapter?.itemCount ?: 0
      // With five adapter items, positions 0 to 3 get a right gap equal to the drawable width and
      // position 4 gets none; with no adapter the count is 0, so no item gets a gap.
      if (itemPosition < childCount - 1) {
        outRect.set(0, 0, divider!!.intrinsicWidth, 0)
      }
    }
  }

  override fun onDraw(c: Canvas, parent: RecyclerView) {
    if (orientation == LinearLayoutManager.VERTICAL) {
      val left = parent.paddingLeft
      val right = parent.width - parent.paddingRight
      val childCount = parent.childCount
      for (i in 0 until childCount) {
        val child = parent.getChildAt(i)
        RecyclerView(parent.context)
        val params = child.layoutParams as RecyclerView.LayoutParams
        // The strip starts below the child's bottom margin and spans the parent's padded width.
        val top = child.bottom + params.bottomMargin
        val bottom = top + divider!!.intrinsicHeight
        divider!!.setBounds(left, top, right, bottom)
        divider!!.draw(c)
      }
    } else {
      val top = parent.paddingTop
      val bottom = parent.height - parent.paddingBottom
      val childCount = parent.childCount
      for (i in 0 until childCount) {
        val child = parent.getChildAt(i)
        val params = child.layoutParams as RecyclerView.LayoutParams
        val left = child.right + params.rightMargin
        val right = left + divider!!.intrinsicHeight
        // The layout manager maps the on-screen child to its adapter position so the last item
        // gets no strip; with no layout manager the child counts as position 0.
        val position = parent.layoutManager?.getPosition(child) ?: 0
        val itemCount = parent.adapter?.itemCount ?: 0
        if (position < itemCount - 1) {
          divider!!.setBounds(left, top, right, bottom)
          divider!!.draw(c)
        }
      }
    }
  }

  companion object {
    private val ATTRS = intArrayOf(android.R.attr.listDivider)
  }
}
