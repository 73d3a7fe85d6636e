package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 尺寸换算与图片处理
 */
public class DensityUtil {

    /** saveImage / handleImage 的方式：保存到相册目录 */
    public static final int DEFAULT_TYPE = 0;
    public static final int SAVE_ACTION = 1;
    public static final int IMAGE_SAVE_DIR = 2;

    /** 长边不超过这个像素数 */
    private static final int MAX_SIDE = 1280;

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dipToPx(Context context, float dp) {
        return dip2px(context, dp);
    }

    public static int dp2px(Context context, float dp) {
        return dip2px(context, dp);
    }

    public static int dpToPx(Context context, float dp) {
        return dip2px(context, dp);
    }

    public static int toPx(Context context, float dp) {
        return dip2px(context, dp);
    }

    public static int px2dip(Context context, float px) {
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * 解码时的采样率：minSideLength 为 -1 时不限短边，maxNumOfPixels 为 -1 时不限像素总数。
     */
    public static int computeSampleSize(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) {
        double w = options.outWidth;
        double h = options.outHeight;
        int lowerBound = (maxNumOfPixels == -1) ? 1 : (int) Math.ceil(Math.sqrt(w * h / maxNumOfPixels));
        int upperBound = (minSideLength == -1) ? 128
                : (int) Math.min(Math.floor(w / minSideLength), Math.floor(h / minSideLength));
        int initialSize;
        if (upperBound < lowerBound) {
            initialSize = lowerBound;
        } else if (maxNumOfPixels == -1 && minSideLength == -1) {
            initialSize = 1;
        } else if (minSideLength == -1) {
            initialSize = lowerBound;
        } else {
            initialSize = upperBound;
        }
        if (initialSize <= 8) {
            int roundedSize = 1;
            while (roundedSize < initialSize) {
                roundedSize <<= 1;
            }
            return roundedSize;
        }
        return (initialSize + 7) / 8 * 8;
    }

    public static int calculateInSampleSize(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) {
        return computeSampleSize(options, minSideLength, maxNumOfPixels);
    }

    public static int calculateSampleSize(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) {
        return computeSampleSize(options, minSideLength, maxNumOfPixels);
    }

    /**
     * 按长边不超过 1280 像素解码；rotate 为 true 时按 EXIF 方向转正。
     */
    public static Bitmap decodeScaledBitmap(String path, boolean rotate) {
        if (path == null || !new File(path).exists()) {
            return null;
        }
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, opts);
        opts.inSampleSize = computeSampleSize(opts, -1, MAX_SIDE * MAX_SIDE);
        opts.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(path, opts);
        if (bitmap == null || !rotate) {
            return bitmap;
        }
        int degree = 0;
        try {
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                degree = 90;
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                degree = 180;
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                degree = 270;
            }
        } catch (Exception e) {
            LogUtil.error(AppConstants.TAG, e.getMessage(), e);
        }
        if (degree == 0) {
            return bitmap;
        }
        Matrix m = new Matrix();
        m.postRotate(degree);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
    }

    /** 圆角图片 */
    public static Bitmap roundCorner(Bitmap bitmap, int radius) {
        if (bitmap == null) {
            return null;
        }
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        canvas.drawARGB(0, 0, 0, 0);
        canvas.drawRoundRect(new RectF(rect), radius, radius, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        return output;
    }

    public static Bitmap toRoundBitmap(Bitmap bitmap, int radius) {
        return roundCorner(bitmap, radius);
    }

    /** 用画笔（如蒙层颜色、滤色）在图上再画一层，得到按下态等用的图 */
    public static Drawable applyPaintToDrawable(Drawable drawable, Paint paint) {
        if (drawable == null) {
            return null;
        }
        int w = Math.max(1, drawable.getIntrinsicWidth());
        int h = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap src = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(src);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(c);
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        canvas.drawBitmap(src, 0, 0, paint.getColorFilter() != null ? paint : null);
        if (paint.getColorFilter() == null) {
            Paint mask = new Paint(paint);
            mask.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));
            canvas.drawRect(0, 0, w, h, mask);
        }
        return new BitmapDrawable(MyApplicationHolder.resources(), out);
    }

    /** 把图片写到指定路径（PNG） */
    public static void saveBitmap(String path, Bitmap bitmap) {
        if (path == null || bitmap == null) {
            return;
        }
        OutputStream out = null;
        try {
            File file = new File(path);
            if (file.getParentFile() != null && !file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            LogUtil.error(AppConstants.TAG, e.getMessage(), e);
        } finally {
            closeQuietly(out);
        }
    }

    public static void saveDrawable(String path, Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            saveBitmap(path, ((BitmapDrawable) drawable).getBitmap());
        }
    }

    /** Uri 对应的本地文件路径；读不到路径时把内容复制到缓存目录 */
    public static String getPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme()) || uri.getScheme() == null) {
            return uri.getPath();
        }
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                String path = cursor.getString(0);
                if (path != null && new File(path).exists()) {
                    return path;
                }
            }
        } catch (Exception e) {
            LogUtil.error(AppConstants.TAG, e.getMessage(), e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        InputStream in = null;
        OutputStream out = null;
        try {
            in = context.getContentResolver().openInputStream(uri);
            if (in == null) {
                return null;
            }
            String name = uri.getLastPathSegment() == null ? String.valueOf(System.currentTimeMillis())
                    : new File(uri.getLastPathSegment()).getName();
            File file = new File(context.getCacheDir(), name);
            out = new FileOutputStream(file);
            copy(in, out);
            return file.getPath();
        } catch (Exception e) {
            LogUtil.error(AppConstants.TAG, e.getMessage(), e);
            return null;
        } finally {
            closeQuietly(in);
            closeQuietly(out);
        }
    }

    public static String getFilePath(Context context, Uri uri) {
        return getPath(context, uri);
    }

    public static String getPathFromUri(Context context, Uri uri) {
        return getPath(context, uri);
    }

    public static String getRealPathFromUri(Context context, Uri uri) {
        return getPath(context, uri);
    }

    /**
     * 把图片（本地路径或 http 地址）保存到相册目录并通知媒体库。
     */
    public static void saveImage(final Context context, final String source, int type) {
        if (source == null || source.length() == 0) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                final boolean ok = copyToGallery(context, source);
                if (context instanceof android.app.Activity) {
                    ((android.app.Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(context, ok ? "图片已保存" : "图片保存失败", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        }).start();
    }

    public static void handleImage(Context context, String source, int type) {
        saveImage(context, source, type);
    }

    private static boolean copyToGallery(Context context, String source) {
        InputStream in = null;
        OutputStream out = null;
        try {
            String name;
            if (source.startsWith("http://") || source.startsWith("https://")) {
                HttpURLConnection conn = (HttpURLConnection) new URL(source).openConnection();
                conn.setConnectTimeout(30000);
                conn.setReadTimeout(30000);
                in = conn.getInputStream();
                name = System.currentTimeMillis() + ".jpg";
            } else {
                File src = new File(source);
                if (!src.exists()) {
                    return false;
                }
                in = new java.io.FileInputStream(src);
                name = src.getName();
                if (name.indexOf('.') < 0) {
                    name = name + ".jpg";
                }
            }
            File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                    context.getPackageName());
            if (!dir.exists()) {
                dir.mkdirs();
            }
            File dest = new File(dir, name);
            out = new FileOutputStream(dest);
            copy(in, out);
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(dest)));
            return true;
        } catch (Exception e) {
            LogUtil.error(AppConstants.TAG, e.getMessage(), e);
            return false;
        } finally {
            closeQuietly(in);
            closeQuietly(out);
        }
    }

    private static void copy(InputStream in, OutputStream out) throws java.io.IOException {
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
        out.flush();
    }

    private static void closeQuietly(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (Exception e) {
                // ignore
            }
        }
    }

    private static class MyApplicationHolder {
        static android.content.res.Resources resources() {
            return com.ralreno.oncon.application.MyApplication.getInstance().getResources();
        }
    }

    /** 把图片按长边不超过 1280 像素转正、压缩成 JPEG 写到 dest（目录不存在时创建） */
    public static boolean compressImage(android.app.Activity activity, String src, String dest) {
        Bitmap bitmap = decodeScaledBitmap(src, true);
        if (bitmap == null || dest == null) {
            return false;
        }
        OutputStream out = null;
        try {
            File file = new File(dest);
            if (file.getParentFile() != null && !file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }
            out = new FileOutputStream(file);
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
        } catch (Exception e) {
            LogUtil.error(AppConstants.TAG, e.getMessage(), e);
            return false;
        } finally {
            closeQuietly(out);
        }
    }

    /** 按图片的宽高比设置容器的高度（宽度为容器当前宽度，未布局时为屏幕宽度） */
    public static void applyDrawableSize(android.widget.FrameLayout frame, Drawable drawable) {
        if (frame == null || drawable == null || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            return;
        }
        int width = frame.getWidth() > 0 ? frame.getWidth() : frame.getResources().getDisplayMetrics().widthPixels;
        int height = (int) ((long) width * drawable.getIntrinsicHeight() / drawable.getIntrinsicWidth());
        android.view.ViewGroup.LayoutParams lp = frame.getLayoutParams();
        if (lp == null) {
            lp = new android.view.ViewGroup.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, height);
        } else {
            lp.height = height;
        }
        frame.setLayoutParams(lp);
    }
}
