/*
 * GridView whose long-pressed item can be dragged as a floating snapshot in a window overlay, with
 * each step reported as an EventChange to one OnEventChangeListener. A long press sends
 * START_DRAG_EVENT and lifts the item only if the listener returns true. Moves then reposition the
 * overlay and emit PAGE_UP, PAGE_DOWN or ITEM_CHANGE events, and release or cancel removes the
 * overlay and emits END_DRAG_EVENT. While the overlay exists, touches bypass normal GridView
 * handling. Screen size, density, menu width and the isMove flag are shared through Configure.
 */
package com.ralreno.onloc.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import com.ralreno.oncon.R;

/**
 * 支持拖动交换位置和翻页拖动的GridView
 * 
 */
public class DragGridView extends GridView {

	/**
	 * Must be set before any long press, since every event path calls it without a null check.
	 */
	OnEventChangeListener mOnEventChangeListener;
	private boolean ismoved = false;
	private boolean isdraged = false;
	WindowManager windowManager;
	WindowManager.LayoutParams windowParams;
	ImageView iv_drag;
	int dragPosition;
	View fromView;
	/**
	 * Counts onDrag calls since the last page event. Page events need at least three, so they fire
	 * at most once every three moves.
	 */
	private int moveFlag = 0;
	/**
	 * param holds the visible child index for START_DRAG_EVENT and the adapter position for
	 * ITEM_CHANGE_EVENT. It is null for the other cases.
	 */
	public class EventChange {
		public static final int START_DRAG_EVENT = 0;
		public static final int PAGE_UP_EVENT = 1;
		public static final int PAGE_DOWN_EVENT = 2;
		public static final int ITEM_CHANGE_EVENT = 3;
		public static final int END_DRAG_EVENT = 4;
		public int cases;
		public String param;
		public EventChange(int cases, String param){
			this.cases = cases;
			this.param = param;
		}
	}
	/**
	 * Only the result for START_DRAG_EVENT is read; returning false there cancels the drag.
	 */
	public interface OnEventChangeListener{
		public boolean onEventChange(EventChange e);
	}
	public DragGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}
	public DragGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	public DragGridView(Context context) {
		super(context);
		init();
	}
	private void init() {
		this.setOnItemLongClickListener(new OnItemLongClickListener() {
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				Configure.isMove = true;
				dragPosition = position;
				if (dragPosition == AdapterView.INVALID_POSITION) {
					Configure.isMove = false;
					return false;
				}
				// param is the index among visible children: position 14 with first visible
				// position 8 gives "6".
				if(!mOnEventChangeListener.onEventChange(new EventChange(EventChange.START_DRAG_EVENT, dragPosition - getFirstVisiblePosition() + "")))
					Configure.isMove = false;
				else{
					fromView = getChildAt(dragPosition - getFirstVisiblePosition());
					fromView.destroyDrawingCache();
					fromView.setDrawingCacheEnabled(true);
					Bitmap bm = Bitmap.createBitmap(fromView.getDrawingCache());
					Bitmap bitmap = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight());
					startDrag(bitmap);
				}
				return false;
			}

		});
	}
	final void startDrag(final Bitmap bitmap) {
		windowManager = (WindowManager) getContext().getSystemService(
				Context.WINDOW_SERVICE);
		Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.w_out);
		animation.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				fromView.setVisibility(View.GONE);
				// Removes any earlier overlay, so at most one floating image is in the window.
				stopDrag();
				windowParams = new WindowManager.LayoutParams();
				windowParams.gravity = Gravity.TOP | Gravity.LEFT;
				windowParams.x =  fromView.getLeft() + (int)(27*Configure.screenDensity);
				// The vertical offset is half of screen height minus four menu widths minus 81
				// density-scaled pixels. With height 1280, menu width 200 and density 2, it is
				// (1280 - 800 - 162) / 2 = 159.
				windowParams.y = fromView.getTop() + 
						(int)((Configure.screenHeight - Configure.menuWidth*4 - 81*Configure.screenDensity)/2);

				windowParams.alpha = 0.8f;
				windowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
				windowParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
				windowParams.format = PixelFormat.TRANSPARENT;

				iv_drag = new ImageView(getContext());
				iv_drag.setImageBitmap(bitmap);
				windowManager.addView(iv_drag, windowParams);
				Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.w_del_done);
				iv_drag.startAnimation(animation);
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
			}
		});
		fromView.startAnimation(animation);
	}
	
	final void stopDrag() {
		if (iv_drag != null) {
			windowManager.removeView(iv_drag);
			iv_drag = null;
		}
	}
	/**
	 * Returns true for every event while dragging, so the grid itself does not scroll during a
	 * drag.
	 */
	public boolean onTouchEvent(MotionEvent ev) {
		boolean flag = true;
		if (iv_drag == null
				|| dragPosition == AdapterView.INVALID_POSITION) {
			flag = super.onTouchEvent(ev);
		} else {
			int x = (int) ev.getX();
			int y = (int) ev.getY();
			switch (ev.getAction()) {
			case MotionEvent.ACTION_MOVE:
				ismoved = true;
				if (!isdraged) {
					isdraged = true;
					onDrag(x, y);
					isdraged = false;
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				stopDrag();
				mOnEventChangeListener.onEventChange(new EventChange(EventChange.END_DRAG_EVENT, null));
				Configure.isMove = false;
				ismoved = false;
				break;
			}
		}
		return flag;
	}

	/**
	 * Folds the touch y into one screen height, subtracts the same vertical offset used in
	 * startDrag, and places the overlay there. With height 1280 and offset 159, y = 1400 gives
	 * 1400 - 1280 - 159 = -39.
	 */
	private void onDrag(int x, int y) {
		if (iv_drag != null) {
			moveFlag++;
			windowParams.alpha = 0.8f;
			if (y < 0) {
				int div = Math.abs(y / Configure.screenHeight) + 1;
				windowParams.y = Configure.screenHeight * div
						- Math.abs(y)
						- (int) ((Configure.screenHeight
								- Configure.menuWidth * 4 - 81 * Configure.screenDensity) / 2);
			} else {
				int div = y / Configure.screenHeight;
				windowParams.y = y
						- (Configure.screenHeight * div) 
						-(int) ((Configure.screenHeight
								- Configure.menuWidth * 4 - 81 * Configure.screenDensity) / 2);
			}
			windowParams.x = x - (int) (27 * Configure.screenDensity);
			windowManager.updateViewLayout(iv_drag, windowParams);
			// Page up fires when the overlay top is above the window. Page down fires when its
			// bottom comes within the offset of the screen bottom, for example past y = 971 with
			// height 1280, offset 159 and a 150-pixel image. Otherwise the cell under the overlay
			// is reported on every move, even when it is the same cell.
			if(windowParams.y < 0&& moveFlag >= 3){
				moveFlag = 0;
				mOnEventChangeListener.onEventChange(new EventChange(EventChange.PAGE_UP_EVENT, null));
			}
			else if( (Configure.screenHeight - windowParams.y - iv_drag.getHeight())
					 - (int) ((Configure.screenHeight
								- Configure.menuWidth * 4 - 81 * Configure.screenDensity) / 2) < 0
					&& moveFlag >= 3){
				moveFlag = 0;
				mOnEventChangeListener.onEventChange(new EventChange(EventChange.PAGE_DOWN_EVENT, null));
			}else{
				int temp = pointToPosition(windowParams.x , windowParams.y);
				if(temp != AdapterView.INVALID_POSITION){
					mOnEventChangeListener.onEventChange(new EventChange(EventChange.ITEM_CHANGE_EVENT, temp + ""));
				}
			}
		}
	}
	public void setOnEventChangeListener(OnEventChangeListener onEventChangeListener){
		this.mOnEventChangeListener = onEventChangeListener;
	}
}
