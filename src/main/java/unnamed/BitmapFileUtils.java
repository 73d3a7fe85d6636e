package unnamed;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Keeps a bitmap as a JPEG file in the app's cache ("thumbnail" folder) and gives its path; ""
 * when there is no bitmap or it can't be written.
 */
public class BitmapFileUtils {

    public static String saveToFile(Context context, Bitmap bitmap) {
        if (bitmap == null) {
            return "";
        }
        File dir = new File(context.getCacheDir(), "thumbnail");
        if (!dir.exists()) {
            // If mkdirs fails, the FileOutputStream below throws and "" is returned.
            dir.mkdirs();
        }
        // Time plus the bitmap's identity hash: saving two bitmaps in the same millisecond gives
        // different names.
        File file = new File(dir, "thumb_" + System.currentTimeMillis() + "_" + System.identityHashCode(bitmap) + ".jpg");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // JPEG at quality 90.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
            return file.getAbsolutePath();
        } catch (Exception e) {
            return "";
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (Exception e) {
                    // nothing more to do
                }
            }
        }
    }
}
