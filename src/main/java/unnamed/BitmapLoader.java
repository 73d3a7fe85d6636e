package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.widget.ImageView;

import java.io.IOException;

/**
 * Loads the picture being edited (turned upright as its EXIF says) and makes the texts laid on it.
 */
public class BitmapLoader {

    /** Longest side a loaded picture keeps, so editing stays within memory. */
    private static final int MAX_SIDE = 2048;
    /** Size of a new text, in sp. */
    private static final float TEXT_SIZE_SP = 24f;

    private final Context context;

    public BitmapLoader(Context context) {
        this.context = context;
    }

    /** The picture at path at up to MAX_SIDE pixels, upright. */
    public Bitmap loadBitmap(String path) throws IOException {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        // The bounds pass decodes no pixels; a size of zero or less means the file is not a
        // readable picture.
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            throw new IOException("cannot decode " + path);
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        int sample = 1;
        // The sample is a power of two and uses integer division. For 5000x3000: 5000/2 = 2500 >
        // 2048, then 5000/4 = 1250, so sample 4, about 1250x750.
        while (Math.max(bounds.outWidth, bounds.outHeight) / sample > MAX_SIDE) {
            sample *= 2;
        }
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            throw new IOException("cannot decode " + path);
        }
        return upright(path, bitmap);
    }

    /** The picture at path scaled to the size of view (the screen when it has none yet), upright. */
    public Bitmap loadScaledBitmap(String path, ImageView view) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // A view that is not laid out yet has width and height 0, so the screen size is used
        // instead.
        int w = view != null && view.getWidth() > 0 ? view.getWidth() : dm.widthPixels;
        int h = view != null && view.getHeight() > 0 ? view.getHeight() : dm.heightPixels;
        Bitmap bitmap = BitmapUtils.decodeSampled(path, w, h);
        return bitmap == null ? null : upright(path, bitmap);
    }

    private static Bitmap upright(String path, Bitmap bitmap) {
        int degrees = 0;
        try {
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            // Only the three rotations are applied; any other orientation value leaves the picture
            // as decoded.
            if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                degrees = 90;
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                degrees = 180;
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                degrees = 270;
            }
        } catch (IOException e) {
            // no EXIF: keep as decoded
        }
        if (degrees == 0) {
            return bitmap;
        }
        Matrix m = new Matrix();
        m.setRotate(degrees);
        Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
        // createBitmap can hand back the same bitmap. Only a separate source is recycled, and the
        // caller keeps just the returned one.
        if (rotated != bitmap) {
            bitmap.recycle();
        }
        return rotated;
    }

    /**
     * A text for view at (left, top) with padding around it; null for an empty text or no view.
     */
    public TextItem createTextItem(String text, StickerView view, int padding, int left, int top) {
        if (text == null || text.length() == 0 || view == null) {
            return null;
        }
        // sp goes through the display metrics, so the text size follows the user's font scale.
        float size = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, TEXT_SIZE_SP,
                context.getResources().getDisplayMetrics());
        return new TextItem(text, size, padding, left, top);
    }
}
