/*
 * A ViewPager overrides canScroll, which ViewPager uses to decide whether a horizontal drag
 * belongs to a child rather than to paging. Children are hit-tested from the last drawn (topmost)
 * down, after adding the parent's scroll offset to the point. The check recurses with coordinates
 * moved into each child's own space.
 */
package com.renrivo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import androidx.core.view.ViewCompat;

public class ViewPagerCompat extends ViewPager{
	public ViewPagerCompat(@NonNull Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ViewPagerCompat(@NonNull Context context) {
		super(context);
	}
	   @Override
	   public boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
	        if (v instanceof ViewGroup) {
	            ViewGroup parent = (ViewGroup) v;
	            int scrollX = v.getScrollX();
	            int scrollY = v.getScrollY();
	            for (int i = parent.getChildCount() - 1; i >= 0; i--) {
	                View child = parent.getChildAt(i);
	                // For example, with x 50, scrollX 100 and a child at left 120, the child gets
	                // x 30.
	                if (x + scrollX >= child.getLeft() && x + scrollX < child.getRight() && y + scrollY >= child.getTop() && y + scrollY < child.getBottom() && canScroll(child, true, dx, (x + scrollX) - child.getLeft(), (y + scrollY) - child.getTop())) {
	                    return true;
	                }
	            }
	        }
	        if (checkV) {
	        	if (v instanceof ViewPager) {
	        		// Passing -dx turns the drag distance into the direction the content would
	        		// scroll.
	        		return ((ViewPager) v).canScrollHorizontally(-dx);
	        	}else if (v instanceof HorScrollRecyclerView) {
					// A HorScrollRecyclerView always claims the drag, so a swipe over it never
					// turns the page.
					return true;
				}else {
					return ViewCompat.canScrollHorizontally(v, -dx);
				}
	        }
	        return false;
	    }
}
