package unnamed;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

/**
 * The crop box over the picture being cropped: kept in picture coordinates (cropRect), shown
 * through the view's image matrix; the rest of the picture is dimmed. It can be moved, or (unless
 * its ratio is fixed) resized from its lower right corner.
 */
public class CropHighlight {
    private final View view;
    private Matrix matrix;
    private Rect imageRect;
    private RectF cropRect;
    private boolean circle;
    private boolean maintainAspect;
    private boolean focused;
    private final Paint dim = new Paint();
    private final Paint outline = new Paint();

    public CropHighlight(View view) {
        this.view = view;
        dim.setColor(0x88000000);
        outline.setStyle(Paint.Style.STROKE);
        outline.setStrokeWidth(3f);
        outline.setAntiAlias(true);
    }

    public void setup(Matrix matrix, Rect imageRect, RectF cropRect, boolean circle, boolean maintainAspect) {
        this.matrix = new Matrix(matrix);
        this.imageRect = imageRect;
        this.cropRect = cropRect;
        this.circle = circle;
        this.maintainAspect = circle || maintainAspect;
    }

    public void setFocus(boolean focused) {
        this.focused = focused;
    }

    public boolean hasFocus() {
        return focused;
    }

    public void setMatrix(Matrix matrix) {
        this.matrix = new Matrix(matrix);
    }

    /** the box on the screen */
    public RectF getDrawRect() {
        RectF r = new RectF(cropRect);
        matrix.mapRect(r);
        return r;
    }

    /** the box in picture pixels */
    public Rect getCropRect() {
        return new Rect((int) cropRect.left, (int) cropRect.top, (int) cropRect.right, (int) cropRect.bottom);
    }

    public boolean isCircle() {
        return circle;
    }

    /** true when the screen point is on the box's lower right corner (resizing) */
    public boolean onCorner(float x, float y) {
        RectF d = getDrawRect();
        float slop = 40f;
        return Math.abs(x - d.right) < slop && Math.abs(y - d.bottom) < slop;
    }

    public boolean contains(float x, float y) {
        return getDrawRect().contains(x, y);
    }

    /** moves the box by a distance on the screen, kept inside the picture */
    public void moveBy(float dx, float dy) {
        float scale = scale();
        float mx = dx / scale;
        float my = dy / scale;
        cropRect.offset(mx, my);
        cropRect.offset(Math.max(0, imageRect.left - cropRect.left), Math.max(0, imageRect.top - cropRect.top));
        cropRect.offset(Math.min(0, imageRect.right - cropRect.right), Math.min(0, imageRect.bottom - cropRect.bottom));
        view.invalidate();
    }

    /** grows or shrinks the box from its lower right corner, keeping its ratio when fixed */
    public void growBy(float dx, float dy) {
        float scale = scale();
        float w = cropRect.width() + dx / scale;
        float h = cropRect.height() + dy / scale;
        if (maintainAspect) {
            float ratio = cropRect.width() / cropRect.height();
            h = w / ratio;
        }
        w = Math.max(25f, Math.min(w, imageRect.right - cropRect.left));
        h = Math.max(25f, Math.min(h, imageRect.bottom - cropRect.top));
        if (maintainAspect) {
            float ratio = cropRect.width() / cropRect.height();
            if (w / ratio > h) {
                w = h * ratio;
            } else {
                h = w / ratio;
            }
        }
        cropRect.right = cropRect.left + w;
        cropRect.bottom = cropRect.top + h;
        view.invalidate();
    }

    private float scale() {
        float[] v = new float[9];
        matrix.getValues(v);
        return v[Matrix.MSCALE_X] == 0 ? 1f : v[Matrix.MSCALE_X];
    }

    public void draw(Canvas canvas) {
        RectF d = getDrawRect();
        Path outside = new Path();
        outside.addRect(0, 0, view.getWidth(), view.getHeight(), Path.Direction.CW);
        Path box = new Path();
        if (circle) {
            box.addOval(d, Path.Direction.CW);
        } else {
            box.addRect(d, Path.Direction.CW);
        }
        outside.op(box, Path.Op.DIFFERENCE);
        canvas.drawPath(outside, dim);
        outline.setColor(focused ? Color.WHITE : Color.GRAY);
        canvas.drawPath(box, outline);
    }
}
