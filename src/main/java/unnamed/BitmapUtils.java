package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;

/**
 * Decodes pictures at the size they are shown, so large photos do not fill the memory.
 */
public class BitmapUtils {

    /** The largest power of two that keeps the decoded picture at least reqWidth x reqHeight. */
    public static int sampleSize(BitmapFactory.Options bounds, int reqWidth, int reqHeight) {
        int sample = 1;
        // With neither side bounded the loop below has no end condition, so decode at full size.
        if (reqWidth <= 0 && reqHeight <= 0) {
            return sample;
        }
        // Halving goes on only while the next power still leaves every bounded side at least the
        // requested size. Example: 4000 x 3000 into 1000 x 1000 gives 2 (2000 x 1500), because 4
        // would give 1000 x 750.
        while ((reqWidth <= 0 || bounds.outWidth / (sample * 2) >= reqWidth)
                && (reqHeight <= 0 || bounds.outHeight / (sample * 2) >= reqHeight)) {
            sample *= 2;
        }
        return sample;
    }

    /**
     * The picture at path scaled to fit within width x height (a side of 0 or less does not
     * bound); null when it cannot be decoded.
     */
    public static Bitmap decodeSampled(String path, int width, int height) {
        if (path == null) {
            return null;
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        // This first pass reads only the dimensions and allocates no pixels.
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize(bounds, width, height);
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return null;
        }
        // Sampling only reaches a power of two, so the picture may still exceed the box; this
        // scale brings it inside and never enlarges it.
        float scale = 1f;
        if (width > 0) {
            scale = Math.min(scale, (float) width / bitmap.getWidth());
        }
        if (height > 0) {
            scale = Math.min(scale, (float) height / bitmap.getHeight());
        }
        if (scale < 1f) {
            int w = Math.max(1, Math.round(bitmap.getWidth() * scale));
            int h = Math.max(1, Math.round(bitmap.getHeight() * scale));
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, w, h, true);
            // createScaledBitmap can return the same object when the size is unchanged; recycling
            // it then would free the result.
            if (scaled != bitmap) {
                bitmap.recycle();
            }
            bitmap = scaled;
        }
        return bitmap;
    }

    /** The picture at path scaled to fit the screen. */
    public static Bitmap decodeFitScreen(String path, Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return decodeSampled(path, dm.widthPixels, dm.heightPixels);
    }
}
