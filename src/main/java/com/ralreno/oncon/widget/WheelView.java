package com.ralreno.oncon.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.widget.Scroller;

import java.util.LinkedList;
import java.util.List;

import unnamed.ArrayWheelAdapter;
import unnamed.WheelChangeListener;
import unnamed.WheelScrollListener;

/**
 * Vertical picker wheel: shows a few labels around the current one, scrolls and flings with the
 * finger and settles on the nearest label. Change listeners hear each new current item, scroll
 * listeners the start and end of a scroll.
 */
public class WheelView extends View {
	private static final int DEFAULT_VISIBLE_ITEMS = 5;

	private String[] items = new String[0];
	private int currentItem = 0;
	private int visibleItems = DEFAULT_VISIBLE_ITEMS;
	/** a cyclic wheel goes on from the last item to the first and back */
	private boolean cyclic;

	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint currentPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint linePaint = new Paint();

	private final Scroller scroller;
	private VelocityTracker velocityTracker;
	private float lastY;
	/** pixels scrolled away from the current item; positive shows later items */
	private int scrollOffset;
	private boolean scrolling;

	private final List<WheelChangeListener> changingListeners = new LinkedList<WheelChangeListener>();
	private final List<WheelScrollListener> scrollingListeners = new LinkedList<WheelScrollListener>();

	public WheelView(Context context) {
		super(context);
		scroller = new Scroller(context);
		initPaints();
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context);
		initPaints();
	}

	public WheelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		scroller = new Scroller(context);
		initPaints();
	}

	private void initPaints() {
		float size = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, getResources().getDisplayMetrics());
		textPaint.setTextSize(size);
		textPaint.setColor(Color.GRAY);
		textPaint.setTextAlign(Paint.Align.CENTER);
		currentPaint.setTextSize(size);
		currentPaint.setColor(Color.BLACK);
		currentPaint.setTextAlign(Paint.Align.CENTER);
		linePaint.setColor(Color.LTGRAY);
	}

	public void setItems(String[] items) {
		this.items = items == null ? new String[0] : items;
		// Shrinking the list pulls the current item back to the last one (0 when empty); no change
		// listener is told.
		if (currentItem >= this.items.length) {
			currentItem = Math.max(0, this.items.length - 1);
		}
		scrollOffset = 0;
		requestLayout();
		invalidate();
	}

	/** Shows the adapter's items (their texts) as the labels of the wheel. */
	public void setViewAdapter(ArrayWheelAdapter<?> adapter) {
		// A null adapter gives an empty wheel; a null text becomes a null label, skipped when
		// drawn and measured as empty.
		int count = adapter == null ? 0 : adapter.getItemsCount();
		String[] labels = new String[count];
		for (int i = 0; i < count; i++) {
			CharSequence text = adapter.getItemText(i);
			labels[i] = text == null ? null : text.toString();
		}
		setItems(labels);
	}

	public void setCyclic(boolean cyclic) {
		this.cyclic = cyclic;
		invalidate();
	}

	/** the item index shown at index, wrapped around on a cyclic wheel; -1 when there is none */
	private int itemIndex(int index) {
		if (cyclic && items.length > 0) {
			// Wraps both ways, e.g. with 5 items index -1 gives 4 and index 7 gives 2.
			return ((index % items.length) + items.length) % items.length;
		}
		return index < 0 || index >= items.length ? -1 : index;
	}

	public void setVisibleItems(int count) {
		visibleItems = count;
		requestLayout();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void setCurrentItem(int index) {
		if (items.length == 0) {
			return;
		}
		// A cyclic wheel wraps the index; any other clamps it to the first or last item.
		index = cyclic ? itemIndex(index) : Math.max(0, Math.min(items.length - 1, index));
		// Listeners hear only a real change, but the scroll offset is reset either way.
		if (index != currentItem) {
			int old = currentItem;
			currentItem = index;
			for (WheelChangeListener listener : changingListeners) {
				listener.onWheelChanged(this, old, currentItem);
			}
		}
		scrollOffset = 0;
		invalidate();
	}

	public void addChangingListener(WheelChangeListener listener) {
		changingListeners.add(listener);
	}

	public void removeChangingListener(WheelChangeListener listener) {
		changingListeners.remove(listener);
	}

	public void addScrollingListener(WheelScrollListener listener) {
		scrollingListeners.add(listener);
	}

	public void removeScrollingListener(WheelScrollListener listener) {
		scrollingListeners.remove(listener);
	}

	private int getItemHeight() {
		Paint.FontMetrics fm = currentPaint.getFontMetrics();
		// One row is twice the text height, leaving half a line of space round each label.
		return (int) ((fm.descent - fm.ascent) * 2);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = getSuggestedMinimumWidth();
		for (String item : items) {
			width = Math.max(width, (int) currentPaint.measureText(item == null ? "" : item));
		}
		width += getPaddingLeft() + getPaddingRight();
		// Tall enough for visibleItems rows; the width is that of the widest label.
		int height = getItemHeight() * visibleItems + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int itemHeight = getItemHeight();
		float centerX = getWidth() / 2f;
		float centerY = getHeight() / 2f;
		Paint.FontMetrics fm = currentPaint.getFontMetrics();
		float baseline = -(fm.ascent + fm.descent) / 2f;
		// One row more than half is drawn on each side so labels scroll in at the edges, e.g. 5
		// visible items draw rows -3 to 3.
		int half = visibleItems / 2 + 1;
		for (int i = -half; i <= half; i++) {
			int index = itemIndex(currentItem + i);
			if (index < 0 || items[index] == null) {
				continue;
			}
			float y = centerY + i * itemHeight - scrollOffset + baseline;
			// Only the centre row at rest gets the dark paint; while scrolling every label is
			// grey.
			canvas.drawText(items[index], centerX, y, i == 0 && scrollOffset == 0 ? currentPaint : textPaint);
		}
		// The two lines frame the centre row.
		canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, linePaint);
		canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, linePaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled() || items.length == 0) {
			return false;
		}
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(event);
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			scroller.forceFinished(true);
			lastY = event.getY();
			// Keeps a scrolling parent from taking the drag over.
			getParent().requestDisallowInterceptTouchEvent(true);
			startScrolling();
			break;
		case MotionEvent.ACTION_MOVE:
			// Moving the finger up gives a positive delta, which shows later items.
			int delta = (int) (lastY - event.getY());
			lastY = event.getY();
			doScroll(delta);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			velocityTracker.computeCurrentVelocity(1000);
			// Negated so the fling runs in the same direction as scrollOffset.
			int velocity = (int) -velocityTracker.getYVelocity();
			velocityTracker.recycle();
			velocityTracker = null;
			int itemHeight = getItemHeight();
			// A cyclic wheel gets bounds it will not reach; any other stops at the first and last
			// item.
			int minY = cyclic ? Integer.MIN_VALUE / 2 : -currentItem * itemHeight;
			int maxY = cyclic ? Integer.MAX_VALUE / 2 : (items.length - 1 - currentItem) * itemHeight;
			scroller.fling(0, scrollOffset, 0, velocity, 0, 0, minY, maxY);
			// settle on the item nearest to where the fling stops
			int finalY = Math.round(scroller.getFinalY() / (float) itemHeight) * itemHeight;
			// E.g. with 60 px rows a fling ending at 170 is moved to 180, then kept within the
			// bounds.
			scroller.setFinalY(Math.max(minY, Math.min(maxY, finalY)));
			postInvalidateOnAnimation();
			break;
		}
		return true;
	}

	@Override
	public void computeScroll() {
		// While the scroller runs it drives the offset through doScroll, so the non-cyclic limits
		// still apply.
		if (scroller.computeScrollOffset()) {
			doScroll(scroller.getCurrY() - scrollOffset);
			postInvalidateOnAnimation();
		} else if (scrolling && velocityTracker == null) {
			finishScrolling();
		}
	}

	private void startScrolling() {
		// Scroll listeners hear onScrollStart once per scroll, not on each touch down.
		if (!scrolling) {
			scrolling = true;
			for (WheelScrollListener listener : scrollingListeners) {
				listener.onScrollStart(this);
			}
		}
	}

	private void finishScrolling() {
		scrolling = false;
		// E.g. an offset of 130 with 60 px rows moves the current item on by 2.
		int itemHeight = getItemHeight();
		// the nearest item becomes the current one and the offset goes back to zero
		setCurrentItem(currentItem + Math.round(scrollOffset / (float) itemHeight));
		for (WheelScrollListener listener : scrollingListeners) {
			listener.onScrollEnd(this);
		}
		invalidate();
	}

	/** moves by delta pixels; a wheel that is not cyclic goes no further than the first and the last item */
	private void doScroll(int delta) {
		int itemHeight = getItemHeight();
		scrollOffset += delta;
		if (!cyclic) {
			int minY = -currentItem * itemHeight;
			int maxY = (items.length - 1 - currentItem) * itemHeight;
			// E.g. current item 2 of 5 with 60 px rows allows offsets from -120 to 120.
			scrollOffset = Math.max(minY, Math.min(maxY, scrollOffset));
		}
		invalidate();
	}
}
