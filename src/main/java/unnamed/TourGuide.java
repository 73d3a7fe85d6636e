package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * First-use guide: dims the screen except a hole around one view and shows a tool tip beside it.
 * Each step is a TourGuide with a tool tip, an optional overlay and its target (playOn); a handler
 * TourGuide plays a Sequence of steps (playInSequence), moving on with next() and ending with
 * cleanUp().
 */
public class TourGuide {

	/**
	 * The dimmed layer of a step: its colour, the shape and padding of the hole around the target,
	 * and what a tap on it does.
	 */
	public static class Overlay {
		public enum Style {
			RECTANGLE, ROUNDED_RECTANGLE, CIRCLE, NO_HOLE
		}

		/**
		 * Black with alpha 0x99, which is 153 of 255, about 60% cover.
		 */
		int backgroundColor = Color.parseColor("#99000000");
		Style style = Style.RECTANGLE;
		int radius = 0;
		/**
		 * The default is 10 px around the target.
		 */
		int holePadding = 10;
		View.OnClickListener onClickListener;

		public Overlay setBackgroundColor(int color) {
			this.backgroundColor = color;
			return this;
		}

		public Overlay setStyle(Style style) {
			this.style = style;
			return this;
		}

		/** Corner radius (pixels) of a ROUNDED_RECTANGLE hole */
		public Overlay setRoundedCornerRadius(int radius) {
			this.radius = radius;
			return this;
		}

		public Overlay setRadius(int radius) {
			return setRoundedCornerRadius(radius);
		}

		/** Space (pixels) between the target and the edge of the hole */
		public Overlay setHolePadding(int padding) {
			this.holePadding = padding;
			return this;
		}

		public Overlay setPadding(int padding) {
			return setHolePadding(padding);
		}

		public Overlay setOnClickListener(View.OnClickListener listener) {
			this.onClickListener = listener;
			return this;
		}
	}

	private final Activity activity;
	private ToolTip toolTip;
	private Overlay overlay;
	private View target;

	private Sequence sequence;
	/**
	 * -1 means before the first step. next() raises it before it is used.
	 */
	private int step = -1;
	/**
	 * The layer now on screen, or null.
	 */
	private GuideLayer layer;

	private TourGuide(Activity activity) {
		this.activity = activity;
	}

	public static TourGuide init(Activity activity) {
		return new TourGuide(activity);
	}

	public static TourGuide create(Activity activity) {
		return init(activity);
	}

	public TourGuide setToolTip(ToolTip toolTip) {
		this.toolTip = toolTip;
		return this;
	}

	public TourGuide setOverlay(Overlay overlay) {
		this.overlay = overlay;
		return this;
	}

	/** The view this step highlights; the step is shown when its sequence reaches it */
	public TourGuide playOn(View target) {
		this.target = target;
		return this;
	}

	/** Plays the steps of the sequence from the first */
	public TourGuide playInSequence(Sequence sequence) {
		// Ends any guide already playing before the new sequence starts.
		cleanUp();
		this.sequence = sequence;
		this.step = -1;
		next();
		return this;
	}

	public TourGuide setSequence(Sequence sequence) {
		return playInSequence(sequence);
	}

	/** Moves to the next step of the sequence; after the last one the guide ends */
	public void next() {
		// The old step's layer goes first, so at most one layer is ever on screen.
		removeLayer();
		if (sequence == null) {
			return;
		}
		step++;
		// Past the last step the guide ends. An empty sequence ends at once.
		if (step >= sequence.tours.size()) {
			cleanUp();
			return;
		}
		if (sequence.stepListener != null) {
			// Receives the index, from 0, of the step about to be shown.
			sequence.stepListener.onStep(step);
		}
		show(sequence.tours.get(step));
	}

	/** Ends the guide and removes what it shows */
	public void cleanUp() {
		removeLayer();
		sequence = null;
		step = -1;
	}

	private void removeLayer() {
		// A layer that was never added, or is already removed, is simply dropped.
		if (layer != null && layer.getParent() != null) {
			((ViewGroup) layer.getParent()).removeView(layer);
		}
		layer = null;
	}

	private void show(final TourGuide tour) {
		// Uses the step's own overlay, otherwise the sequence's default, otherwise a plain one.
		final Overlay ov = tour.overlay != null ? tour.overlay : sequence.defaultOverlay != null
				? sequence.defaultOverlay : new Overlay();
		final ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
		final GuideLayer guide = new GuideLayer(activity, ov);
		layer = guide;
		final Sequence.SequenceType type = sequence.type;
		guide.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With OVERLAY_LISTENER, a set listener replaces moving on. Only next() or
				// cleanUp() from it will end the step.
				if (type == Sequence.SequenceType.OVERLAY_LISTENER && ov.onClickListener != null) {
					ov.onClickListener.onClick(v);
				} else {
					next();
				}
			}
		});
		// Added to the decor view so the layer covers the whole window content.
		decor.addView(guide, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		// The target's place is known only once it has been laid out.
		decor.post(new Runnable() {
			@Override
			public void run() {
				// The step may have changed before this runs. A layer that is no longer current is
				// not placed.
				if (layer != guide) {
					return;
				}
				guide.place(tour.target, tour.toolTip);
			}
		});
	}

	/** The dimmed layer with its hole and tool tip */
	static class GuideLayer extends FrameLayout {
		private final Overlay overlay;
		private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		private RectF hole;

		GuideLayer(Context context, Overlay overlay) {
			super(context);
			this.overlay = overlay;
			// FrameLayout skips onDraw by default. This turns it on.
			setWillNotDraw(false);
			// Clickable, so every tap on the layer, the hole included, is caught and never reaches
			// the views beneath.
			setClickable(true);
		}

		void place(View target, ToolTip tip) {
			int[] me = new int[2];
			// Both positions are in window coordinates. Subtracting the layer's own position turns
			// them into the layer's coordinates.
			getLocationInWindow(me);
			// No hole is made if the target is missing, not yet laid out (width 0), or the style
			// is NO_HOLE. The tip is then centred.
			if (target != null && target.getWidth() > 0 && overlay.style != Overlay.Style.NO_HOLE) {
				int[] loc = new int[2];
				target.getLocationInWindow(loc);
				int p = overlay.holePadding;
				// Example: a target at (100, 300), 80x40, in a layer at (0, 0), with padding 10,
				// gives a hole from 90,290 to 190,350.
				hole = new RectF(loc[0] - me[0] - p, loc[1] - me[1] - p, loc[0] - me[0] + target.getWidth() + p,
						loc[1] - me[1] + target.getHeight() + p);
			}
			if (tip != null) {
				TextView tv = new TextView(getContext());
				tv.setText(tip.description);
				tv.setTextColor(tip.textColor);
				tv.setGravity(Gravity.CENTER);
				int pad = (int) (12 * getResources().getDisplayMetrics().density);
				tv.setPadding(pad, pad, pad, pad);
				if (tip.background != null) {
					tv.setBackground(tip.background);
				} else {
					tv.setBackgroundColor(Color.WHITE);
				}
				if (tip.shadow) {
					tv.setElevation(4 * getResources().getDisplayMetrics().density);
				}
				int width = tip.width > 0 ? tip.width : LayoutParams.WRAP_CONTENT;
				LayoutParams lp = new LayoutParams(width, LayoutParams.WRAP_CONTENT);
				// Measured here so its size is known before placing. A set width is exact.
				// Otherwise the width is at most the layer's.
				tv.measure(MeasureSpec.makeMeasureSpec(tip.width > 0 ? tip.width : getWidth(),
						tip.width > 0 ? MeasureSpec.EXACTLY : MeasureSpec.AT_MOST),
						MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.AT_MOST));
				float centerX = hole != null ? hole.centerX() : getWidth() / 2f;
				int left = (int) (centerX - tv.getMeasuredWidth() / 2f);
				// Centred on the hole, then pushed back inside the layer's left and right edges.
				left = Math.max(0, Math.min(left, getWidth() - tv.getMeasuredWidth()));
				int top;
				if (hole == null) {
					top = (getHeight() - tv.getMeasuredHeight()) / 2;
				} else if ((tip.gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.TOP) {
					// Above the hole, the tip's bottom meets the hole's top.
					top = (int) hole.top - tv.getMeasuredHeight();
				} else {
					top = (int) hole.bottom;
				}
				lp.leftMargin = left;
				// Never above the layer's top. A tip taller than the space above the hole then
				// overlaps it.
				lp.topMargin = Math.max(0, top);
				addView(tv, lp);
			}
			invalidate();
		}

		@Override
		protected void onDraw(Canvas canvas) {
			paint.setColor(overlay.backgroundColor);
			paint.setStyle(Paint.Style.FILL);
			Path path = new Path();
			// EVEN_ODD cuts the hole shape out of the full rectangle.
			path.setFillType(Path.FillType.EVEN_ODD);
			path.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
			if (hole != null) {
				switch (overlay.style) {
				case CIRCLE:
					// The circle's diameter is the hole's longer side, so the hole's corners fall
					// outside the circle.
					path.addCircle(hole.centerX(), hole.centerY(), Math.max(hole.width(), hole.height()) / 2f,
							Path.Direction.CW);
					break;
				case ROUNDED_RECTANGLE:
					path.addRoundRect(hole, overlay.radius, overlay.radius, Path.Direction.CW);
					break;
				case RECTANGLE:
					path.addRect(hole, Path.Direction.CW);
					break;
				default:
					break;
				}
			}
			canvas.drawPath(path, paint);
		}
	}
}
