/*
 * Chat bubble that shows an image thumbnail together with an audio duration label. setMessage
 * works out a thumbnail URL and a local image path from the message. loadImage uses the local file
 * when it exists and the URL otherwise, and setWH sizes the image view from the file's bounds. The
 * audio part then shows the duration. If the audio file is not on disk, it also starts a download
 * whose TalkPicAudioDownloadListener later refreshes the label on the UI thread.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralreno.oncon.R;
import com.ralreno.oncon.api.SIXmppMessage;
import com.ralreno.oncon.api.core.im.data.IMDataDB;
import com.ralreno.oncon.api.core.util.fastdfs.FastdfsHttp;
import com.ralreno.oncon.application.MyApplication;

import java.io.File;

public class MessageTalkPicView extends FrameLayout implements ChatMessageView {
    /**
     * Package-private so AudioDurationRunnable can update it after an audio download.
     */
    TextView replyText;
    private ImageView imageView;
    private float density;
    private Resources resources;

    /**
     * Read once from application resources when the class loads; these two values serve as the
     * size limits for either axis.
     */
    private static final int minWidth = MyApplication.getInstance().getResources().getDimensionPixelSize(R.dimen.image_min_w);
    private static final int maxWidth = MyApplication.getInstance().getResources().getDimensionPixelSize(R.dimen.image_max_w);

    /**
     * Static, so every instance shares the same LayoutParams objects.
     */
    private static final FrameLayout.LayoutParams portraitParams = new FrameLayout.LayoutParams(minWidth, maxWidth);
    private static final FrameLayout.LayoutParams landscapeParams = new FrameLayout.LayoutParams(maxWidth, minWidth);
    private static final FrameLayout.LayoutParams defaultParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
            LayoutParams.WRAP_CONTENT);

    public MessageTalkPicView(Context context) {
        super(context);
        LayoutInflater
                .from(getContext()).inflate(R.layout.message_talk_pic,
                this);
        imageView = (ImageView) this
                .findViewById(R.id.message_talkpic_image);
        replyText = (TextView) findViewById(R.id.talkpic_replay);
        resources = MyApplication.getInstance().getResources();
        density = resources.getDisplayMetrics().density;
    }

    @Override
    public void setMessage(final SIXmppMessage message) {
        try {
            imageView.setImageResource(R.drawable.defaultpic);
            String thumbnailUrl = "";
            // The URL is DOWNLOAD_URL plus thumbnailFileId without its first 11 characters; empty
            // or shorter ids leave the URL empty.
            if (!TextUtils.isEmpty(message.thumbnailFileId) && message.thumbnailFileId.length() > 11) {
                thumbnailUrl = FastdfsHttp.DOWNLOAD_URL + message.thumbnailFileId.substring(11);
            }
            String localPath = "";
            if (!TextUtils.isEmpty(message.thumbnailPath)) {
                localPath = message.thumbnailPath;
            } else if (!TextUtils.isEmpty(message.imagePath)) {
                localPath = message.imagePath;
            }
            // When thumbnailPath or imagePath is set and that file exists, it is used. Otherwise
            // the temp-directory path built from thumbnailFileId replaces it.
            if (TextUtils.isEmpty(localPath) || !(new File(localPath)).exists()) {
                if (!TextUtils.isEmpty(message.thumbnailFileId)) {
                    localPath = IMDataDB.FILE_TEMP_DIC + message.thumbnailFileId;
                }
            }

            // Any exception while the image is resolved or loaded is caught and ignored, so the
            // audio label below is still set.
            loadImage(localPath, thumbnailUrl);
        } catch (Exception e) {
        }
        // The duration label is set on both branches. A missing audio file also starts a download,
        // and its listener rewrites the label when the download completes.
        if (FileUtil2.fileExists(message.audioPath)) {
            replyText.setText(ChatMessageUtils.getAudioDuration(message.audioPath) + "s");
        } else {
            replyText.setText(ChatMessageUtils.getAudioDuration(message.audioPath) + "s");
            // 如果音频文件，还没下载，则主动下载
            message.downloadFile(MyApplication.getInstance(), SIXmppMessage.DownloadType.TYPE_AUDIO,
                    new TalkPicAudioDownloadListener(this));
        }
    }

    private void setWH(String filePath) {
        // With inJustDecodeBounds set, only the size fields are filled and no pixels are decoded.
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        opts.inSampleSize = 3;
        BitmapFactory.decodeFile(filePath, opts);


        int imageHeight = (int)(opts.outHeight * density);
        int imageWidth = (int)(opts.outWidth * density);

        // These are integer divisions, so a quotient above 3 needs one side at least four times
        // the other. For example, a height of 450 px and a width of 100 px give 4, so the fixed
        // portrait size is used.
        if((imageHeight/imageWidth) > 3) {
            imageView.setLayoutParams(portraitParams);
        } else if ((imageWidth/imageHeight) > 3) {
            imageView.setLayoutParams(landscapeParams);
        } else {
            double scale;
            // Otherwise the longer side is clamped into minWidth..maxWidth and the other side is
            // scaled by the same factor. With maxWidth 500, a 600x400 image becomes 500x333.
            if (imageHeight > imageWidth ) {
                int targetHeight = imageHeight;
                if (imageHeight > maxWidth) {
                    targetHeight = maxWidth;
                } else if (imageHeight < minWidth) {
                    targetHeight = minWidth;
                }
                scale = targetHeight / (double)imageHeight;
                imageWidth = (int)(scale * imageWidth);
                imageHeight = targetHeight;
            } else {
                int targetWidth = imageWidth;
                if (imageWidth > maxWidth) {
                    targetWidth = maxWidth;
                } else if (imageWidth < minWidth) {
                    targetWidth = minWidth;
                }
                scale = targetWidth / (double)imageWidth;
                imageHeight = (int)(scale * imageHeight);
                imageWidth = targetWidth;
            }
            imageView.setLayoutParams(new FrameLayout.LayoutParams(imageWidth, imageHeight));
        }

    }

    private void loadImage(String localImagePath, String thumbnailUrl) {
        File file = null;
        if (!TextUtils.isEmpty(localImagePath)) {
            file = new File(localImagePath);
        }
        // An existing local file is sized from its bounds and loaded with an empty URL. Otherwise
        // a non-empty URL is loaded at wrap-content size, with the local path also passed. With
        // neither, the default picture set in setMessage stays.
        if (file != null && file.exists()) {
            setWH(file.getPath());
            ImageLoader4.loadImage(getContext(), "",
                    localImagePath, R.drawable.default_image,
                    imageView, R.drawable.default_image);
        } else if (!TextUtils.isEmpty(thumbnailUrl)) {
            imageView.setLayoutParams(defaultParams);
            ImageLoader4.loadImage(getContext(),
                    thumbnailUrl, localImagePath,
                    R.drawable.default_image,
                    imageView, R.drawable.default_image);
        }
    }
}
