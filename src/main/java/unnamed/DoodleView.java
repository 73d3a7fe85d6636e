package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The doodle board: shows the picture fitted to the view and the strokes over it. Touches go to
 * the TouchDetector set with setDefaultTouchDetector (a DoodleTouchHandler draws and zooms).
 * Strokes are kept in picture coordinates, so save() draws them onto the full-size picture.
 */
public class DoodleView extends FrameLayout implements Doodle {

    /** Pen size before setSize, in size units (dp). */
    private static final float DEFAULT_SIZE = 6f;

    private final Bitmap bitmap;
    private final DoodleListener listener;
    private final List<Stroke> strokes = new ArrayList<Stroke>();
    private Stroke currentStroke;

    private PenType pen = PenType.BRUSH;
    private ShapeType shape = ShapeType.HAND_WRITE;
    private PenColor color = new PenColor(Color.RED);
    /**
     * -1 means unset; the real default needs unitSize, which is known only after layout.
     */
    private float size = -1;
    /**
     * Picture pixels per dp, density / centreScale: density 2 with a 2000 px wide picture fitted
     * into 1000 px (centreScale 0.5) gives 4.
     */
    private float unitSize = 1;
    private float zoomerScale;
    private boolean drawableOutside;
    /**
     * Limits for the user's scale relative to the fitted size, 0.25 to 5 times by default.
     */
    private float minScale = 0.25f;
    private float maxScale = 5f;

    /** Scale and offset that fit the picture into the view. */
    private float centreScale = 1;
    private float centreTransX;
    private float centreTransY;
    /** The user's zoom and pan on top of the fit. */
    private float scale = 1;
    private float transX;
    private float transY;

    private boolean ready;
    private TouchDetector touchDetector;
    /** Where the finger is while drawing, in view coordinates, for the zoomer; negative when up. */
    private float touchX = -1;
    private float touchY = -1;
    private final Paint zoomerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path zoomerClip = new Path();

    public DoodleView(Context context, Bitmap bitmap, DoodleListener listener) {
        super(context);
        this.bitmap = bitmap;
        this.listener = listener;
        // FrameLayout skips onDraw by default; without this neither the picture nor the strokes
        // are drawn.
        setWillNotDraw(false);
        zoomerPaint.setStyle(Paint.Style.STROKE);
        zoomerPaint.setStrokeWidth(3);
        zoomerPaint.setColor(Color.WHITE);
    }

    /** A stroke of the pen, in picture coordinates. */
    private static class Stroke implements DoodleItem {
        final Path path = new Path();
        final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        float lastX;
        float lastY;

        Stroke(int color, float size) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setStrokeJoin(Paint.Join.ROUND);
            paint.setColor(color);
            paint.setStrokeWidth(size);
        }

        @Override
        public void draw(Canvas canvas) {
            canvas.drawPath(path, paint);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Keeps the previous fit; a zero size would make centreScale 0, and toX and toY divide by
        // it.
        if (bitmap == null || w == 0 || h == 0) {
            return;
        }
        // Fits inside, so the smaller ratio wins: a 2000x1000 picture in a 1000x1000 view gives
        // 0.5, with offsets 0 and 250.
        centreScale = Math.min((float) w / bitmap.getWidth(), (float) h / bitmap.getHeight());
        centreTransX = (w - bitmap.getWidth() * centreScale) / 2f;
        centreTransY = (h - bitmap.getHeight() * centreScale) / 2f;
        unitSize = getResources().getDisplayMetrics().density / centreScale;
        // onReady and the default pen size happen only on the first usable size; later resizes
        // only refit.
        if (!ready) {
            ready = true;
            // A size set before layout is kept; only an unset size becomes 6 dp in picture pixels.
            if (size <= 0) {
                size = DEFAULT_SIZE * unitSize;
            }
            if (listener != null) {
                listener.onReady(this);
            }
        }
        invalidate();
    }

    /**
     * Picture pixels to view pixels: the fit times the user's zoom.
     */
    private float totalScale() {
        return centreScale * scale;
    }

    /** View x to picture x. */
    public float toX(float viewX) {
        // Inverse of drawBoard's translate then scale.
        return (viewX - centreTransX - transX) / totalScale();
    }

    /** View y to picture y. */
    public float toY(float viewY) {
        return (viewY - centreTransY - transY) / totalScale();
    }

    private void drawBoard(Canvas canvas) {
        // Translate in view pixels first, then scale, so everything drawn after this uses picture
        // coordinates.
        canvas.translate(centreTransX + transX, centreTransY + transY);
        canvas.scale(totalScale(), totalScale());
        // The clip is in picture coordinates, so strokes past the picture's edges are hidden
        // unless drawing outside is allowed.
        if (!drawableOutside && bitmap != null) {
            canvas.clipRect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        }
        if (bitmap != null) {
            canvas.drawBitmap(bitmap, 0, 0, null);
        }
        for (Stroke stroke : strokes) {
            stroke.draw(canvas);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Restoring undoes drawBoard's transform and clip before the zoomer is drawn.
        int saved = canvas.save();
        drawBoard(canvas);
        canvas.restoreToCount(saved);

        // The zoomer shows only while a stroke is being drawn and its scale is above 0.
        if (zoomerScale > 0 && touchX >= 0 && currentStroke != null) {
            // the zoomer: a circle in a top corner showing the area under the finger magnified
            float radius = Math.min(getWidth(), getHeight()) / 6f;
            // The zoomer goes in the top corner away from the finger; a touch in the left half
            // puts it top right.
            float cx = touchX < getWidth() / 2f ? getWidth() - radius - 10 : radius + 10;
            float cy = radius + 10;
            saved = canvas.save();
            zoomerClip.reset();
            zoomerClip.addCircle(cx, cy, radius, Path.Direction.CW);
            canvas.clipPath(zoomerClip);
            canvas.drawColor(Color.BLACK);
            // Maps the touch point onto the circle's centre, magnified by zoomerScale.
            canvas.translate(cx, cy);
            canvas.scale(zoomerScale, zoomerScale);
            canvas.translate(-touchX, -touchY);
            drawBoard(canvas);
            canvas.restoreToCount(saved);
            // The border is drawn after the restore, so the circular clip does not cut it.
            canvas.drawCircle(cx, cy, radius, zoomerPaint);
        }
    }

    public void setDefaultTouchDetector(TouchDetector detector) {
        this.touchDetector = detector;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without a detector, touches get FrameLayout's default handling and nothing is drawn.
        if (touchDetector != null) {
            return touchDetector.onTouchEvent(event);
        }
        return super.onTouchEvent(event);
    }

    // ---- strokes, driven by DoodleTouchHandler ----

    void startStroke(float viewX, float viewY) {
        float x = toX(viewX);
        float y = toY(viewY);
        // Colour and size are fixed when the stroke starts, so later setColor or setSize calls
        // leave existing strokes unchanged.
        currentStroke = new Stroke(color.getColor(), size > 0 ? size : DEFAULT_SIZE * unitSize);
        currentStroke.path.moveTo(x, y);
        // a tap leaves a dot
        currentStroke.path.lineTo(x + 0.1f, y);
        currentStroke.lastX = x;
        currentStroke.lastY = y;
        // Added at once so it is drawn while in progress; cancelStroke removes it again.
        strokes.add(currentStroke);
        touchX = viewX;
        touchY = viewY;
        invalidate();
    }

    void moveStroke(float viewX, float viewY) {
        if (currentStroke == null) {
            return;
        }
        float x = toX(viewX);
        float y = toY(viewY);
        // Smooths the line: the previous point is the control point, and the curve ends at the
        // midpoint between it and the new point.
        currentStroke.path.quadTo(currentStroke.lastX, currentStroke.lastY,
                (x + currentStroke.lastX) / 2f, (y + currentStroke.lastY) / 2f);
        currentStroke.lastX = x;
        currentStroke.lastY = y;
        touchX = viewX;
        touchY = viewY;
        invalidate();
    }

    void endStroke() {
        if (currentStroke != null) {
            // Closes the gap from the last midpoint to the last real point.
            currentStroke.path.lineTo(currentStroke.lastX, currentStroke.lastY);
        }
        currentStroke = null;
        touchX = -1;
        touchY = -1;
        invalidate();
    }

    /** Drops the stroke being drawn (a second finger turned it into a zoom). */
    void cancelStroke() {
        if (currentStroke != null) {
            strokes.remove(currentStroke);
        }
        currentStroke = null;
        touchX = -1;
        touchY = -1;
        invalidate();
    }

    /** Zooms by factor around the view point (px, py), within the smallest and largest scale. */
    void zoomBy(float factor, float px, float py) {
        // Clamps the scale, then takes the factor actually applied: scale 4.5 times 2 clamps to 5,
        // giving a factor of 5 / 4.5.
        float newScale = Math.max(minScale, Math.min(maxScale, scale * factor));
        factor = newScale / scale;
        // Keeps the picture point under (px, py) fixed by scaling its offset from the fit origin
        // by the factor.
        transX = px - centreTransX - (px - centreTransX - transX) * factor;
        transY = py - centreTransY - (py - centreTransY - transY) * factor;
        scale = newScale;
        invalidate();
    }

    void panBy(float dx, float dy) {
        transX += dx;
        transY += dy;
        invalidate();
    }

    /** Removes all strokes. */
    public void clear() {
        // Also drops any stroke in progress, so a following moveStroke does nothing.
        strokes.clear();
        currentStroke = null;
        invalidate();
    }

    // ---- Doodle ----

    @Override
    public float getUnitSize() {
        return unitSize;
    }

    @Override
    public float getSize() {
        // Same fallback as startStroke while the size is unset.
        return size > 0 ? size : DEFAULT_SIZE * unitSize;
    }

    @Override
    public void setSize(float size) {
        // Takes effect from the next stroke.
        this.size = size;
    }

    @Override
    public void setPen(PenType pen) {
        this.pen = pen;
    }

    public PenType getPen() {
        return pen;
    }

    @Override
    public void setShape(ShapeType shape) {
        this.shape = shape;
    }

    public ShapeType getShape() {
        return shape;
    }

    @Override
    public void setColor(PenColor color) {
        this.color = color;
    }

    @Override
    public void setZoomerScale(float scale) {
        // Read on each draw, so it applies during the current or next stroke.
        this.zoomerScale = scale;
    }

    @Override
    public void setIsDrawableOutside(boolean drawableOutside) {
        this.drawableOutside = drawableOutside;
        invalidate();
    }

    @Override
    public void setDoodleMinScale(float minScale) {
        // The current scale is not changed; the next zoom step clamps to the new limit.
        this.minScale = minScale;
    }

    @Override
    public void setDoodleMaxScale(float maxScale) {
        this.maxScale = maxScale;
    }

    @Override
    public void save() {
        if (bitmap == null) {
            return;
        }
        // Strokes go onto a mutable full-size copy without the view's zoom, so the shown picture
        // is left unchanged.
        Bitmap result = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(result);
        for (Stroke stroke : strokes) {
            stroke.draw(canvas);
        }
        if (listener != null) {
            // The callback only redraws the board; the strokes are kept after saving.
            listener.onSaved(this, result, new Runnable() {
                @Override
                public void run() {
                    invalidate();
                }
            });
        }
    }
}
