/*
 * Transformation that redraws a bitmap at its own size with rounded corners; the radius is given
 * in dp and converted to pixels from the system display density.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.DisplayMetrics;

public class RoundedCorners extends fg {
    /**
     * Per instance, so each transformation keeps its own radius.
     */
    private float radius = 0f;

    public RoundedCorners(Context context) {
        // Example: 5 dp at density 2.0 becomes a 10-pixel radius.
        this(context, 5);
    }

    public RoundedCorners(Context context, int dp) {
        super(context);
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        // Density comes from the system resources, not from the context passed in.
        radius = metrics.density * dp;
    }

    @Override
    protected Bitmap a(cs pool, Bitmap toTransform, int outWidth, int outHeight) {
        return roundBitmap(pool, toTransform);
    }

    private Bitmap roundBitmap(cs pool, Bitmap source) {
        if (source == null) return null;

        // Output keeps the source's size rather than the requested one, and pixels outside the
        // rounded rectangle are not drawn; a new bitmap is created only when pool.a returns null.
        Bitmap result = pool.a(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        canvas.drawRoundRect(new RectF(0, 0, source.getWidth(), source.getHeight()), radius, radius, paint);
        return result;
    }

    /**
     * The rounded radius is part of the identifier, so different radii are kept apart; example:
     * 9.6 and 10.4 both give a suffix of 10.
     */
    @Override
    public String a() {
        return getClass().getName() + Math.round(radius);
    }
}
