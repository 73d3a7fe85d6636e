package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

/**
 * A colour filter for pictures (ImageFilterActivity): the picture drawn through a colour matrix.
 */
public class ImageFilter {

    private final ColorMatrix matrix;

    public ImageFilter(ColorMatrix matrix) {
        this.matrix = matrix;
    }

    /** A new picture: the source seen through the filter. */
    public Bitmap apply(Bitmap source) {
        Bitmap result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        paint.setColorFilter(new ColorMatrixColorFilter(matrix));
        new Canvas(result).drawBitmap(source, 0, 0, paint);
        return result;
    }

    /** Black and white. */
    public static ImageFilter gray() {
        ColorMatrix m = new ColorMatrix();
        m.setSaturation(0);
        return new ImageFilter(m);
    }

    /** Old photograph (brown tones). */
    public static ImageFilter sepia() {
        ColorMatrix m = new ColorMatrix();
        m.setSaturation(0);
        ColorMatrix tint = new ColorMatrix();
        tint.setScale(1f, 0.95f, 0.82f, 1f);
        m.postConcat(tint);
        return new ImageFilter(m);
    }

    /** Stronger colours. */
    public static ImageFilter vivid() {
        ColorMatrix m = new ColorMatrix();
        m.setSaturation(1.6f);
        return new ImageFilter(m);
    }

    /** Warmer light. */
    public static ImageFilter warm() {
        ColorMatrix m = new ColorMatrix();
        m.setScale(1.1f, 1.0f, 0.85f, 1f);
        return new ImageFilter(m);
    }

    /** Cooler light. */
    public static ImageFilter cool() {
        ColorMatrix m = new ColorMatrix();
        m.setScale(0.9f, 1.0f, 1.15f, 1f);
        return new ImageFilter(m);
    }

    /** Colours turned into their opposites. */
    public static ImageFilter negative() {
        return new ImageFilter(new ColorMatrix(new float[]{
                -1, 0, 0, 0, 255,
                0, -1, 0, 0, 255,
                0, 0, -1, 0, 255,
                0, 0, 0, 1, 0}));
    }
}
