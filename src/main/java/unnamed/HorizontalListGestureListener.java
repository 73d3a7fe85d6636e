/*
 * Turns gestures on the horizontal list into scrolling and item clicks. Scroll and fling first
 * report scroll state 1 to any scroll listener. A scroll adds the finger's horizontal distance to
 * nextX under the list's lock, then asks for a layout pass, where the offset is applied. A
 * confirmed tap is hit-tested against the visible children to find its adapter position.
 */
package unnamed;

import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.ralreno.oncon.widget.HorizontialListView;

public class HorizontalListGestureListener extends
		GestureDetector.SimpleOnGestureListener {
	final HorizontialListView list;

	public HorizontalListGestureListener(HorizontialListView list) {
		this.list = list;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return list.onDown(e);
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		if (HorizontialListView.getScrollStateListener(list) != null) {
			HorizontialListView.getScrollStateListener(list).onScrollStateChanged(list, 1);
		}
		return list.onFling(e1, e2, velocityX, velocityY);
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		if (HorizontialListView.getScrollStateListener(list) != null) {
			HorizontialListView.getScrollStateListener(list).onScrollStateChanged(list, 1);
		}

		// Modify this to scroll in the other direction if desired
		synchronized (list) {
			// A positive distanceX, meaning the finger moved left, increases nextX.
			list.nextX += (int) distanceX;
		}
		list.requestLayout();

		return true;
	}

	@Override
	public boolean onSingleTapConfirmed(MotionEvent e) {
		// Child i maps to adapter position leftViewIndex + 1 + i, so leftViewIndex 4 and i 2 give
		// position 7. Both listeners get that position and its adapter id, and only the first
		// child hit is reported.
		Rect viewRect = new Rect();
		for (int i = 0; i < list.getChildCount(); i++) {
			View child = list.getChildAt(i);
			int left = child.getLeft();
			int right = child.getRight();
			int top = child.getTop();
			int bottom = child.getBottom();
			viewRect.set(left, top, right, bottom);
			if (viewRect.contains((int) e.getX(), (int) e.getY())) {
				if (HorizontialListView.getItemClickListener(list) != null) {
					HorizontialListView.getItemClickListener(list)
							.onItemClick(
									list,
									child,
									HorizontialListView.getLeftViewIndex(list) + 1
											+ i,
									list.adapter
											.getItemId(HorizontialListView.getLeftViewIndex(list) + 1
													+ i));
				}
				if (HorizontialListView.getItemSelectedListener(list) != null) {
					HorizontialListView.getItemSelectedListener(list)
							.onItemSelected(
									list,
									child,
									HorizontialListView.getLeftViewIndex(list) + 1
											+ i,
									list.adapter
											.getItemId(HorizontialListView.getLeftViewIndex(list) + 1
													+ i));
				}
				break;
			}

		}
		return true;
	}
}
