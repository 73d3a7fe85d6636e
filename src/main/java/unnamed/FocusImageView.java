package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.widget.ImageView;

/**
 * The square frame shown where the camera focuses; size is its side in pixels.
 */
public class FocusImageView extends ImageView {

    private final int size;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public FocusImageView(Context context, int size) {
        super(context);
        this.size = size;
        paint.setColor(Color.GREEN);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(size, size);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Inset by half the stroke, since a stroke is centred on the rectangle's edge and would
        // otherwise be half clipped.
        float half = paint.getStrokeWidth() / 2;
        canvas.drawRect(half, half, getWidth() - half, getHeight() - half, paint);
        // Tick marks reach an eighth of the side inward from each edge's middle; a 160-pixel side
        // gives 20-pixel marks.
        float mark = getWidth() / 8f;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        canvas.drawLine(cx, half, cx, half + mark, paint);
        canvas.drawLine(cx, getHeight() - half - mark, cx, getHeight() - half, paint);
        canvas.drawLine(half, cy, half + mark, cy, paint);
        canvas.drawLine(getWidth() - half - mark, cy, getWidth() - half, cy, paint);
    }
}
