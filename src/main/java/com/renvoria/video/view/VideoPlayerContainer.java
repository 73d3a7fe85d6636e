package com.renvoria.video.view;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.VideoView;

/**
 * 视频播放：VideoView 加底部的控制条（播放/暂停）。
 * play(path, 回调) 只显示播放按钮，点了才回调；playVideo(path, 监听) 直接播放，播完回调监听。
 */
public class VideoPlayerContainer extends FrameLayout {

    public interface PlayCallback {
        void onPlay();
    }

    public interface OnPlayCompletionListener {
        void onCompletion();
    }

    /** 播放视频的视图 */
    public VideoView playerView;
    /** 底部控制条 */
    public LinearLayout controlBar;
    /** 已经播完 */
    public boolean playFinished;

    private final ImageView playButton;
    private PlayCallback playCallback;

    public VideoPlayerContainer(Context context) {
        this(context, null);
    }

    public VideoPlayerContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        playerView = new VideoView(context);
        LayoutParams videoParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        videoParams.gravity = Gravity.CENTER;
        addView(playerView, videoParams);

        controlBar = new LinearLayout(context);
        controlBar.setGravity(Gravity.CENTER);
        // Black at alpha 0x66, about 40 percent.
        controlBar.setBackgroundColor(0x66000000);
        playButton = new ImageView(context);
        playButton.setImageResource(android.R.drawable.ic_media_play);
        controlBar.addView(playButton);
        LayoutParams barParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        barParams.gravity = Gravity.BOTTOM;
        addView(controlBar, barParams);

        playButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // One button does three things. While playing, it pauses. On the first tap after
                // play(), it hands off once to the callback. Otherwise it starts or resumes
                // playback.
                if (playerView.isPlaying()) {
                    playerView.pause();
                    playButton.setImageResource(android.R.drawable.ic_media_play);
                } else if (playCallback != null) {
                    PlayCallback callback = playCallback;
                    // Cleared before the call, so a callback that calls play() again keeps the new
                    // callback it sets.
                    playCallback = null;
                    callback.onPlay();
                } else {
                    playerView.start();
                    playButton.setImageResource(android.R.drawable.ic_media_pause);
                }
            }
        });
    }

    /** 准备播放：点了播放按钮时回调 callback */
    public void play(String path, PlayCallback callback) {
        playCallback = callback;
        playFinished = false;
        playerView.setVideoPath(path);
        playButton.setImageResource(android.R.drawable.ic_media_play);
    }

    /** 播放视频，播完回调 listener（可为 null） */
    public void playVideo(String path, final OnPlayCompletionListener listener) {
        // Drops any pending play() callback, so the button only pauses and resumes.
        playCallback = null;
        playFinished = false;
        playerView.setVideoPath(path);
        playerView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // This is the only place playFinished becomes true; play and playVideo reset it.
                playFinished = true;
                playButton.setImageResource(android.R.drawable.ic_media_play);
                if (listener != null) {
                    listener.onCompletion();
                }
            }
        });
        playerView.start();
        playButton.setImageResource(android.R.drawable.ic_media_pause);
    }

    public void stopPlay() {
        playerView.stopPlayback();
        playButton.setImageResource(android.R.drawable.ic_media_play);
    }

    /**
     * Same as stopPlay.
     */
    public void stop() {
        stopPlay();
    }
}
