/*
 * Background job that uploads one album file and reports the outcome to a send-finish listener. A
 * path containing both "Thumbnail" and ".jpg" is mapped to its video file and uploaded as video;
 * any other non-empty path is uploaded as an image, shrunk first to a cached mini copy. A
 * non-empty id returned for a video becomes a download URL stored as the activity's pending path.
 * The listener is told true whenever that pending path is non-empty after the upload, and false
 * otherwise.
 */
package unnamed;

import android.text.TextUtils;

import com.ralreno.camera.AlbumAty;
import com.ralreno.oncon.api.SIXmppMessage;
import com.ralreno.oncon.api.core.im.data.ThumbnailUtils;
import com.ralreno.oncon.api.core.util.fastdfs.FastData;
import com.ralreno.oncon.api.core.util.fastdfs.Fastdfs;
import com.ralreno.oncon.api.core.util.fastdfs.FastdfsFactory;
import com.ralreno.oncon.api.core.util.fastdfs.FastdfsHttp;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AlbumUploadTask implements Runnable {

    final AlbumAty activity;

    final String path;

    final SIXmppMessage.OnSendFileFinishListener listener;

    public AlbumUploadTask(AlbumAty activity, String path, SIXmppMessage.OnSendFileFinishListener listener) {
        this.activity = activity;
        this.path = path;
        this.listener = listener;
    }

    @Override
    public void run() {
        // Holds at most one entry, since only the single path is classified.
        List<FastData> datas = new ArrayList<>();
        FastData fastdata = null;
        if (!StringUtils2.isEmpty(path)) {
            String newPath = path;
            if (!StringUtils2.isEmpty(newPath)
                    && newPath.indexOf("Thumbnail") != -1
                    && newPath.indexOf(".jpg") != -1) {
                fastdata = new FastData();
                // replace swaps every occurrence, so /x/Thumbnail/a.jpg becomes /x/Video/a.mp4.
                newPath = newPath.replace("Thumbnail", "Video");
                newPath = newPath.replace(".jpg", ".mp4");
                fastdata.localfilePath = newPath;
                fastdata.fileType = FastData.VODIO_TYPE;
            } else {
                fastdata = new FastData();
                fastdata.localfilePath = path;
                fastdata.fileType = FastData.IMAGE_TYPE;
            }
        }

        // An empty path leaves fastdata null, so nothing is added.
        if (fastdata != null) {
            datas.add(fastdata);
        }
        if (datas.size() > 0) {
            for (int i = 0; i < datas.size(); i++) {
                // Entries with an empty local path are skipped.
                if (!StringUtils2.isEmpty(datas.get(i).localfilePath)) {
                    FastData uploadData = datas.get(i);
                    String path = "";
                    // A new HTTP client is created for each entry.
                    Fastdfs fs = FastdfsFactory.create(activity,
                            FastdfsFactory.NetworkType.HTTP);
                    File img = null;
                    // Images and scans are sent from a reduced copy; slashes become "@@@" to make
                    // a flat file name, so /a/b.jpg maps to IMAGE_CACHE_DIR + "mini_@@@a@@@b.jpg".
                    if (uploadData.fileType == FastData.IMAGE_TYPE
                            || uploadData.fileType == FastData.SCAN_TYPE) {
                        String ms = uploadData.localfilePath;
                        path = ms.replace("/", "@@@");
                        path = FriendCircleConstants.IMAGE_CACHE_DIR
                                + "mini_" + path;
                        File s = new File(path);
                        // The mini copy is generated only when it is not already cached; the
                        // result of generation is not acted on, and the existence check below
                        // decides which file is sent.
                        if (!s.exists()) {
                            boolean ret = null != ThumbnailUtils
                                    .createImageThumbnail(path, uploadData.localfilePath,
                                            1, false);
                            if (!ret) {
                            }
                        }
                        img = new File(path);
                        if (img != null) {
                            // The upload switches to the mini copy only if it exists; otherwise
                            // the original file is sent.
                            if (img.exists()) {
                                uploadData.localfilePath = path;
                            }
                        }
                    }
                    // A non-empty return is treated as a successful upload.
                    String ret = fs.uploadFile(uploadData.localfilePath);

                    if (!StringUtils2.isEmpty(ret)) {

                        if (uploadData.fileType == FastData.VODIO_TYPE) {
                            // Only video uploads set the pending path, prefixing the returned id
                            // with the download base URL.
                            AlbumAty.setPendingPath(
                                    activity, FastdfsHttp.DOWNLOAD_URL + ret);
                        }

                        // After a successful upload the mini copy is deleted; after a failed one
                        // it stays in the cache, and for video img is null so nothing is deleted.
                        if (img != null) {
                            if (img.exists()) {
                                img.delete();
                            }
                        }
                    }

                }
            }
        }

        // Success is judged from the activity's pending path, not from this run's upload return.
        if (!TextUtils.isEmpty(AlbumAty.getPendingPath(activity))) {
            // With a null listener the outcome is not reported.
            if (listener != null) {
                listener.onSendFileFinish(true);
            }
        } else {
            if (listener != null) {
                listener.onSendFileFinish(false);
            }
        }
    }
}
