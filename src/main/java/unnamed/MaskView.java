package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

/**
 * Dims everything but a clear window (the centre rect) with a frame and corner marks, where a
 * card is to be placed for scanning.
 */
public class MaskView extends View {

    private final Paint maskPaint = new Paint();
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint cornerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Rect centerRect;

    public MaskView(Context context) {
        super(context);
        // Black with 0x99 alpha, about 60% opaque.
        maskPaint.setColor(0x99000000);
        framePaint.setColor(Color.WHITE);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(2);
        cornerPaint.setColor(Color.GREEN);
        cornerPaint.setStyle(Paint.Style.FILL);
    }

    /**
     * The view redraws at once; the rect is in this view's coordinates.
     */
    public void setCenterRect(Rect rect) {
        this.centerRect = rect;
        invalidate();
    }

    public Rect getCenterRect() {
        return centerRect;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn, not even the dim, until a rect is set.
        if (centerRect == null) {
            return;
        }
        int w = getWidth();
        int h = getHeight();
        Rect r = centerRect;
        // Four bands (above, below, left and right) dim everything outside the rect and leave the
        // rect itself unpainted.
        canvas.drawRect(0, 0, w, r.top, maskPaint);
        canvas.drawRect(0, r.bottom, w, h, maskPaint);
        canvas.drawRect(0, r.top, r.left, r.bottom, maskPaint);
        canvas.drawRect(r.right, r.top, w, r.bottom, maskPaint);
        canvas.drawRect(r, framePaint);
        // Each corner arm is an eighth of the shorter side, e.g. 30 px for a 400x240 rect. Arms
        // are 6 px thick.
        int len = Math.min(r.width(), r.height()) / 8;
        int t = 6;
        // Two bars per corner, all drawn inside the rect.
        canvas.drawRect(r.left, r.top, r.left + len, r.top + t, cornerPaint);
        canvas.drawRect(r.left, r.top, r.left + t, r.top + len, cornerPaint);
        canvas.drawRect(r.right - len, r.top, r.right, r.top + t, cornerPaint);
        canvas.drawRect(r.right - t, r.top, r.right, r.top + len, cornerPaint);
        canvas.drawRect(r.left, r.bottom - t, r.left + len, r.bottom, cornerPaint);
        canvas.drawRect(r.left, r.bottom - len, r.left + t, r.bottom, cornerPaint);
        canvas.drawRect(r.right - len, r.bottom - t, r.right, r.bottom, cornerPaint);
        canvas.drawRect(r.right - t, r.bottom - len, r.right, r.bottom, cornerPaint);
    }
}
