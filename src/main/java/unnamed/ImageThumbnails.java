/*
 * Produces scaled-down bitmaps and JPEG files from images on disk. For .jpg and .jpeg paths,
 * loadThumbnail first asks loadExifThumbnail, which picks between the embedded EXIF thumbnail and
 * a subsampled decode of the file. Failing that, it reads the bounds, derives a sample size
 * through computeSampleSize and computeSampleRatio, and decodes. saveThumbnail writes that bitmap
 * as a JPEG squeezed under a size limit by compressToLimit, and decodeScaledBitmap fits an image
 * to a screen size and re-encodes it to about 100 KB. saveDrawPic stores a bitmap under a
 * timestamped name when isSdCardWritable reports external storage writable; all methods are static
 * and share no state.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.os.Environment;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageThumbnails {
    /**
     * small picks the 96-pixel width and 16384-pixel targets, otherwise 320 and 196608; any
     * IOException, a missing file included, ends in a null return.
     */
    public static Bitmap loadThumbnail(String path, int option, boolean small) {
        Bitmap bm = null;

        // 16384 is 128 × 128 pixels and 196608 is 512 × 384; both targets go to computeSampleSize
        // as width and pixel count.
        int wantWidth = 96;
        int wantPixels = 16384;
        if (!small) {
            wantWidth = 320;
            wantPixels = 196608;
        }
        ThumbnailHolder sizedThumbnail = new ThumbnailHolder();

        // 先尝试取exif缩略图
        if (path.endsWith(".jpg") || path.endsWith(".jpeg")) {
            loadExifThumbnail(path, wantWidth, wantPixels, sizedThumbnail);
            bm = sizedThumbnail.bitmap;
        }

        FileInputStream is = null;
        try {
            // This return happens inside the try before the stream is opened, so the finally finds
            // is still null.
            if (bm != null) {
                return bm;
            }
            is = new FileInputStream(path);
            final FileDescriptor fileDescriptor = is.getFD();
            // 先只解析文件的大小
            final BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 1;
            options.inJustDecodeBounds = true;
            if (options.mCancel || options.outWidth == -1
                    || options.outHeight == -1) {
                return null;
            }
            // Bounds-only pass that fills outWidth and outHeight without allocating pixels, which
            // the sample size computation needs.
            BitmapFactory.decodeFile(path, options);
            // For a 4000 × 3000 file with the small targets, computeSampleRatio gives 31 and
            // computeSampleSize turns it into 16, so the decode comes out near 250 × 187.
            int sampleOption = computeSampleSize(options, wantWidth, wantPixels);

            options.inSampleSize = sampleOption;
            options.inJustDecodeBounds = false;
            options.inDither = false;
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            // Decodes through the already open descriptor first and falls back to decoding by path
            // if that yields null.
            bm = BitmapFactory.decodeFileDescriptor(fileDescriptor, null,
                    options);
            if (bm == null) {
                bm = BitmapFactory.decodeFile(path, options);
            }

        } catch (IOException ex) {
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
            } catch (IOException e) {
            }
        }

        return bm;
    }

    /**
     * Rounds the ratio up to a power of two when it is at most 8, or up to a multiple of 8 above
     * that, then halves it with a floor of 1: 5 becomes 8 then 4, 31 becomes 32 then 16, and 0 or
     * 1 gives 1. The result is never below 1, which keeps the divisions by inSampleSize in
     * loadExifThumbnail away from zero.
     */
    private static int computeSampleSize(BitmapFactory.Options options,
    		int width, int height) {
        int initialSize = computeSampleRatio(options, width, height);

        int roundedSize;
        if (initialSize <= 8) {
            roundedSize = 1;
            while (roundedSize < initialSize) {
                roundedSize <<= 1;
            }
        } else {
            roundedSize = (initialSize + 7) / 8 * 8;
        }

        roundedSize = roundedSize / 2 < 1 ? 1 : roundedSize / 2;
        return roundedSize;
    }

    /**
     * The height parameter is used as the wanted pixel count. lowerBound is the smallest ratio
     * bringing w × h down to it, and upperBound the largest that keeps both sides at least width
     * wide. With 4000 × 3000 and 96 / 16384, lowerBound is ceil(√732.4) = 28 and upperBound is
     * min(41, 31) = 31, so 31 is returned.
     */
    private static int computeSampleRatio(BitmapFactory.Options options,
            int width, int height) {
        double w = options.outWidth;
        double h = options.outHeight;
        int wantPixels = height;
        int lowerBound = (wantPixels == -1) ? 1 : (int) Math.ceil(Math.sqrt(w
                * h / wantPixels));

        int wantWidth = width;
        int upperBound;
        if (wantWidth == -1) {
            upperBound = 128;
        } else {
            upperBound = (int) Math.min(Math.floor(w / wantWidth),
                    Math.floor(h / wantWidth));
        }

        // When the bounds cross, the pixel limit wins over the width limit.
        if (upperBound < lowerBound) {
			return lowerBound;
		}

        // A -1 argument switches off that bound; the callers in this class always pass positive
        // targets.
        if ((wantPixels == -1) && (wantWidth == -1)) {
            return 1;
        } else if (wantWidth == -1) {
            return lowerBound;
        } else {
			return upperBound;
		}
    }

    /**
     * Out-parameter for loadExifThumbnail: bitmap is set on either branch, while data, width and
     * height are filled only when the EXIF thumbnail is decoded and hold its raw bytes and
     * unsampled size.
     */
    static class ThumbnailHolder {
        public Bitmap bitmap;
        public byte[] data;
        public int width;
        public int height;

        /**
         * Private, so holders are created only inside ImageThumbnails.
         */
        private ThumbnailHolder() {
        }
    }

    /**
     * Uses the EXIF thumbnail only when, sampled for the same targets, it is at least as wide as
     * the sampled full image; otherwise the file itself is decoded. A missing EXIF block just
     * leaves thumbnailData null.
     */
    private static void loadExifThumbnail(String path, int wantWidth,
            int wantPixels, ThumbnailHolder out) {
        if (path == null) {
            return;
        }
        byte[] thumbnailData = null;
        try {
            ExifInterface exifInterface = new ExifInterface(path);
            if (exifInterface != null) {
                thumbnailData = exifInterface.getThumbnail();
            }
        } catch (IOException ex) {
            // Ignore exceptions; images may not contain exif info.
        }

        final BitmapFactory.Options options = new BitmapFactory.Options();
        final BitmapFactory.Options fullOptions = new BitmapFactory.Options();
        int exifThumbWidth = 0;
        if (thumbnailData != null) {
            fullOptions.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(thumbnailData, 0,
                    thumbnailData.length, fullOptions);
            fullOptions.inSampleSize = computeSampleSize(fullOptions,
                    wantWidth, wantPixels);
            // Width the EXIF thumbnail would have after its own sampling.
            exifThumbWidth = fullOptions.outWidth / fullOptions.inSampleSize;
        }

        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = computeSampleSize(options, wantWidth, wantPixels);
        // Width of the full image after sampling, the figure the EXIF width must reach.
        final int fileWidth = options.outWidth / options.inSampleSize;

        // For example, a 160 × 120 thumbnail gets sample size 1 and width 160, while a 4000 × 3000
        // file gets 16 and width 250, so the file is decoded instead.
        if ((thumbnailData != null) && (exifThumbWidth >= fileWidth)) {
            // The unsampled thumbnail size is captured before the real decode so it can be stored
            // with the bytes.
            final int width = fullOptions.outWidth;
            final int height = fullOptions.outHeight;
            fullOptions.inJustDecodeBounds = false;

            out.bitmap = BitmapFactory.decodeByteArray(thumbnailData, 0,
                    thumbnailData.length, fullOptions);
            // Data and size are recorded only when the thumbnail actually decodes.
            if (out.bitmap != null) {
                out.data = thumbnailData;
                out.width = width;
                out.height = height;
            }
        } else {
            options.inJustDecodeBounds = false;
            // Fallback decodes the whole file with the sample size computed for it.
            out.bitmap = BitmapFactory.decodeFile(path, options);
        }
    }

    /**
     * Returns false when no thumbnail can be loaded or anything throws while writing; the parent
     * directories of newPath are created on demand.
     */
    public static boolean saveThumbnail(String newPath, String path,
    		int option, boolean small) {
        boolean ret = true;
        FileOutputStream fos = null;
        try {
            Bitmap bitmap = loadThumbnail(path, option, small);
            if (bitmap == null) {
                ret = false;
            } else {
                File f = new File(newPath).getParentFile();
                if (!f.exists()) {
                    f.mkdirs();
                }
                fos = new FileOutputStream(newPath);
                byte[] bytes = null;
                // Small thumbnails are squeezed to 20 KB and large ones to 100 KB.
                if (small) {
                    bytes = compressToLimit(bitmap, 20);
                } else {
                    bytes = compressToLimit(bitmap, 100);
                }
                // When compressToLimit returns null, nothing is written to the opened file.
                if (bytes!=null) {
                	fos.write(bytes);
                	fos.flush();
                }
            }
        } catch (Exception e) {
            ret = false;
        } finally {
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (Exception e) {
            }
        }
        return ret;
    }

    /**
     * Encodes at quality 100 first; while size / 1024 exceeds KB, it re-encodes at 80, 70 and so
     * on down to 10, then 9 down to 1. The quality-1 output is kept even if still too large.
     * Because of integer division, a 20 KB limit accepts anything under 21 × 1024 = 21504 bytes.
     * Returns null if encoding throws.
     */
    private static byte[] compressToLimit(Bitmap bitmap, int KB) {
        byte[] data = null;

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            int quality = 90;
            while ((baos.toByteArray().length / 1024) > KB) {
                if (quality > 10) {
                    quality -= 10;
                } else if (quality > 1) {
                    quality -= 1;
                } else {
                    break;
                }

                baos.reset();// 重置baos即清空baos
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
            }
            data = baos.toByteArray();
        } catch (Exception e) {
        } finally {
            try {
                if (baos != null) {
                    baos.close();
                }
            } catch (Exception e) {
            }
        }

        return data;
    }

   /* *
     * 加载原图
     */
    public static Bitmap decodeScaledBitmap(String woVoiceDir, float screen_height, float screen_width) {
        try {
            // 加载原图
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(woVoiceDir, options);
            options.inJustDecodeBounds = false;
            int bitmapWidth = options.outWidth;
            int bitmapHeight = options.outHeight;
            // 定义预转换成的图片的宽度和高度
            float newWidth = 480;
            float newHigth = 800;
            // A screen_height of 0 keeps the 480 × 800 default target; otherwise the given screen
            // size is used.
            if (screen_height == 0) {
            } else {
                newWidth = screen_width;
                newHigth = screen_height;
            }
            int scale = 1;
            // Landscape or square images are scaled by width and portrait ones by height: 3000 ×
            // 2000 against width 480 gives (int)(3000 / 480) = 6, and an image inside the target
            // keeps scale 1.
            if (bitmapWidth >= bitmapHeight && bitmapWidth > newWidth) {
                scale = (int) (options.outWidth / newWidth);
            } else if (bitmapWidth < bitmapHeight && bitmapHeight > newHigth) {
                scale = (int) (options.outHeight / newHigth);
            } else {
                scale = 1;
            }
            options.inSampleSize = scale > 0 ? scale : 1;
            Bitmap bf =BitmapFactory.decodeFile(woVoiceDir, options);
            // The sampled bitmap is re-encoded until it is at most 100 KB and then decoded again.
            bf = recompressBitmap(bf);
            return bf;
        } catch (Throwable nullPoint) {
        }
        // Any Throwable ends here with null, including a missing file, whose null bitmap fails in
        // recompressBitmap.
        return null;
    }
    
    /**
     * Encodes at 100, then while the output exceeds 100 KB it re-encodes at the current quality
     * and lowers it by 10, giving the sequence 100, 100, 90, 80 and so on. The returned bitmap is
     * a fresh decode of the last JPEG bytes.
     */
    private static Bitmap recompressBitmap(Bitmap bitmap) {
    	ByteArrayOutputStream baos = new ByteArrayOutputStream();
		int quality = 100;
		bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
		while(baos.toByteArray().length / 1024 > 100) {
			baos.reset();
			bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
			quality -= 10;
		}
		
		return BitmapFactory.decodeStream(new ByteArrayInputStream(baos.toByteArray()), null, null);
    }

    /**
     * @explain(说明) sdcard是否可读写
     * @return 可读写返回true 否则返回false
     */

    private static boolean isSdCardWritable() {
        boolean writeable = false;
        boolean readable = false;
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {// 判断sdcard卡是否存在

            // We can read and write the media
            writeable = true;
            readable = true;
        } else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {

            // We can only read the media
            // 我们只可以对SDCard进行读操作
            writeable = false;
            readable = true;

        } else {

            // Something else is wrong. It may be one of many other states, but
            // all we need
            // to know is we can neither read nor write
            writeable = false;
            readable = false;
        }
        // Only MEDIA_MOUNTED yields true; a read-only mount sets readable but still returns false.
        return (readable == true) && (writeable == true);
    }
    //绘画保存路径
     public static String saveDrawPic(Bitmap bitmap,Context context)
    {
        // Returned unchanged when storage is not writable or an IOException occurs.
        String path = "";
        // 保存路径
    	 String pathStr =
    		        Environment.getExternalStorageDirectory()
    		                  + "/" + AppConstants.ROOT_DIR + "/oncon/photos/drawpics/";
        // 文件名称 当前时间
        Long tsLong = System.currentTimeMillis();
        // The file name is the current time in milliseconds plus ".jpg".
        String ts = tsLong + ".jpg";
        try 
      {
        		if (isSdCardWritable()) {
        			File cacheDir = new File(pathStr);
        			if (!cacheDir.exists()) {
        				cacheDir.mkdirs();
        			}
        			File destPic = new File(cacheDir, ts);
        			FileOutputStream file = new FileOutputStream(
        					destPic);
        			// Written at JPEG quality 100 with no size limit.
        			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, file);
        			file.flush();
        			file.close();
        			// The path is set only after the stream is flushed and closed.
        			path=pathStr+ts;

        }
    } 
    catch (IOException e) 
    {
            e.printStackTrace();
    }
    return  path;
}
}
