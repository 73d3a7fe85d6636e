package unnamed;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;

import com.ralreno.oncon.application.MyApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads pictures off the main thread and hands them to the callback on the main thread (null when
 * they can't be had): a file's icon (KIND_IMAGE_FILE: the picture itself, small; KIND_APK: the
 * package's icon), a picture at a url, or a picture downloaded once into a local file.
 */
public class AsyncImageLoader {
    public static final int KIND_AVATAR = 3014;
    public static final int KIND_IMAGE_FILE = 3015;
    public static final int KIND_APK = 3024;
    private static final int ICON_SIZE = 96;

    public interface Callback {
        void onIconLoaded(Drawable icon, String path);
    }

    public interface ImageCallback {
        /** A picture loaded by loadDrawable. */
        default void onImageLoaded(Drawable drawable, String url) {
        }

        /** A picture fetched by download. */
        default void onBackgroundLoaded(Drawable drawable, String imageUrl) {
        }
    }

    public interface DrawableListener {
        void onDrawableLoaded(Drawable drawable, String path);
    }

    private static AsyncImageLoader instance;
    private final ExecutorService executor = Executors.newFixedThreadPool(3);
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static synchronized AsyncImageLoader getInstance() {
        if (instance == null) {
            instance = new AsyncImageLoader();
        }
        return instance;
    }

    public void loadIcon(final String path, final Callback callback, final int kind) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final Drawable icon = kind == KIND_APK ? apkIcon(path) : fileDrawable(path, ICON_SIZE);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onIconLoaded(icon, path);
                    }
                });
            }
        });
    }

    public void loadDrawable(final String url, final ImageCallback callback, final int kind) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final Drawable drawable = urlDrawable(url);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onImageLoaded(drawable, url);
                    }
                });
            }
        });
    }

    public void download(final String url, final String localPath, final ImageCallback callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                File file = new File(localPath);
                if (!file.exists()) {
                    fetch(url, file);
                }
                final Drawable drawable = fileDrawable(localPath, 0);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onBackgroundLoaded(drawable, url);
                    }
                });
            }
        });
    }

    private static Drawable apkIcon(String path) {
        try {
            PackageManager pm = MyApplication.getInstance().getPackageManager();
            PackageInfo info = pm.getPackageArchiveInfo(path, 0);
            if (info == null || info.applicationInfo == null) {
                return null;
            }
            ApplicationInfo app = info.applicationInfo;
            app.sourceDir = path;
            app.publicSourceDir = path;
            return app.loadIcon(pm);
        } catch (Exception e) {
            return null;
        }
    }

    /** The picture in the file, scaled down to about size pixels when size > 0. */
    private static Drawable fileDrawable(String path, int size) {
        if (path == null || !new File(path).exists()) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        if (size > 0) {
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            int sample = 1;
            while (options.outWidth / (sample * 2) >= size && options.outHeight / (sample * 2) >= size) {
                sample *= 2;
            }
            options.inJustDecodeBounds = false;
            options.inSampleSize = sample;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        return bitmap == null ? null : new BitmapDrawable(MyApplication.getInstance().getResources(), bitmap);
    }

    private static Drawable urlDrawable(String url) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(15 * 1000);
            conn.setReadTimeout(30 * 1000);
            InputStream in = conn.getInputStream();
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            in.close();
            return bitmap == null ? null : new BitmapDrawable(MyApplication.getInstance().getResources(), bitmap);
        } catch (Exception e) {
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private static void fetch(String url, File file) {
        HttpURLConnection conn = null;
        File temp = new File(file.getPath() + ".tmp");
        try {
            File dir = file.getParentFile();
            if (dir != null && !dir.exists()) {
                dir.mkdirs();
            }
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(15 * 1000);
            conn.setReadTimeout(30 * 1000);
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return;
            }
            InputStream in = conn.getInputStream();
            FileOutputStream out = new FileOutputStream(temp);
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            out.close();
            in.close();
            temp.renameTo(file);
        } catch (Exception e) {
            LogUtil.error(AppConstants.TAG, e.getMessage(), e);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
            if (temp.exists()) {
                temp.delete();
            }
        }
    }
}
