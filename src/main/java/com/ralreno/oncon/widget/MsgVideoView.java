/*
 * Shows a video message as a thumbnail inside a chat bubble with a play icon. setMessage picks a
 * local thumbnail path, falling back to a path in the IM temp directory plus a download key
 * derived from the thumbnail file id, and sets the bubble arrow by message direction.
 * loadFromPathOrUrl draws the local file through loadImage when it exists; otherwise it shows a
 * placeholder, downloads with Glide, saves the result to the local path and posts loadImage to
 * redraw from disk. loadImage sizes the bubble from the file's pixel bounds via setWH before
 * loading.
 */
package com.ralreno.oncon.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.ralreno.oncon.R;
import com.ralreno.oncon.api.SIXmppMessage;
import com.ralreno.oncon.api.core.im.data.IMDataDB;
import com.ralreno.oncon.application.MyApplication;

import java.io.File;
import java.io.IOException;

import unnamed.FileNameUtil;
import unnamed.ImageCacheUtil;
import unnamed.MessageView;

public class MsgVideoView extends FrameLayout implements MessageView {

    /**
     * MIN and MAX bound both sides of the bubble; setWH clamps the longer side between them.
     */
    public static final int MIN_IMAGE_WIDTH = MyApplication.getInstance().getResources().getDimensionPixelSize(R.dimen.image_min_w);
    public static final int MAX_IMAGE_WIDTH = MyApplication.getInstance().getResources().getDimensionPixelSize(R.dimen.image_max_w);
    /**
     * DEFAULT_PARAMS and TALL_PARAMS are both MIN wide by MAX tall, and WIDE_PARAMS is MAX wide by
     * MIN tall. These static instances are shared by every MsgVideoView.
     */
    public static final FrameLayout.LayoutParams DEFAULT_PARAMS = new LayoutParams(MIN_IMAGE_WIDTH, MAX_IMAGE_WIDTH);
    public static final FrameLayout.LayoutParams TALL_PARAMS = new LayoutParams(MIN_IMAGE_WIDTH, MAX_IMAGE_WIDTH);
    public static final FrameLayout.LayoutParams WIDE_PARAMS = new LayoutParams(MAX_IMAGE_WIDTH, MIN_IMAGE_WIDTH);
    public BubbleImageView bubbleImage;
    public ImageView playIcon;
    public ImageView loadingView;
    public float density;
    public Resources resources;
    /**
     * Chooses the placeholder colour in both Glide loads, so it has to be set before any load
     * starts.
     */
    public boolean incoming;

    /**
     * Lets the download callback hand the reload back to the thread that built the view.
     */
    public Handler handler;

    public MsgVideoView(Context context) {
        super(context);
        initViews();
    }

    public MsgVideoView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public MsgVideoView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public MsgVideoView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }

    public final void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.message_video, this);
        bubbleImage = (BubbleImageView) findViewById(R.id.message_image_image);
        playIcon = (ImageView) findViewById(R.id.message_play_image);
        loadingView = (ImageView) findViewById(R.id.camera_loading);
        resources = MyApplication.getInstance().getResources();
        density = resources.getDisplayMetrics().density;

        handler = new Handler();
    }

    /**
     * The arrow is reset to 0 on each call and changed to 1 only for outgoing messages. Exceptions
     * are printed and leave the previous image in place.
     */
    public void setMessage(SIXmppMessage message) {
        try {
            bubbleImage.arrowLocation = 0;

            String photoPath = "";
            if (!TextUtils.isEmpty(message.thumbnailPath)) {
                photoPath = message.thumbnailPath;
            } else if (!TextUtils.isEmpty(message.imagePath)) {
                photoPath = message.imagePath;
            }
            File photoFile = null;
            String fileKey = "";
            if (!TextUtils.isEmpty(photoPath)) {
                photoFile = new File(photoPath);
            }
            // 本地文件不存在时改用临时目录路径和下载地址
            if ((photoFile == null || !photoFile.exists()) && !TextUtils.isEmpty(message.thumbnailFileId)) {

                photoPath = IMDataDB.FILE_TEMP_DIC + message.thumbnailFileId;
                // The id is appended to the temp directory, so a value that resolves outside it
                // (for example one containing "../") is refused and the path is cleared, which
                // disables saving and the disk reload.
                if (!isInsideDir(IMDataDB.FILE_TEMP_DIC, photoPath)) {
                    photoPath = "";
                }
                // Ids of 11 characters or fewer get no key, so fileKey stays empty and
                // loadFromPathOrUrl will not download.
                if(message.thumbnailFileId.length()>11){
                    fileKey = FileNameUtil.getFileKey(message.thumbnailFileId);
                }
            }

            incoming = SIXmppMessage.SourceType.RECEIVE_MESSAGE == message.sourceType ? true : false;
            if (!incoming) {
                bubbleImage.arrowLocation = 1;
            }
            // incoming must be set before this call because both loads read it for their
            // placeholder colour.
            loadFromPathOrUrl(photoPath, fileKey);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * With no existing local file and an empty url, nothing is loaded and the bubble keeps
     * whatever it showed before.
     */
    public final void loadFromPathOrUrl(final String path, final String url) {
        File photoFile = null;
        if (!TextUtils.isEmpty(path)) {
            photoFile = new File(path);
        }

        if (photoFile != null && photoFile.exists()) {
            loadImage(path);
        } else if (!TextUtils.isEmpty(url)) {
            // The placeholder resets the bubble to DEFAULT_PARAMS, since the downloaded image's
            // size is not known yet.
            showPlaceholder();

            RequestOptions requestOptions = new RequestOptions()
                    .placeholder(
                            incoming ? R.color.color_bg_msg_incoming : R.color.color_bg_msg_outgoing)
                    .fitCenter();
            Glide.with(MyApplication.getInstance()).load(url).apply(requestOptions).listener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    // The save and the reload happen only when a local path survived the checks in
                    // setMessage. The reload runs through loadImage so the bubble gets sized by
                    // setWH from the saved file.
                    if (!TextUtils.isEmpty(path)) {
                        ImageCacheUtil.saveImage(path, resource);
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                loadImage(path);
                            }
                        });
                    }
                    // Returning false lets Glide still put the downloaded drawable into
                    // bubbleImage while the saved copy is reloaded.
                    return false;
                }
            }).into(bubbleImage);
        }
    }

    public final void loadImage(String path){
        // The bubble is sized from the file's dimensions before loading, so the placeholder colour
        // already fills the final shape.
        setWH(path);

        RequestOptions requestOptions = new RequestOptions()
                .placeholder(
                        incoming ? R.color.color_bg_msg_incoming : R.color.color_bg_msg_outgoing)
                .fitCenter();
        Glide.with(MyApplication.getInstance()).load(path).apply(requestOptions).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                // Scale type switches to FIT_START only once the image is ready, replacing the
                // FIT_CENTER set by showPlaceholder.
                bubbleImage.setScaleType(ImageView.ScaleType.FIT_START);
                return false;
            }
        }).into(bubbleImage);
    }

    /**
     * Compares canonical paths, which resolves "." and "..", so an id that looks like a temp file
     * but escapes the directory returns false. An IOException while resolving also returns false.
     */
    private static boolean isInsideDir(String baseDir, String path) {
        try {
            String base = new File(baseDir).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            // The trailing separator stops a sibling such as "/data/tmp2/x" from matching a base
            // of "/data/tmp".
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
            return target.startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Reads only the image bounds (inJustDecodeBounds) without decoding pixels, and multiplies
     * them by the display density.
     */
    private void setWH(String path) {
        FrameLayout.LayoutParams params;
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, opts);
        int h = (int) (opts.outHeight * density), w = (int) (opts.outWidth * density);
        // Integer division, so h / w > 3 means h is at least four times w: 400×100 gives
        // TALL_PARAMS, 390×100 gives 3 and goes on to the clamping below.
        if (h / w > 3) {
            bubbleImage.setLayoutParams(TALL_PARAMS);
            return;
        }
        if (w / h > 3) {
            bubbleImage.setLayoutParams(WIDE_PARAMS);
            return;
        }
        int ww, wh;
        // The longer side is clamped into [MIN, MAX] and the other side is scaled to keep the
        // ratio. With MIN 100 and MAX 200, h 300 and w 150 give wh 200 and ww 100.
        if (h > w) {
            wh = (h > MAX_IMAGE_WIDTH ? MAX_IMAGE_WIDTH : (h < MIN_IMAGE_WIDTH ? MIN_IMAGE_WIDTH : h));
            // The 1.0 factor forces floating-point math; with integers, wh / h would truncate to 0
            // whenever wh is less than h.
            ww = (int) (1.0 * wh / h * w);
        } else {
            ww = (w > MAX_IMAGE_WIDTH ? MAX_IMAGE_WIDTH : (w < MIN_IMAGE_WIDTH ? MIN_IMAGE_WIDTH : w));
            wh = (int) (1.0 * ww / w * h);
        }
        params = new LayoutParams(ww, wh);
        bubbleImage.setLayoutParams(params);
    }

    /**
     * Resets size, maximum bounds, image and scale type together, so a bubble reused from an
     * earlier message does not keep its old shape while the download runs.
     */
    public final void showPlaceholder() {
        bubbleImage.setLayoutParams(DEFAULT_PARAMS);
        bubbleImage.setMaxWidth(MAX_IMAGE_WIDTH);
        bubbleImage.setMaxHeight(MAX_IMAGE_WIDTH);
        bubbleImage.setImageResource(R.drawable.defaultpic);
        bubbleImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
    }

}
