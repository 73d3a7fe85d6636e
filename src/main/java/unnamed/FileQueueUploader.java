package unnamed;

import android.text.TextUtils;

import com.ralreno.core.util.Log;
import com.ralreno.oncon.api.core.util.fastdfs.FastdfsFactory;
import com.ralreno.oncon.application.MyApplication;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * Sends the files of a queue one after the other, on the calling thread: each to its serverUrl as a
 * multipart/form-data POST (part "file", with the item's headers), or, when it names none, to the
 * app's file server. The listener hears of every file: while it goes up (its isSuccess still
 * empty) and once done, failed checks included; before the last call the queue's own result is
 * set.
 */
public class FileQueueUploader {
    /**
     * Used for both the chunked streaming size and the read buffer, so each progress call covers
     * at most 16 KB.
     */
    private static final int CHUNK = 16 * 1024;

    public interface UploadListener {
        void onPostFileUpload(FileQueueUploadProgress queue, FileUploadItem item);
    }

    public void upload(FileQueueUploadProgress queue, UploadListener listener) {
        int count = queue.fileList.size();
        String firstError = null;
        for (int i = 0; i < count; i++) {
            FileUploadItem item = queue.fileList.get(i);
            // Items already marked "YES" or "NO" are not sent again. They are still reported and
            // still count toward the queue's result.
            if (TextUtils.isEmpty(item.isSuccess)) {
                try {
                    if (TextUtils.isEmpty(item.serverUrl)) {
                        uploadToFileServer(queue, item);
                    } else {
                        post(queue, item, listener);
                    }
                } catch (Exception e) {
                    // Any exception fails only this item; the loop goes on with the next file.
                    Log.e(e);
                    item.isSuccess = "NO";
                    item.error = e.getMessage() == null ? e.toString() : e.getMessage();
                }
            }
            // The check ignores case. The first failing item's error becomes the queue's error;
            // later errors are dropped.
            if (!"YES".equalsIgnoreCase(item.isSuccess) && firstError == null) {
                firstError = item.error;
            }
            // The queue result is set before the last listener call, so that call sees it final.
            // With an empty list it is never set and the listener is never called.
            if (i == count - 1) {
                queue.isSuccess = firstError == null ? "YES" : "NO";
                queue.error = firstError == null ? "" : firstError;
            }
            listener.onPostFileUpload(queue, item);
        }
    }

    /**
     * This path makes no progress calls. On success the whole length is counted at once.
     */
    private static void uploadToFileServer(FileQueueUploadProgress queue, FileUploadItem item) {
        String fileId = FastdfsFactory.create(MyApplication.getInstance(), FastdfsFactory.NetworkType.HTTP)
                .uploadFile(item.filePath);
        // An empty id means nothing was stored.
        if (TextUtils.isEmpty(fileId)) {
            item.isSuccess = "NO";
            item.error = "upload failed";
            return;
        }
        item.uploadLength = item.totalLength;
        queue.uploadLength += item.totalLength;
        item.resData = fileId;
        item.isSuccess = "YES";
    }

    private static void post(FileQueueUploadProgress queue, FileUploadItem item, UploadListener listener) throws Exception {
        String boundary = "----" + System.currentTimeMillis();
        File file = new File(item.filePath);
        HttpURLConnection conn = (HttpURLConnection) new URL(item.serverUrl).openConnection();
        conn.setConnectTimeout(30 * 1000);
        conn.setReadTimeout(60 * 1000);
        conn.setDoOutput(true);
        conn.setRequestMethod("POST");
        // Chunked streaming keeps HttpURLConnection from buffering the whole body in memory, so
        // the progress below follows bytes handed to the connection.
        conn.setChunkedStreamingMode(CHUNK);
        conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        // Item headers are set after Content-Type, so a Content-Type header here replaces the
        // multipart one.
        if (item.headers != null) {
            for (Map.Entry<String, Object> header : item.headers.entrySet()) {
                conn.setRequestProperty(header.getKey(), String.valueOf(header.getValue()));
            }
        }
        try {
            DataOutputStream out = new DataOutputStream(conn.getOutputStream());
            out.writeBytes("--" + boundary + "\r\n");
            // The file name is written as UTF-8 because writeBytes keeps only the low byte of each
            // char.
            out.write(("Content-Disposition: form-data; name=\"file\"; filename=\"" + file.getName() + "\"\r\n")
                    .getBytes("UTF-8"));
            out.writeBytes("Content-Type: application/octet-stream\r\n\r\n");
            InputStream in = new FileInputStream(file);
            try {
                byte[] buf = new byte[CHUNK];
                int n;
                while ((n = in.read(buf)) > 0) {
                    out.write(buf, 0, n);
                    // Both counters grow per chunk. The listener hears each chunk while
                    // item.isSuccess is still empty.
                    item.uploadLength += n;
                    queue.uploadLength += n;
                    listener.onPostFileUpload(queue, item);
                }
            } finally {
                in.close();
            }
            out.writeBytes("\r\n--" + boundary + "--\r\n");
            out.flush();
            out.close();

            int code = conn.getResponseCode();
            // Error answers come from the error stream, which may be null; read then gives "".
            InputStream body = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
            String text = read(body);
            // Only 2xx counts as success. Any other code is "NO" with error "HTTP " plus the code.
            if (code >= 200 && code < 300) {
                item.resData = text;
                item.isSuccess = "YES";
            } else {
                item.isSuccess = "NO";
                item.error = "HTTP " + code;
            }
        } finally {
            conn.disconnect();
        }
    }

    /**
     * Reads the whole stream as UTF-8 and closes it. A null stream gives "".
     */
    private static String read(InputStream in) throws Exception {
        if (in == null) {
            return "";
        }
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0) {
                bytes.write(buf, 0, n);
            }
            return bytes.toString("UTF-8");
        } finally {
            in.close();
        }
    }
}
