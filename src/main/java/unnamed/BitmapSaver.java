package unnamed;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Writes a picture to a file: PNG for a ".png" path, else JPEG. A path without an extension is a
 * folder; the picture then gets a time-stamped name in it.
 */
public class BitmapSaver {

    /**
     * Returns the file written. addToGallery: also announce the file to the media scanner.
     */
    public static File save(Context context, String path, boolean addToGallery, Bitmap bitmap) throws IOException {
        if (bitmap == null || path == null) {
            throw new IOException("nothing to save");
        }
        File file = new File(path);
        String name = file.getName();
        // A name whose only dot is its first character, such as ".nomedia", counts as having no
        // extension, so the path is treated as a folder.
        if (file.isDirectory() || name.lastIndexOf('.') <= 0) {
            file.mkdirs();
            // Folder saves always get a ".png" name, so the format test below always picks PNG for
            // them.
            file = new File(file, System.currentTimeMillis() + ".png");
        } else if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        boolean png = file.getName().toLowerCase().endsWith(".png");
        FileOutputStream out = new FileOutputStream(file);
        try {
            // Quality 95 only affects JPEG; PNG is lossless and ignores it.
            bitmap.compress(png ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 95, out);
            out.flush();
        } finally {
            out.close();
        }
        if (addToGallery) {
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
        }
        return file;
    }
}
