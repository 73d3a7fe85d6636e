/*
 * Shows a friend-circle video as a cover image with a play button, and plays it either inline
 * through the embedded PLVideoView or by handing it to another screen. setData must run first: it
 * stores the FcMessage that the click handler and startPlayback read, and it loads the cover.
 * Player listeners, the file downloader and the Glide thumbnail listener send numbered messages to
 * a Handler that performs UI actions. Clicking the view calls playVideo, which opens remote URLs
 * in an external viewer, local files in VideoViewActivity, or downloads the file first and retries
 * through message 1. stopVideo returns the view to its cover-and-button state and is called before
 * every start.
 */
package com.ralreno.oncon.activity.friendcircle;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.DimenRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.pili.pldroid.player.AVOptions;
import com.pili.pldroid.player.PLOnAudioFrameListener;
import com.pili.pldroid.player.PLOnBufferingUpdateListener;
import com.pili.pldroid.player.PLOnCompletionListener;
import com.pili.pldroid.player.PLOnErrorListener;
import com.pili.pldroid.player.PLOnInfoListener;
import com.pili.pldroid.player.PLOnPreparedListener;
import com.pili.pldroid.player.PLOnVideoFrameListener;
import com.pili.pldroid.player.PLOnVideoSizeChangedListener;
import com.pili.pldroid.player.widget.PLVideoView;
import com.ralreno.core.util.Log;
import com.ralreno.oncon.R;
import com.ralreno.oncon.activity.BaseActivity;
import com.ralreno.oncon.activity.VideoViewActivity;
import com.ralreno.oncon.application.MyApplication;

import java.io.File;
import java.util.List;

import net.ossrs.yasea.Constants;

import org.json.JSONArray;

import unnamed.ImageCacheUtil;
import unnamed.FcMessage;
import unnamed.FriendCircleConstants;
import unnamed.MediaItem;
import unnamed.FileDownloader;
import unnamed.StoragePath;

public class Fc_VideoView extends FrameLayout {
    public PLVideoView player;
    public ImageView coverView;
    public ImageView playButton;
    public ProgressBar loadingBar;
    public FrameLayout container;
    public FcMessage videoData;

    /**
     * Routes numbered messages to UI actions: 1 plays a downloaded file, 2 shows the download
     * failure, 3 hides the progress dialog, 4 redraws the cover from a cached file, 5 and 6 show
     * and hide the loading bar, and 7 stops playback.
     */
    public class VideoPlayerHandler extends Handler {

        /**
         * The no-argument Handler constructor binds to the Looper of the thread that constructs
         * this view, so messages run on that thread.
         */
        public VideoPlayerHandler() {

        }

        @Override
        public void handleMessage(Message m) {
            switch (m.what) {
                case 1:
                    playVideo((String) m.obj);
                    break;
                case 2:
                    ((BaseActivity) getContext()).toastToMessage(R.string.download_failed);
                    break;
                case 3:
                    ((BaseActivity) getContext()).hideProgressDialog();
                    break;
                case 4:
                    //加载封面图片
                    showCover((String) m.obj);
                    break;
                case 5:
                    //缓冲中
                    loadingBar.setVisibility(View.VISIBLE);
                    break;
                case 6:
                    //缓冲成功
                    loadingBar.setVisibility(View.GONE);
                    break;
                case 7:
                    stopVideo();
                    break;
            }
        }
    }

    /**
     * A single handler per view; every callback in this file funnels its UI work through it.
     */
    public VideoPlayerHandler handler = new VideoPlayerHandler();


    public Fc_VideoView(@NonNull Context context) {
        super(context);
        initViews();

    }

    public Fc_VideoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public Fc_VideoView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public Fc_VideoView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }

    public void stopVideo() {
        Log.debug("FC_VideoView.stopVideo");
        try {
            // Failures while stopping are logged and swallowed, so the reset of the surface, cover
            // and play button below still runs.
            player.stopPlayback();
        } catch (Throwable t) {
            Log.error(t);
        }

        // Hiding both the player and its surface lets the cover image and play button show again.
        player.setVisibility(View.GONE);
        player.getSurfaceView().setVisibility(View.GONE);
        coverView.setVisibility(View.VISIBLE);

        playButton.setVisibility(View.VISIBLE);


    }

    public void setData(FcMessage videoData) {
        this.videoData = videoData;
        List<MediaItem> imgList = videoData.imageList;
        // Requires at least one entry in imageList; its first item's path is used for both the
        // server URL and the local thumbnail cache path.
        MediaItem imgItem = imgList.get(0);
        // An empty path gives empty strings for both the URL and the cache path.
        String picUrl = TextUtils.isEmpty(imgItem.path) ? "" : FriendCircleConstants.IMAGE_SERVER_URL + imgItem.path;
        String thumbPath = TextUtils.isEmpty(imgItem.path) ? "" : StoragePath.thumbDir + imgItem.path;
        loadVideoThumb(picUrl, thumbPath);
        playButton.setImageResource(R.drawable.btn_play_vedio);
    }

    public final void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.fc_video_view, this);
        container = (FrameLayout) findViewById(R.id.fc_videocontainer);
        player = (PLVideoView) findViewById(R.id.fc_videoview);
        // Both channels are set to zero volume, so inline playback is silent.
        player.setVolume(0,0);
        player.setOnAudioFrameListener(new PLOnAudioFrameListener() {
            @Override
            public void onAudioFrameAvailable(byte[] bytes, int size, int sampleRate, int channels, int dataWidth, long ts) {
                if (Constants.canLog()) {
                    Log.info("Fc_VideoView.onAudioFrameAvailable: " + size + ", " + sampleRate + ", " + channels + ", " + dataWidth + ", " + ts);
                }
            }
        });
        player.setOnBufferingUpdateListener(new PLOnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(int percentage) {
                if (Constants.canLog()) {
                    Log.info("Fc_VideoView.onBufferingUpdate: " + percentage);
                }
            }
        });
        player.setOnCompletionListener(new PLOnCompletionListener() {
            @Override
            public void onCompletion() {
                Log.info("Fc_VideoView.onCompletion");
                // When a video finishes, it is stopped so the cover and play button come back.
                stopVideo();
            }
        });
        player.setOnErrorListener(new PLOnErrorListener() {
            @Override
            public boolean onError(int errorCode) {

                Log.info("Fc_VideoView.onError, errorCode = " + errorCode);
                // Errors are sent as message 7 instead of calling stopVideo directly, so the reset
                // runs through the handler; returning false leaves the error unconsumed.
                handler.sendEmptyMessage(7);
                return false;
            }
        });
        player.setOnInfoListener(new PLOnInfoListener() {
            @Override
            public void onInfo(int what, int extra) {
                Log.info("Fc_VideoView.OnInfo, what = " + what + ", extra = " + extra);
                // Only buffering start and end change the UI, through messages 5 and 6; other info
                // codes are just logged.
                switch (what) {
                    case PLOnInfoListener.MEDIA_INFO_BUFFERING_START:
                        //开始缓冲
                        handler.sendEmptyMessage(5);
                        break;
                    case PLOnInfoListener.MEDIA_INFO_BUFFERING_END:
                        handler.sendEmptyMessage(6);
                        break;
                }
            }
        });
        player.setOnPreparedListener(new PLOnPreparedListener() {
            @Override
            public void onPrepared(int i) {
                if (Constants.canLog()) {
                    Log.info("Fc_VideoView.setOnPreparedListener, i = " + i);
                }
            }
        });
        player.setOnVideoFrameListener(new PLOnVideoFrameListener() {
            @Override
            public void onVideoFrameAvailable(byte[] bytes, int size, int width, int height, int format, long ts) {
                if (Constants.canLog()) {
                    Log.info("Fc_VideoView.onVideoFrameAvailable: " + size + ", " + width + " x " + height + ", " + format + ", " + ts);
                }
            }
        });
        player.setOnVideoSizeChangedListener(new PLOnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(int width, int height) {
                if (Constants.canLog()) {
                    Log.info("Fc_VideoView.onVideoSizeChanged, width = " + width + "; " + "height = " + height);
                }
            }
        });
        AVOptions options = new AVOptions();
// the unit of timeout is ms
        options.setString(AVOptions.KEY_DNS_SERVER, "127.0.0.1");
        // Software decoding, non-live mode, fast open and five open retries; the timeout is 5000
        // ms.
        options.setInteger(AVOptions.KEY_MEDIACODEC, AVOptions.MEDIA_CODEC_SW_DECODE);
        options.setInteger(AVOptions.KEY_LIVE_STREAMING, 0);
        options.setInteger(AVOptions.KEY_FAST_OPEN, 1);
        options.setInteger(AVOptions.KEY_OPEN_RETRY_TIMES, 5);
        options.setInteger(AVOptions.KEY_LOG_LEVEL, Constants.LOG_LIVE_LIB);
        options.setInteger(AVOptions.KEY_TIMEOUT, 5000);
        // The cache buffer settings take 500 as the initial buffer duration and 4000 as the
        // maximum.
        options.setInteger(AVOptions.KEY_CACHE_BUFFER_DURATION, 500);
        options.setInteger(AVOptions.KEY_MAX_CACHE_BUFFER_DURATION, 4000);
        player.setAVOptions(options);
        //不循环播放
        player.setLooping(false);
        //设置显示模式
        player.setDisplayAspectRatio(2);
        coverView = (ImageView) findViewById(R.id.fc_videocover);
        // The player is given the cover view and the loading bar so it can control them while
        // playing and buffering.
        player.setCoverView(coverView);
        //播放按钮图片
        playButton = (ImageView) findViewById(R.id.fc_videoplay);
        loadingBar = (ProgressBar) findViewById(R.id.fc_loadingview);
        player.setBufferingIndicator(loadingBar);
        // A click always stops inline playback first, then plays the first entry of videoPath
        // through playVideo. This path ignores preferredVideoPath, and a malformed JSON string is
        // only logged.
        setOnClickListener(v -> {
            stopVideo();
            try {
                JSONArray videos = new JSONArray(videoData.videoPath);
                if (videos.length() > 0) {
                    String video = videos.getString(0);
                    playVideo(video);
                }
            } catch (Exception e) {
                Log.error(e);
            }
        });
    }


    /**
     * 外部接口，启动视频播放
     */
    public void startPlayback() {
        // Stopping first resets any earlier playback before a new path is set.
        stopVideo();
        String videoPath = getVideoPath();
        Log.debug("FC_VideoView.playVideo.videoPath:" + videoPath + ";" + player.getPlayerState());
        //开启播放窗口
        player.setVisibility(View.VISIBLE);
        player.getSurfaceView().setVisibility(View.VISIBLE);
        // Bringing the container to the front and putting the surface on top lets the video draw
        // above sibling views; the play button is hidden and the loading bar shown until buffering
        // ends.
        container.bringToFront();
        player.setZOrderOnTop(true);
        player.setZOrderMediaOverlay(true);
        playButton.setVisibility(View.GONE);
        //显示loading
        loadingBar.setVisibility(View.VISIBLE);
        try {
            // Errors while setting the path or starting playback are only logged, and the loading
            // bar stays visible.
            player.setVideoPath(videoPath);
            player.start();
        } catch (Exception e) {
            Log.error(e);
        }
    }

    public final void playVideo(String video) {
        Log.debug("GridViewListener.playVideo.videoPath:" + video);
        //启动播放器。
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The MIME subtype comes from the extension, ignoring case. For example "a/clip.MOV" gives
        // "video/mov", and an unknown extension gives the bare "video/".
        String type = video.toLowerCase().endsWith(".mp4") ? "mp4"
                : (video.toLowerCase().endsWith(".3gp") ? "3gp"
                : (video.toLowerCase().endsWith(".mov") ? "mov" : (video.toLowerCase().endsWith(".wmv") ? "wmv" : "")));
        if (video.indexOf("http://") != -1 || video.indexOf("https://") != -1) {
            intent.setDataAndType(Uri.parse(video), "video/" + type);
            getContext().startActivity(intent);
        } else {
            // Relative paths are resolved under the local video directory. If the file is missing,
            // downloadVideo fetches it, and its message 1 calls this method again, which then
            // finds the file.
            File file = new File(StoragePath.videoDir + video);
            if (file.exists()) {
                Intent playerIntent = new Intent(getContext(), VideoViewActivity.class);
                playerIntent.putExtra("local_path", StoragePath.videoDir + video);
                getContext().startActivity(playerIntent);
            } else {
                downloadVideo(video);

            }
        }
    }

    /**
     * 获取当前视频的播放地址
     *
     * @return
     */
    private String getVideoPath() {
        //优先使用 preferredVideoPath
        String videoPath = !TextUtils.isEmpty(videoData.preferredVideoPath) && !videoData.preferredVideoPath.toLowerCase().equals("null") ? videoData.preferredVideoPath
                : !TextUtils.isEmpty(videoData.videoPath) && !videoData.videoPath.toLowerCase().equals("null") ? videoData.videoPath : "";
        try {
            // The chosen value must be a JSON array; an empty array or a parse failure, including
            // for the empty string, yields "".
            JSONArray videos = new JSONArray(videoPath);
            if (videos.length() > 0) {
                String video = videos.getString(0);
                // Only the first entry is used. A remote URL is returned as it is, a local cached
                // copy is preferred next, and otherwise the server URL is prefixed. For example,
                // '["v/1.mp4"]' with no local file gives IMAGE_SERVER_URL + "v/1.mp4".
                if (video.indexOf("http://") != -1 || video.indexOf("https://") != -1) {
                    return video;
                }
                //检查本地是否存在文件,有的话使用本地文件
                String _path = StoragePath.videoDir + video;
                if (new File(_path).exists()) {
                    return _path;
                }
                return FriendCircleConstants.IMAGE_SERVER_URL + video;
            }
        } catch (Exception e) {
            Log.error(e);
            return "";
        }
        return "";
    }

    /**
     * 下载视频
     */

    public final void downloadVideo(String video) {
        // 文件不存在，先下载
        ((BaseActivity) getContext()).showProgressDialog(R.string.wait, false);
        // The same relative path names both the server URL and the local target, so a later
        // playVideo call with it finds the downloaded file.
        String urlStr = FriendCircleConstants.IMAGE_SERVER_URL + video;
        String _path_s = StoragePath.videoDir + video;
        File voiceFile_s = new File(_path_s);
        // 如果不存在，则创建文件目录
        if (!voiceFile_s.getParentFile().exists()) {
            voiceFile_s.getParentFile().mkdirs();
        }
        FileDownloader ui = new FileDownloader();
        ui.download(urlStr, _path_s, (isOk, e) -> {
            if (isOk) {
                // Success sends message 1 before message 3, so playback is queued ahead of hiding
                // the dialog. Message 3 is sent whether or not the download worked.
                handler.obtainMessage(1, video).sendToTarget();
            } else {
                handler.sendEmptyMessage(2);
            }
            handler.sendEmptyMessage(3);
        });
    }

    /**
     * Used both for a thumbnail already cached locally and, through message 4, after a remote one
     * has been saved.
     */
    public final void showCover(String video) {
        // Only loads the cover image; also reached from handler message 4.

        RequestOptions options = new RequestOptions()
                .fitCenter()
                .placeholder(R.drawable.defaultpic);
        Glide.
                with(MyApplication.getInstance()).
                load(video).
                apply(options).
                into(coverView);
    }

    /**
     * 加载视频缩略图
     *
     * @param video
     * @param poster 本地文件路径
     */
    public final void loadVideoThumb(String video, String poster) {
        //先查询本地文件
        if (new File(poster).exists()) {
            showCover(poster);
            return;
        }
        RequestOptions options = new RequestOptions()
                .fitCenter()
                .placeholder(R.drawable.defaultpic);
        Glide.
                with(MyApplication.getInstance()).
                load(video).
                listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object o, Target<Drawable> target, boolean b) {
                        // Returning false lets Glide carry on with its own failure handling, which
                        // shows the placeholder.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable drawable, Object o, Target<Drawable> target, DataSource dataSource, boolean b) {
                        //缓存
                        ImageCacheUtil.saveDrawable(poster, drawable);
                        handler.obtainMessage(4, poster).sendToTarget();
                        // Returning false lets Glide also put the drawable into coverView.
                        return false;
                    }
                }).
                apply(options).
                into(coverView);
        //统一按横向尺寸显示
        setThumbSize(true);
    }

    /**
     * 统一图片的尺寸，v_w , v_h 是视频最大尺寸,
     *
     * @param isHorizontal 是否横向
     */
    public final void setThumbSize(boolean isHorizontal) {
        // Landscape and portrait each have their own width and height dimension resources; they
        // are read in pixels.
        @DimenRes int w = isHorizontal ? R.dimen.fc_item_gv_item_iv_v_l_w : R.dimen.fc_item_gv_item_iv_v_p_w;
        @DimenRes int h = isHorizontal ? R.dimen.fc_item_gv_item_iv_v_l_h : R.dimen.fc_item_gv_item_iv_v_p_h;
        int wPx = getContext().getResources().getDimensionPixelSize(w);
        int hPx = getContext().getResources().getDimensionPixelSize(h);
        // The values are written into the existing layout params, so the view must already have
        // params, as it does once it is attached to a parent.
        this.getLayoutParams().width = wPx;
        this.getLayoutParams().height = hPx;
    }
}
