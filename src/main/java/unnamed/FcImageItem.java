package unnamed;

import android.media.MediaMetadataRetriever;

import java.io.Serializable;

/**
 * 朋友圈或选图界面里的一张图片或一段视频
 */
public class FcImageItem implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 列表末尾“添加”格子的 imagePath */
    public static final String ADD_MARKER = "add_marker";

    /** 原图路径 */
    public String path;
    /** 显示用的图片路径（缩略图或编辑后的图） */
    public String imagePath;
    /** 视频时的视频文件 */
    public String videoPath;
    /** 选了“原图” */
    public boolean original;

    /** 视频时长，如 00:15 */
    public String getDurationText() {
        // An image has no videoPath and gets "".
        if (videoPath == null) {
            return "";
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(videoPath);
            String ms = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            // The duration comes as milliseconds in text; a missing value or an unreadable file
            // gives "".
            return ms == null ? "" : TimeFormatter.formatDuration(Long.parseLong(ms));
        } catch (Exception e) {
            return "";
        } finally {
            try {
                // Released on every path; a failure to release is ignored so the text is still
                // returned.
                retriever.release();
            } catch (Exception e) {
                // ignore
            }
        }
    }
}
