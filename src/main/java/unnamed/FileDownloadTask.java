package unnamed;

import android.net.Uri;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads info.url into info.filePath on its own thread (written to a ".tmp" file first, renamed
 * when complete), telling the listener of the progress and, at the end, of the result.
 */
public class FileDownloadTask extends Thread {

    public interface DownloadListener {
        void onDownload(long downloadLength, long totalLength);

        void onDownloadFinish(FileDownloadInfo info);
    }

    private final FileDownloadInfo info;
    private final DownloadListener listener;

    public FileDownloadTask(FileDownloadInfo info, DownloadListener listener) {
        this.info = info;
        this.listener = listener;
    }

    /** The file name a url is kept under: its last path segment, else a name made from the url. */
    public static String fileNameFromUrl(String url) {
        String name = null;
        try {
            name = Uri.parse(url).getLastPathSegment();
        } catch (Exception e) {
            // fall through to the hashed name
        }
        if (TextUtils.isEmpty(name)) {
            name = Integer.toHexString(url.hashCode());
        }
        // Characters not allowed in file names on common systems become "_"; e.g. "a:b.jpg" gives
        // "a_b.jpg".
        return name.replaceAll("[\\\\/:*?\"<>|]", "_");
    }

    @Override
    public void run() {
        HttpURLConnection conn = null;
        File target = new File(info.filePath);
        // The partial file sits beside the target, so the final rename stays in one directory.
        File temp = new File(info.filePath + ".tmp");
        try {
            File dir = target.getParentFile();
            if (dir != null && !dir.exists()) {
                dir.mkdirs();
            }
            conn = (HttpURLConnection) new URL(info.url).openConnection();
            conn.setConnectTimeout(30 * 1000);
            conn.setReadTimeout(60 * 1000);
            // getResponseCode makes the request. Any code but 200, even another success code,
            // counts as a failure.
            int code = conn.getResponseCode();
            info.code = String.valueOf(code);
            if (code != HttpURLConnection.HTTP_OK) {
                info.isSuccess = "NO";
                info.error = "HTTP " + code;
                return;
            }
            info.totalLength = conn.getContentLength();
            InputStream in = conn.getInputStream();
            FileOutputStream out = new FileOutputStream(temp);
            try {
                byte[] buf = new byte[8192];
                int n;
                // Stops at end of stream (-1), and also on a read of 0 bytes.
                while ((n = in.read(buf)) > 0) {
                    out.write(buf, 0, n);
                    // Adds to whatever downloadLength held before, so a reused info keeps counting
                    // on.
                    info.downloadLength += n;
                    if (listener != null) {
                        // Progress is reported on this download thread, once per buffer read.
                        listener.onDownload(info.downloadLength, info.totalLength);
                    }
                }
            } finally {
                out.close();
                in.close();
            }
            // An unknown length becomes the byte count actually received.
            if (info.totalLength <= 0) {
                info.totalLength = info.downloadLength;
            }
            // The old file is deleted first, since renameTo may fail onto an existing file.
            if (target.exists()) {
                target.delete();
            }
            if (!temp.renameTo(target)) {
                info.isSuccess = "NO";
                info.error = "can't write " + info.filePath;
                return;
            }
            info.isSuccess = "YES";
        } catch (Exception e) {
            info.isSuccess = "NO";
            info.error = e.getMessage() == null ? e.toString() : e.getMessage();
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
            // After a successful rename the temp file no longer exists; otherwise a partial file
            // is removed here.
            if (temp.exists()) {
                temp.delete();
            }
            // Called exactly once on this thread after every outcome, including the early returns.
            if (listener != null) {
                listener.onDownloadFinish(info);
            }
        }
    }
}
