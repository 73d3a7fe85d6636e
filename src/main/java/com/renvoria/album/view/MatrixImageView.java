package com.renvoria.album.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * Image view of the album pager: the picture fits the view, pinch or double tap zooms (up to 4x),
 * a zoomed picture can be dragged, a single tap goes to the listener.
 */
public class MatrixImageView extends ImageView {

    public interface OnSingleTapListener {
        void onSingleTap();
    }

    private static final float MAX_SCALE = 4f;

    private final Matrix matrix = new Matrix();
    private float baseScale = 1f;
    private OnSingleTapListener singleTapListener;
    private final GestureDetector gestureDetector;
    private final ScaleGestureDetector scaleDetector;

    public MatrixImageView(Context context) {
        this(context, null);
    }

    public MatrixImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // MATRIX scaling is needed so that setImageMatrix decides how the picture is drawn.
        setScaleType(ScaleType.MATRIX);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true on down lets the detector receive the rest of the gesture: taps,
                // double taps and scrolls.
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (singleTapListener != null) {
                    singleTapListener.onSingleTap();
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Double tap toggles: a zoomed picture goes back to its fitted size, and otherwise
                // it doubles around the tap point, within the limits of scaleBy.
                if (isZoomed()) {
                    fit();
                } else {
                    scaleBy(2f, e.getX(), e.getY());
                }
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                // Unzoomed drags are left unhandled here.
                if (!isZoomed()) {
                    return false;
                }
                matrix.postTranslate(-dx, -dy);
                keepInside();
                setImageMatrix(matrix);
                return true;
            }
        });
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                scaleBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
    }

    public void setOnSingleTapListener(OnSingleTapListener listener) {
        this.singleTapListener = listener;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // Fits each new picture. fit returns early while the view has no size yet, and
        // onSizeChanged fits it later.
        fit();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fit();
    }

    /** True when the picture is shown larger than its fitted size. */
    public boolean isZoomed() {
        // The 1% margin keeps float rounding from counting a fitted picture as zoomed.
        return currentScale() > baseScale * 1.01f;
    }

    private float currentScale() {
        float[] values = new float[9];
        matrix.getValues(values);
        // Scaling here is always uniform and never rotated, so the x scale is the zoom level.
        return values[Matrix.MSCALE_X];
    }

    private void fit() {
        Drawable d = getDrawable();
        if (d == null || getWidth() == 0 || getHeight() == 0
                || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
            return;
        }
        float dw = d.getIntrinsicWidth();
        float dh = d.getIntrinsicHeight();
        // The smaller ratio keeps the whole picture visible. A 2000x1000 picture in a 1000x1000
        // view gets 0.5 and is centred 250 px from the top.
        baseScale = Math.min(getWidth() / dw, getHeight() / dh);
        matrix.reset();
        matrix.postScale(baseScale, baseScale);
        matrix.postTranslate((getWidth() - dw * baseScale) / 2f, (getHeight() - dh * baseScale) / 2f);
        setImageMatrix(matrix);
    }

    private void scaleBy(float factor, float px, float py) {
        float scale = currentScale();
        // The target is clamped between the fitted size and 4x, and factor is recomputed so
        // postScale lands on it exactly. For example, base 0.5, current 1.8 and factor 2 give
        // target 2.0 and factor about 1.11.
        float target = Math.max(baseScale, Math.min(baseScale * MAX_SCALE, scale * factor));
        factor = target / scale;
        matrix.postScale(factor, factor, px, py);
        keepInside();
        setImageMatrix(matrix);
    }

    /** Keeps the picture over the view: centred where it is smaller, no gap where it is larger. */
    private void keepInside() {
        Drawable d = getDrawable();
        if (d == null) {
            return;
        }
        RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        matrix.mapRect(rect);
        float dx = 0;
        float dy = 0;
        if (rect.width() <= getWidth()) {
            dx = (getWidth() - rect.width()) / 2f - rect.left;
        } else if (rect.left > 0) {
            dx = -rect.left;
        } else if (rect.right < getWidth()) {
            dx = getWidth() - rect.right;
        }
        if (rect.height() <= getHeight()) {
            dy = (getHeight() - rect.height()) / 2f - rect.top;
        } else if (rect.top > 0) {
            dy = -rect.top;
        } else if (rect.bottom < getHeight()) {
            dy = getHeight() - rect.bottom;
        }
        matrix.postTranslate(dx, dy);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Both detectors see every event; a pinch and taps or drags are recognised side by side.
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        if (isZoomed() && getParent() != null) {
            // a zoomed picture keeps the drag instead of the pager
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return true;
    }
}
