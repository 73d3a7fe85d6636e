package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;

/**
 * Thumbnails of pictures and videos, of the sizes of MediaStore's kinds (MINI_KIND 512x384,
 * MICRO_KIND 96x96).
 */
public class ThumbnailBitmapUtils {

    public static Bitmap createVideoThumbnail(String videoPath, int kind) {
        return ThumbnailUtils.createVideoThumbnail(videoPath, kind);
    }

    /** The picture scaled down to the kind's size, turned upright from its EXIF data when asked. */
    public static Bitmap decodeThumbnail(String imagePath, int kind, boolean rotate) {
        // Any kind other than MICRO_KIND gets the MINI_KIND size.
        int width = kind == MediaStore.Images.Thumbnails.MICRO_KIND ? 96 : 512;
        int height = kind == MediaStore.Images.Thumbnails.MICRO_KIND ? 96 : 384;
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This first pass reads only the picture's size and decodes no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, options);
        int sample = 1;
        // Finds the largest power of two that keeps both sides at least the target size. For
        // 4000x3000 at 512x384: 2 gives 2000x1500, 4 gives 1000x750, and 8 would give 500, so the
        // sample is 4.
        while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(imagePath, options);
        // The result is null when the file is missing or cannot be decoded.
        if (bitmap == null) {
            return null;
        }
        // Crops to exactly the kind's size around the centre and recycles the decoded bitmap.
        Bitmap thumbnail = ThumbnailUtils.extractThumbnail(bitmap, width, height, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
        if (!rotate) {
            return thumbnail;
        }
        int degrees = 0;
        try {
            int orientation = new ExifInterface(imagePath).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            // Only the three plain rotations turn the picture. Mirrored orientations count as 0.
            degrees = orientation == ExifInterface.ORIENTATION_ROTATE_90 ? 90
                    : orientation == ExifInterface.ORIENTATION_ROTATE_180 ? 180
                    : orientation == ExifInterface.ORIENTATION_ROTATE_270 ? 270 : 0;
        } catch (Exception e) {
            // If the EXIF data cannot be read, the thumbnail is returned as it is.
            degrees = 0;
        }
        if (degrees == 0) {
            return thumbnail;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        Bitmap rotated = Bitmap.createBitmap(thumbnail, 0, 0, thumbnail.getWidth(), thumbnail.getHeight(), matrix, true);
        // createBitmap may hand back the same bitmap, so the input is recycled only when a new one
        // was made.
        if (rotated != thumbnail) {
            thumbnail.recycle();
        }
        return rotated;
    }
}
