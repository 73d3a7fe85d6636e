package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Where the camera screens keep what they take: one folder per kind under the app's folder on
 * external storage.
 */
public class CameraFileUtil {

    /** Kinds of file: 1 photos, 2 videos, 3 scanned business cards. */
    public static final int TYPE_PHOTO = 1;
    public static final int TYPE_VIDEO = 2;
    public static final int TYPE_SCAN = 3;

    /**
     * The folder for files of the given kind (created when missing), ending with a separator.
     */
    public static String getSaveDir(Context context, int type) {
        String sub;
        if (type == TYPE_VIDEO) {
            sub = "video";
        } else if (type == TYPE_SCAN) {
            sub = "busicard";
        } else {
            sub = "photos";
        }
        File dir = new File(Environment.getExternalStorageDirectory() + "/" + AppConstants.APP_DIR + "/oncon/" + sub);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath() + File.separator;
    }

    /** Saves a captured picture as a new JPEG in the scan folder and returns its path. */
    public static String saveBitmap(Context context, Bitmap bitmap) {
        return saveBitmapAs(context, "scan_" + System.currentTimeMillis() + ".jpg", bitmap);
    }

    /**
     * Saves bitmap as JPEG under name (".jpg" is added when the name has another extension) in the
     * scan folder and returns its path, or null when it cannot be written.
     */
    public static String saveBitmapAs(Context context, String name, Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        if (!name.toLowerCase().endsWith(".jpg")) {
            int dot = name.lastIndexOf('.');
            name = (dot > 0 ? name.substring(0, dot) : name) + ".jpg";
        }
        File file = new File(getSaveDir(context, TYPE_SCAN), name);
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
            return file.getAbsolutePath();
        } catch (Exception e) {
            LogUtil.error(AppConstants.TAG, e.getMessage(), e);
            return null;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (Exception e) {
                    // ignore
                }
            }
        }
    }
}
