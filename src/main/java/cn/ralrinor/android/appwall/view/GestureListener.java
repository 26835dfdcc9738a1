/*
 * Turns GestureDetector callbacks into actions on a HorizontalListView. Down and fling go to the
 * list's own handlers. Scroll adds the horizontal distance to scrollOffset and asks for a layout.
 * A tap or long press is matched to the child under the finger and reported to the list's
 * listeners.
 */
package cn.ralrinor.android.appwall.view;

import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

class GestureListener extends GestureDetector.SimpleOnGestureListener {
	 
	final HorizontalListView list;
	
	GestureListener(HorizontalListView list) {
		this.list = list;
	}

	public boolean onDown(MotionEvent e) {
		return list.handleDown(e);
	}

	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,  float velocityY) {
		return list.handleFling(e1, e2, velocityX, velocityY);
	}

	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		synchronized(list) {
			// GestureDetector reports distanceX as the previous X minus the current X, so dragging
			// left makes the offset grow.
			list.scrollOffset += (int) distanceX;
		}
		list.requestLayout();
		return true;
	}

	public boolean onSingleTapConfirmed(MotionEvent e) {
		for(int i=0;i<list.getChildCount(); i++) {
			View view = list.getChildAt(i);
			if (isTouchInside(e, view)) {
				if (list.onItemClickListener != null) {
					// The adapter position is firstPosition + 1 + child index; e.g. with
					// firstPosition 4, the third child (i = 2) reports position 7.
					list.onItemClickListener.onItemClick(list, view, 
							list.firstPosition+1+i, list.adapter.getItemId(list.firstPosition+1+i));
				}
				if (list.onItemSelectedListener != null) {
					list.onItemSelectedListener.onItemSelected(list, view, 
							list.firstPosition+1+i, list.adapter.getItemId(list.firstPosition+1+i));
				}
				// Only the first child that contains the touch is reported.
				break;
			}
		}
		return true;
	}

	public void onLongPress(MotionEvent e) {
		for(int i=0, length = list.getChildCount();i < length;i++) {
			View view = list.getChildAt(i);
			if (isTouchInside(e, view)) {
				if (list.onItemLongClickListener != null) {
					list.onItemLongClickListener.onItemLongClick(list, view, 
							list.firstPosition+1+i, list.adapter.getItemId(list.firstPosition+1+i));
				}
				break;
			}
		}
	}
	
	/**
	 * getRawX and getRawY are screen coordinates, so the child's bounds are taken from
	 * getLocationOnScreen rather than from its left and top inside the parent.
	 */
	private boolean isTouchInside(MotionEvent e, View view) {
	    Rect parentRect = new Rect();
	    int[] location = new int[2];
	    view.getLocationOnScreen(location);

	    int left = location[0];
	    int right = left + view.getWidth();
	    int top = location[1];
	    int bottom = top + view.getHeight();
	    parentRect.set(left, top, right, bottom);
	    return parentRect.contains((int) e.getRawX(), (int) e.getRawY());
	}
}
