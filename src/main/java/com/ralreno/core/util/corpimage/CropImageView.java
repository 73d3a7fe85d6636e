package com.ralreno.core.util.corpimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import java.util.ArrayList;

import unnamed.CropHighlight;

/**
 * Shows the picture being cropped, fitted into the view, with the crop boxes over it; a box is
 * dragged to move it, or by its lower right corner to resize it.
 */
public class CropImageView extends ImageView {

    public ArrayList<CropHighlight> highlights = new ArrayList<CropHighlight>();

    private CropHighlight moving;
    private boolean resizing;
    private float lastX;
    private float lastY;

    public CropImageView(Context context) {
        super(context);
        // MATRIX scale type is needed, or the matrix set in fit() would be ignored.
        setScaleType(ScaleType.MATRIX);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
    }

    /** shows the picture fitted and centred in the view */
    public void setImageBitmapResetBase(Bitmap bitmap) {
        setImageBitmap(bitmap);
        fit();
    }

    /**
     * Example: a 1000×500 picture in a 500×500 view is scaled by 0.5 to 500×250 and moved down 125
     * to centre it.
     */
    private void fit() {
        // Before layout the size is 0, so fitting waits for onSizeChanged.
        if (getDrawable() == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        Matrix m = new Matrix();
        m.setRectToRect(new RectF(0, 0, getDrawable().getIntrinsicWidth(), getDrawable().getIntrinsicHeight()),
                new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        setImageMatrix(m);
        // Boxes get the same matrix as the picture, so they stay over the same part of it.
        for (CropHighlight h : highlights) {
            h.setMatrix(m);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fit();
    }

    public void addHighlight(CropHighlight highlight) {
        highlights.add(highlight);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (CropHighlight h : highlights) {
            h.draw(canvas);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                moving = null;
                // The corner is tested before the body, so a touch on a corner resizes rather than
                // moves; the first box in the list that is hit wins.
                for (CropHighlight h : highlights) {
                    if (h.onCorner(event.getX(), event.getY())) {
                        moving = h;
                        resizing = true;
                        break;
                    }
                    if (h.contains(event.getX(), event.getY())) {
                        moving = h;
                        resizing = false;
                        break;
                    }
                }
                if (moving != null) {
                    for (CropHighlight h : highlights) {
                        h.setFocus(h == moving);
                    }
                    invalidate();
                }
                lastX = event.getX();
                lastY = event.getY();
                // DOWN is always consumed, or the later MOVE and UP events would not arrive.
                return true;
            case MotionEvent.ACTION_MOVE:
                if (moving != null) {
                    float dx = event.getX() - lastX;
                    float dy = event.getY() - lastY;
                    if (resizing) {
                        moving.growBy(dx, dy);
                    } else {
                        moving.moveBy(dx, dy);
                    }
                }
                // The last point moves on with every event, so dx and dy are steps since the
                // previous event, not since DOWN.
                lastX = event.getX();
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                moving = null;
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
