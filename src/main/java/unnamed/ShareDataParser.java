package unnamed;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.ralreno.oncon.data.ExtraShareData;

import java.io.File;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads what another app shares with this one (ACTION_SEND / ACTION_SEND_MULTIPLE) into the
 * chooser's share data: pictures, a video (with a cover picture made from it) or a file (result
 * 23, sent as such), or a text holding a link (result 13, sent as a link). Any other intent is no
 * share (result 0). Null when a shared item can't be read.
 */
public class ShareDataParser {

    public static final int RESULT_NONE = 0;
    public static final int RESULT_LINK = 13;
    public static final int RESULT_FILES = 23;

    private static final Pattern URL = Pattern.compile("(https?://\\S+)");

    /**
     * @param shareOnly when true, an intent that shares nothing gives null instead of result 0
     */
    public static ExtraShareData parse(Context context, Intent intent, boolean shareOnly) {
        ExtraShareData data = new ExtraShareData();
        data.result = RESULT_NONE;
        String action = intent == null ? null : intent.getAction();
        if (!Intent.ACTION_SEND.equals(action) && !Intent.ACTION_SEND_MULTIPLE.equals(action)) {
            return shareOnly ? null : data;
        }
        data.mimeType = intent.getType();
        ArrayList<Uri> streams = new ArrayList<Uri>();
        if (Intent.ACTION_SEND_MULTIPLE.equals(action)) {
            ArrayList<Uri> list = intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
            if (list != null) {
                streams.addAll(list);
            }
        } else {
            Uri uri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
            if (uri != null) {
                streams.add(uri);
            }
        }

        if (streams.isEmpty()) {
            String text = intent.getStringExtra(Intent.EXTRA_TEXT);
            if (TextUtils.isEmpty(text)) {
                return null;
            }
            Matcher m = URL.matcher(text);
            String subject = intent.getStringExtra(Intent.EXTRA_SUBJECT);
            String title = TextUtils.isEmpty(subject) ? text : subject;
            data.title = title;
            data.brief = text;
            data.content_url = m.find() ? m.group(1) : text;
            data.result = RESULT_LINK;
            return data;
        }

        ArrayList<String> paths = new ArrayList<String>();
        for (Uri uri : streams) {
            String path = DensityUtil.getPath(context, uri);
            if (TextUtils.isEmpty(path) || !new File(path).exists()) {
                return null;
            }
            paths.add(path);
        }
        String type = data.mimeType == null ? "" : data.mimeType;
        if (type.startsWith("image/")) {
            data.picUrls = paths;
        } else if (type.startsWith("video/")) {
            data.videoPath = paths.get(0);
            data.videoAlbum = videoCover(context, data.videoPath);
        } else {
            data.filePath = paths.get(0);
        }
        data.title = intent.getStringExtra(Intent.EXTRA_SUBJECT);
        data.result = RESULT_FILES;
        return data;
    }

    /** A picture of the video's first frame, saved in the cache (the video's path when none can be made). */
    private static String videoCover(Context context, String videoPath) {
        try {
            Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Images.Thumbnails.MINI_KIND);
            if (bitmap != null) {
                File cover = new File(context.getCacheDir(), new File(videoPath).getName() + ".jpg");
                DensityUtil.saveBitmap(cover.getPath(), bitmap);
                return cover.getPath();
            }
        } catch (Exception e) {
            LogUtil.error(AppConstants.TAG, e.getMessage(), e);
        }
        return videoPath;
    }
}
