// Stand-in for com.pili.pldroid.player.widget.PLVideoView (PLDroidPlayer): a FrameLayout with a SurfaceView that plays a URL through android.media.MediaPlayer.
package com.pili.pldroid.player.widget;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.os.Build;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;

import com.pili.pldroid.player.AVOptions;
import com.pili.pldroid.player.IMediaController;
import com.pili.pldroid.player.PLOnAudioFrameListener;
import com.pili.pldroid.player.PLOnBufferingUpdateListener;
import com.pili.pldroid.player.PLOnCompletionListener;
import com.pili.pldroid.player.PLOnErrorListener;
import com.pili.pldroid.player.PLOnInfoListener;
import com.pili.pldroid.player.PLOnPreparedListener;
import com.pili.pldroid.player.PLOnVideoFrameListener;
import com.pili.pldroid.player.PLOnVideoSizeChangedListener;
import com.pili.pldroid.player.PlayerState;

public class PLVideoView extends FrameLayout implements IMediaController.MediaPlayerControl {

    private final SurfaceView surfaceView;
    private SurfaceHolder surfaceHolder;
    private MediaPlayer mediaPlayer;
    private PlayerState state = PlayerState.IDLE;
    private String videoPath;
    private boolean startWhenPrepared;
    private long prepareStartTime;
    private int bufferPercentage;

    private View bufferingIndicator;
    private View coverView;
    private IMediaController mediaController;
    private AVOptions avOptions = new AVOptions();
    private boolean looping;
    private int displayAspectRatio;
    private int playSpeed;
    private float leftVolume = 1f;
    private float rightVolume = 1f;

    private PLOnInfoListener onInfoListener;
    private PLOnPreparedListener onPreparedListener;
    private PLOnVideoSizeChangedListener onVideoSizeChangedListener;
    private PLOnBufferingUpdateListener onBufferingUpdateListener;
    private PLOnCompletionListener onCompletionListener;
    private PLOnErrorListener onErrorListener;
    private PLOnVideoFrameListener onVideoFrameListener;
    private PLOnAudioFrameListener onAudioFrameListener;

    public PLVideoView(Context context) {
        this(context, null);
    }

    public PLVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        surfaceView = new SurfaceView(context);
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                surfaceHolder = holder;
                if (mediaPlayer != null) {
                    mediaPlayer.setDisplay(holder);
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                surfaceHolder = null;
                if (mediaPlayer != null) {
                    mediaPlayer.setDisplay(null);
                }
            }
        });
    }

    public SurfaceView getSurfaceView() {
        return surfaceView;
    }

    public void setZOrderOnTop(boolean onTop) {
        surfaceView.setZOrderOnTop(onTop);
    }

    public void setZOrderMediaOverlay(boolean isMediaOverlay) {
        surfaceView.setZOrderMediaOverlay(isMediaOverlay);
    }

    public void setBufferingIndicator(View view) {
        bufferingIndicator = view;
    }

    public void setCoverView(View view) {
        coverView = view;
    }

    public void setAVOptions(AVOptions options) {
        // Only stored: nothing here reads these options, while the library applies them to its
        // player.
        avOptions = options;
    }

    public void setMediaController(IMediaController controller) {
        mediaController = controller;
        if (controller != null) {
            controller.setMediaPlayer(this);
            controller.setAnchorView(this);
        }
    }

    public void setOnInfoListener(PLOnInfoListener listener) {
        onInfoListener = listener;
    }

    public void setOnPreparedListener(PLOnPreparedListener listener) {
        onPreparedListener = listener;
    }

    public void setOnVideoSizeChangedListener(PLOnVideoSizeChangedListener listener) {
        onVideoSizeChangedListener = listener;
    }

    public void setOnBufferingUpdateListener(PLOnBufferingUpdateListener listener) {
        onBufferingUpdateListener = listener;
    }

    public void setOnCompletionListener(PLOnCompletionListener listener) {
        onCompletionListener = listener;
    }

    public void setOnErrorListener(PLOnErrorListener listener) {
        onErrorListener = listener;
    }

    /** Kept only: MediaPlayer hands out no decoded frames. */
    public void setOnVideoFrameListener(PLOnVideoFrameListener listener) {
        onVideoFrameListener = listener;
    }

    /** Kept only: MediaPlayer hands out no decoded frames. */
    public void setOnAudioFrameListener(PLOnAudioFrameListener listener) {
        onAudioFrameListener = listener;
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
        if (mediaPlayer != null) {
            mediaPlayer.setLooping(looping);
        }
    }

    /** Kept as set; the surface fills the view. */
    public void setDisplayAspectRatio(int ratio) {
        displayAspectRatio = ratio;
    }

    public int getDisplayAspectRatio() {
        return displayAspectRatio;
    }

    public void setVolume(float left, float right) {
        leftVolume = left;
        rightVolume = right;
        if (mediaPlayer != null) {
            mediaPlayer.setVolume(left, right);
        }
    }

    /**
     * The speed is a fraction packed as (numerator << 16) | denominator, e.g. 0x10002 is 1/2.
     */
    public void setPlaySpeed(int speed) {
        playSpeed = speed;
        applyPlaySpeed();
    }

    private void applyPlaySpeed() {
        int numerator = playSpeed >>> 16;
        int denominator = playSpeed & 0xFFFF;
        if (mediaPlayer == null || numerator == 0 || denominator == 0 || Build.VERSION.SDK_INT < 23) {
            return;
        }
        if (state != PlayerState.PREPARED && state != PlayerState.PLAYING && state != PlayerState.PAUSED) {
            return;
        }
        try {
            mediaPlayer.setPlaybackParams(new PlaybackParams().setSpeed((float) numerator / denominator));
        } catch (RuntimeException e) {
            // the platform player refused the speed; playback goes on at the old one
        }
    }

    public PlayerState getPlayerState() {
        return state;
    }

    /**
     * Opens the path and starts preparing it; playback begins on start(), at once or as soon as
     * the stream is prepared.
     */
    public void setVideoPath(String path) {
        releasePlayer();
        videoPath = path;
        startWhenPrepared = false;
        bufferPercentage = 0;
        if (path == null) {
            return;
        }
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setLooping(looping);
        mediaPlayer.setVolume(leftVolume, rightVolume);
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                if (mp != mediaPlayer) {
                    return;
                }
                state = PlayerState.PREPARED;
                showView(bufferingIndicator, false);
                applyPlaySpeed();
                if (onPreparedListener != null) {
                    onPreparedListener.onPrepared((int) (SystemClock.elapsedRealtime() - prepareStartTime));
                }
                if (startWhenPrepared && state == PlayerState.PREPARED) {
                    start();
                }
            }
        });
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (mp != mediaPlayer) {
                    return;
                }
                state = PlayerState.COMPLETED;
                if (onCompletionListener != null) {
                    onCompletionListener.onCompletion();
                }
            }
        });
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                if (mp != mediaPlayer) {
                    return true;
                }
                return reportError(extra != 0 ? extra : what);
            }
        });
        mediaPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                    showView(bufferingIndicator, true);
                } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                    showView(bufferingIndicator, false);
                } else if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                    showView(coverView, false);
                }
                if (onInfoListener != null) {
                    onInfoListener.onInfo(what, extra);
                }
                return true;
            }
        });
        mediaPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(MediaPlayer mp, int percent) {
                bufferPercentage = percent;
                if (onBufferingUpdateListener != null) {
                    onBufferingUpdateListener.onBufferingUpdate(percent);
                }
            }
        });
        mediaPlayer.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                if (onVideoSizeChangedListener != null) {
                    onVideoSizeChangedListener.onVideoSizeChanged(width, height);
                }
            }
        });
        if (surfaceHolder != null) {
            mediaPlayer.setDisplay(surfaceHolder);
        }
        showView(bufferingIndicator, true);
        showView(coverView, true);
        state = PlayerState.PREPARING;
        prepareStartTime = SystemClock.elapsedRealtime();
        try {
            mediaPlayer.setDataSource(path);
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            reportError(MediaPlayer.MEDIA_ERROR_IO);
        }
    }

    private boolean reportError(int code) {
        state = PlayerState.ERROR;
        startWhenPrepared = false;
        showView(bufferingIndicator, false);
        boolean handled = onErrorListener != null && onErrorListener.onError(code);
        if (!handled && mediaController != null) {
            mediaController.hide();
        }
        return true;
    }

    private static void showView(View view, boolean visible) {
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void start() {
        if (mediaPlayer == null) {
            return;
        }
        if (state == PlayerState.PREPARED || state == PlayerState.PAUSED || state == PlayerState.COMPLETED) {
            mediaPlayer.start();
            state = PlayerState.PLAYING;
            showView(coverView, false);
            if (mediaController != null) {
                mediaController.show();
            }
        } else if (state == PlayerState.PREPARING) {
            startWhenPrepared = true;
        }
    }

    @Override
    public void pause() {
        startWhenPrepared = false;
        if (mediaPlayer != null && state == PlayerState.PLAYING) {
            mediaPlayer.pause();
            state = PlayerState.PAUSED;
        }
    }

    public void stopPlayback() {
        releasePlayer();
        state = PlayerState.IDLE;
        showView(bufferingIndicator, false);
    }

    private void releasePlayer() {
        if (mediaPlayer != null) {
            MediaPlayer old = mediaPlayer;
            mediaPlayer = null;
            try {
                old.stop();
            } catch (IllegalStateException e) {
                // not started yet
            }
            old.release();
        }
    }

    @Override
    public boolean isPlaying() {
        return mediaPlayer != null && state == PlayerState.PLAYING;
    }

    @Override
    public long getDuration() {
        if (mediaPlayer == null || state == PlayerState.IDLE || state == PlayerState.PREPARING || state == PlayerState.ERROR) {
            return 0;
        }
        return mediaPlayer.getDuration();
    }

    @Override
    public long getCurrentPosition() {
        if (mediaPlayer == null || state == PlayerState.IDLE || state == PlayerState.PREPARING || state == PlayerState.ERROR) {
            return 0;
        }
        return mediaPlayer.getCurrentPosition();
    }

    @Override
    public void seekTo(long position) {
        if (mediaPlayer != null && (state == PlayerState.PREPARED || state == PlayerState.PLAYING
                || state == PlayerState.PAUSED || state == PlayerState.COMPLETED)) {
            mediaPlayer.seekTo((int) position);
        }
    }

    @Override
    public int getBufferPercentage() {
        return bufferPercentage;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mediaController != null) {
            mediaController.hide();
        }
    }
}
