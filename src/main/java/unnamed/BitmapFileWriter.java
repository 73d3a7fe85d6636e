package unnamed;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Writes bitmaps to files, one at a time, creating the folders on the way.
 */
public class BitmapFileWriter {
    private static final BitmapFileWriter instance = new BitmapFileWriter();

    public static BitmapFileWriter getInstance() {
        return instance;
    }

    /**
     * Synchronized on the single instance, so writes never interleave. Exceptions reach the
     * caller. A failed write can leave a partial file behind.
     */
    public synchronized void write(String path, Bitmap bitmap) throws IOException {
        File file = new File(path);
        File parent = file.getParentFile();
        // exists is checked first because mkdirs also returns false for a folder that is already
        // there.
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            throw new IOException("cannot create " + parent);
        }
        FileOutputStream out = new FileOutputStream(file);
        try {
            // PNG is lossless, so the quality value 100 has no effect.
            if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                throw new IOException("cannot write " + path);
            }
            out.flush();
        } finally {
            out.close();
        }
    }
}
