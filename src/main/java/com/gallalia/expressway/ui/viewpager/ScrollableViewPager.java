/*
 * A ViewPager that decides, on each touch event, whether its parent may intercept the gesture. It
 * claims the gesture on touch-down, then hands it back to the parent when paging is switched off
 * or when the user drags right while already on the first page. setScrollable toggles the mode at
 * runtime.
 */
package com.gallalia.expressway.ui.viewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class ScrollableViewPager extends ViewPager{

	/**
	 * Coordinates from the previous event, used to compute the horizontal drag direction.
	 */
	private int lastX = 0;
	private int lastY = 0;

	private boolean isScrollable = true;

	public ScrollableViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		int x = (int) ev.getX();
		int y = (int) ev.getY();

		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Blocks the parent from intercepting at the start of every gesture; later MOVE events
			// may lift the block.
			getParent().requestDisallowInterceptTouchEvent(true);
			break;
		case MotionEvent.ACTION_MOVE:
			if(!isScrollable){//不可滚动
				getParent().requestDisallowInterceptTouchEvent(false);
			}
			else {
				int deltaX = x - lastX;
				// Dragging right on page 0 cannot page further, so the parent gets the gesture.
				// Example: lastX 100, x 130, deltaX +30.
				if (getCurrentItem() == 0 && deltaX > 0) {
					getParent().requestDisallowInterceptTouchEvent(false);
				}
				break;
			}

		}
		lastX = x;
		lastY = y;
		return super.dispatchTouchEvent(ev);
	}

	public void setScrollable(boolean isScrollable){
		this.isScrollable=isScrollable;
	}

}
