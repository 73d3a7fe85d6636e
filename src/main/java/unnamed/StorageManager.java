package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Reads and writes the pictures the app keeps in files (head pictures, backgrounds).
 */
public class StorageManager {

    private static StorageManager instance;

    public static synchronized StorageManager getInstance() {
        if (instance == null) {
            instance = new StorageManager();
        }
        return instance;
    }

    /**
     * The picture in the file at path; null when the file holds no picture that decodes.
     *
     * @throws IOException the file can't be read
     */
    public Bitmap loadBitmap(String path) throws IOException {
        FileInputStream in = new FileInputStream(path);
        try {
            return BitmapFactory.decodeStream(in);
        } finally {
            in.close();
        }
    }

    /**
     * Writes the picture to path (PNG for a .png name, JPEG otherwise), making its folder first.
     *
     * @throws IOException the file can't be written
     */
    public void saveBitmap(String path, Bitmap bitmap) throws IOException {
        File file = new File(path);
        File dir = file.getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        Bitmap.CompressFormat format = path.toLowerCase().endsWith(".png")
                ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
        FileOutputStream out = new FileOutputStream(file);
        try {
            if (!bitmap.compress(format, 100, out)) {
                throw new IOException("cannot write " + path);
            }
            out.flush();
        } finally {
            out.close();
        }
    }

    /** Like saveBitmap, but a failure is only logged (the caller checks that the file exists). */
    public void save(String path, Bitmap bitmap) {
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }
        try {
            saveBitmap(path, bitmap);
        } catch (IOException e) {
            Log.e(AppConstants.LOG_TAG, e.getMessage(), e);
        }
    }
}
