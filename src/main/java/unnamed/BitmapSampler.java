/*
 * Decodes an image file into a smaller Bitmap in two passes over the same path. A bounds-only
 * decode fills outWidth and outHeight without allocating pixels and consumes the stream, so the
 * file is reopened for a full decode that applies a power-of-two sample size.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class BitmapSampler {

    public static boolean loadEnabled = true;
    
    public static List<Bitmap> bitmaps = new ArrayList<Bitmap>();
    
    public static int defaultSampleSize = 0;
    
    /**
     * Decodes the image downsampled by a power of two so that both sides fit within 1024 px.
     */
    public static Bitmap decodeSampled(String imagePath) throws IOException {
        
        InputStream in = new BufferedInputStream(new FileInputStream(new File(imagePath)));
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        
        BitmapFactory.decodeStream(in, null, options);
        in.close();
        
        int inSampleSize = 0;
        // Counts right shifts until both sides are at most 1024. For 3000x2000, shift 1 gives
        // 1500x1000, which is still too wide, and shift 2 gives 750x500, so the loop stops at 2.
        while((options.outWidth >> inSampleSize) > 1024
                || (options.outHeight >> inSampleSize) > 1024) {
            inSampleSize ++;
        }
        
        in = new BufferedInputStream(new FileInputStream(new File(imagePath)));
        // The sample size is 2 to the shift count: 2 shifts give a sample size of 4, and zero
        // shifts give 1, a full-size decode.
        options.inSampleSize = (int) Math.pow(2.0D, inSampleSize);
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
        in.close();
        return bitmap;
    }
}
