/*
 * Bitmap transformation that crops the centre square of an image and draws it as an anti-aliased
 * circle on a square ARGB_8888 bitmap.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

/**
 * 圆形图片
 * <p>
 */
public class CircleCrop extends fg {

    public CircleCrop(Context context) {
        super(context);
    }

    /**
     * The requested output size is ignored; the result's side always equals the shorter source
     * side.
     */
    @Override
    protected Bitmap a(cs pool, Bitmap toTransform, int outWidth, int outHeight) {
        return cropCircle(pool, toTransform);
    }

    /**
     * Example: a 200x100 source gives size 100, x 50 and y 0, so the middle 100x100 square is used
     * and the circle has radius 50. A null source returns null.
     */
    private static Bitmap cropCircle(cs pool, Bitmap source) {
        if (source == null) return null;

        int size = Math.min(source.getWidth(), source.getHeight());
        int x = (source.getWidth() - size) / 2;
        int y = (source.getHeight() - size) / 2;

        Bitmap squared = Bitmap.createBitmap(source, x, y, size, size);

        // A new bitmap is created only when pool.a returns null.
        Bitmap result = pool.a(size, size, Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        paint.setShader(new BitmapShader(squared, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        float r = size / 2f;
        canvas.drawCircle(r, r, r, paint);
        return result;
    }

    /**
     * Returns the class name, so every CircleCrop instance yields the same identifier.
     */
    @Override
    public String a() {
        return getClass().getName();
    }
}
