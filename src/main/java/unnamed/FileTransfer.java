package unnamed;

import android.util.Log;

import com.ralreno.oncon.api.core.util.fastdfs.FastdfsHttp;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Friend-circle file transfers: uploads a local file to the file server (the file proxy, which
 * answers with the stored file's id) and downloads a file by its URL to a local path. The outcome
 * goes to the listener.
 */
public class FileTransfer {

    public interface UploadListener {
        /** fid: the stored file's id on success */
        void onComplete(boolean success, String fid);
    }

    public interface DownloadListener {
        void onComplete(boolean success);
    }

    /**
     * Uploads filePath on the calling thread (callers run it on a worker thread) and then tells
     * the listener. original: send the file as it is; otherwise a picture is sent scaled down and
     * compressed. fileName: the name to store it under; empty keeps the file's own name.
     */
    public void upload(final String filePath, final boolean original, final UploadListener listener, final String fileName) {
        Runnable job = new Runnable() {
            @Override
            public void run() {
                String fid = null;
                File namedDir = null;
                try {
                    File file = new File(filePath);
                    if (file.exists()) {
                        String path = filePath;
                        if (!original) {
                            File small = compress(file);
                            if (small != null) {
                                file = small;
                                path = small.getAbsolutePath();
                            }
                        }
                        if (fileName != null && fileName.length() > 0 && !fileName.equals(file.getName())) {
                            namedDir = new File(FriendCircleConstants.CACHE_DIR, "named_" + System.nanoTime());
                            namedDir.mkdirs();
                            File named = new File(namedDir, fileName);
                            if (copy(file, named)) {
                                path = named.getAbsolutePath();
                            }
                        }
                        fid = new FastdfsHttp().uploadFile(path);
                    }
                } catch (Exception e) {
                    Log.e(AppConstants.TAG, e.getMessage(), e);
                } finally {
                    if (namedDir != null) {
                        new File(namedDir, fileName).delete();
                        namedDir.delete();
                    }
                }
                if (listener != null) {
                    listener.onComplete(fid != null && fid.length() > 0, fid);
                }
            }
        };
        job.run();
    }

    /** a scaled-down JPEG copy of a picture beside the cache, or null when it isn't one */
    private static File compress(File picture) {
        android.graphics.Bitmap bitmap = DensityUtil.decodeScaledBitmap(picture.getAbsolutePath(), true);
        if (bitmap == null) {
            return null;
        }
        FileOutputStream out = null;
        try {
            File dir = new File(FriendCircleConstants.CACHE_DIR);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            File small = new File(dir, "upload_" + picture.getName());
            out = new FileOutputStream(small);
            bitmap.compress(android.graphics.Bitmap.CompressFormat.JPEG, 80, out);
            return small;
        } catch (Exception e) {
            Log.e(AppConstants.TAG, e.getMessage(), e);
            return null;
        } finally {
            try {
                if (out != null) out.close();
            } catch (Exception ignored) {
            }
            bitmap.recycle();
        }
    }

    /**
     * Downloads url to path on a new thread.
     */
    public void download(final String url, final String path, final DownloadListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean ok = fetch(url, path);
                if (listener != null) {
                    listener.onComplete(ok);
                }
            }
        }).start();
    }

    public void downloadFile(String url, String path, DownloadListener listener) {
        download(url, path, listener);
    }

    private static boolean fetch(String url, String path) {
        HttpURLConnection conn = null;
        InputStream in = null;
        FileOutputStream out = null;
        File target = new File(path);
        File part = new File(path + ".part");
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(30000);
            conn.setReadTimeout(60000);
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return false;
            }
            File parent = target.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            in = conn.getInputStream();
            out = new FileOutputStream(part);
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            out.close();
            out = null;
            return part.renameTo(target);
        } catch (Exception e) {
            Log.e(AppConstants.TAG, e.getMessage(), e);
            return false;
        } finally {
            try {
                if (in != null) in.close();
                if (out != null) out.close();
            } catch (Exception ignored) {
            }
            if (part.exists()) {
                part.delete();
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private static boolean copy(File from, File to) {
        java.io.FileInputStream in = null;
        FileOutputStream out = null;
        try {
            in = new java.io.FileInputStream(from);
            out = new FileOutputStream(to);
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            return true;
        } catch (Exception e) {
            return false;
        } finally {
            try {
                if (in != null) in.close();
                if (out != null) out.close();
            } catch (Exception ignored) {
            }
        }
    }
}
