package com.ralreno.oncon.widget.photoview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

import unnamed.PhotoTapHelper;

/**
 * 可缩放的图片：双指缩放、拖动，双击在原大与两倍之间切换。
 */
public class PhotoView extends ImageView {

    private static final float MAX_SCALE = 4f;

    private final Matrix matrix = new Matrix();
    private float scale = 1f;
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;
    private PhotoTapHelper.OnPhotoTapListener photoTapListener;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float factor = detector.getScaleFactor();
                // The zoom stays between 1 and MAX_SCALE; the factor is recomputed so the matrix
                // gets only the allowed part, e.g. at 3.5 a factor of 1.5 is applied as 4/3.5.
                float target = Math.max(1f, Math.min(MAX_SCALE, scale * factor));
                factor = target / scale;
                scale = target;
                matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                applyMatrix();
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                // Dragging pans only a zoomed picture.
                if (scale > 1f) {
                    matrix.postTranslate(-dx, -dy);
                    applyMatrix();
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Any zoom above 1 goes back to fitting the view; at 1 it zooms to 2x round the
                // tapped point.
                if (scale > 1f) {
                    resetMatrix();
                } else {
                    scale = 2f;
                    matrix.postScale(2f, 2f, e.getX(), e.getY());
                    applyMatrix();
                }
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (photoTapListener != null && getDrawable() != null) {
                    float[] pts = {e.getX(), e.getY()};
                    Matrix inverse = new Matrix();
                    // View coordinates are mapped back into drawable pixels, then divided by the
                    // drawable size; e.g. pixel 50 of a 200 px wide drawable gives 0.25.
                    getImageMatrix().invert(inverse);
                    inverse.mapPoints(pts);
                    Drawable d = getDrawable();
                    // max(1, ...) avoids dividing by zero or a negative size for drawables without
                    // an intrinsic size.
                    float x = pts[0] / Math.max(1, d.getIntrinsicWidth());
                    float y = pts[1] / Math.max(1, d.getIntrinsicHeight());
                    if (x >= 0 && x <= 1 && y >= 0 && y <= 1) {
                        photoTapListener.onPhotoTap(PhotoView.this, x, y);
                        return true;
                    }
                }
                // Taps outside the picture, or with no listener, become an ordinary click.
                return performClick();
            }
        });
    }

    /** 点在图片上时回调，坐标为图片宽高的比例 */
    public void setOnPhotoTapListener(PhotoTapHelper.OnPhotoTapListener listener) {
        photoTapListener = listener;
    }

    private void applyMatrix() {
        // The matrix only takes effect with the MATRIX scale type.
        setScaleType(ScaleType.MATRIX);
        setImageMatrix(matrix);
    }

    /** 按视图大小居中显示整张图 */
    private void resetMatrix() {
        scale = 1f;
        matrix.reset();
        Drawable d = getDrawable();
        // Without a drawable or a laid-out size only the matrix and scale are reset; nothing is
        // applied.
        if (d != null && getWidth() > 0 && getHeight() > 0 && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0) {
            float s = Math.min((float) getWidth() / d.getIntrinsicWidth(), (float) getHeight() / d.getIntrinsicHeight());
            matrix.postScale(s, s);
            matrix.postTranslate((getWidth() - d.getIntrinsicWidth() * s) / 2, (getHeight() - d.getIntrinsicHeight() * s) / 2);
            applyMatrix();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        resetMatrix();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        resetMatrix();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        // Both detectors see every event, and returning true keeps the whole gesture coming to
        // this view.
        return true;
    }
}
