/*
 * A playback control bar that acts as a PLVideoView's media controller, showing elapsed time,
 * total duration, a play/pause button and a seek bar with a 0–1000 range. Each call to show starts
 * a Handler message loop that polls the player every 50 ms through updateProgress for as long as
 * it is playing, the bar is showing and no drag is in progress. Dragging the seek bar sets the
 * shared seeking flag, stops the loop and mutes the music stream. In seekWhileDragging mode each
 * move also schedules a seek 200 ms later, replacing any pending one. Releasing unmutes, clears
 * the flag and restarts polling a second later.
 */
package com.ralreno.oncon.app.live.widget;

import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.pili.pldroid.player.IMediaController;
import com.pili.pldroid.player.widget.PLVideoView;
import com.ralreno.oncon.R;

import java.util.Locale;

/**
 * 直播PlayBar
 */
public class LivePlayBarView extends LinearLayout implements IMediaController {

    /**
     * Timeout in milliseconds passed to show(int) by the no-argument show, the play/pause click
     * and the end of a drag.
     */
    public static int defaultTimeout = 3000;
    public TextView currentTimeView,remainTimeView;
    public ImageView playPauseButton;
    public SeekBar seekBar;

    /**
     * Last duration in ms read from the player by updateProgress. The drag listener scales
     * progress against it, so it stays 0 until the first update, and a drag before then maps to
     * position 0.
     */
    public long duration;
    /**
     * showing is set the first time the bar is made visible and is not cleared here. seeking is
     * true from touch start to touch stop of a drag, and while it is set updateProgress leaves the
     * views alone and the polling loop stops rescheduling itself.
     */
    public boolean showing, seeking;

    public IMediaController.MediaPlayerControl mediaPlayer;
    public AudioManager audioManager;

    /**
     * When true the player seeks during the drag, after a 200 ms pause, with the music stream
     * muted; when false a single seek happens on release.
     */
    public boolean seekWhileDragging = true;
    /**
     * Pending seek, kept so that each new progress change can cancel it before posting its own.
     */
    public Runnable seekRunnable;

    public LivePlayBarView(Context context) {
        super(context);
        initViews(context);
    }

    public LivePlayBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    /**
     * The seek bar range of 0–1000 gives per-mille resolution, which updateProgress and the drag
     * listener convert to and from milliseconds.
     */
    public final void initViews(Context context) {
        inflate(context, R.layout.app_live_playbar_view, this);

        currentTimeView = (TextView) findViewById(R.id.tvVideoPlayTime);
        remainTimeView = (TextView) findViewById(R.id.tvVideoPlayRemainTime);
        playPauseButton = (ImageView) findViewById(R.id.btnVideoPlayOrPause);
        playPauseButton.setOnClickListener(playPauseClickListener);

        seekBar = (SeekBar) findViewById(R.id.sbVideoDetailPlayer);
        if (seekBar instanceof SeekBar) {
            seekBar.setOnSeekBarChangeListener(seekBarListener);
            seekBar.setThumbOffset(1);
        }
        seekBar.setMax(1000);

        audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
    }

    /**
     * Refreshes the icon at once, so the control passed in must not be null.
     */
    @Override
    public void setMediaPlayer(IMediaController.MediaPlayerControl mediaPlayer) {
        this.mediaPlayer = mediaPlayer;
        updatePlayPauseIcon();
    }

    public void setVideoView(PLVideoView videoView) {
        videoView.setMediaController(this);
    }

    @Override
    public void setAnchorView(View view) {
        // noop
    }

    @Override
    public void show() {
        show(defaultTimeout);
    }

    @Override
    public void hide() {
        // noop
    }

    @Override
    public boolean isShowing() {
        return showing;
    }

    /**
     * Copies the player's position, duration and buffer percentage into the seek bar and labels,
     * and returns the position in ms. It returns 0 without touching any view when there is no
     * player or a drag is in progress. Example: position 30000 and duration 120000 give progress
     * 1000*30000/120000 = 250, and a buffer of 40% gives secondary progress 400. The
     * multiplication is done in long before the division, and progress is skipped when duration is
     * not positive, which avoids dividing by zero.
     */
    public final long updateProgress() {
        if (mediaPlayer == null || seeking) {
            return 0;
        }

        long position = mediaPlayer.getCurrentPosition();
        long duration = mediaPlayer.getDuration();

        if (seekBar != null) {
            if (duration > 0) {
                int pos = (int) (1000 * position / duration);
                seekBar.setProgress(pos);
            }
            int percent = mediaPlayer.getBufferPercentage();
            seekBar.setSecondaryProgress(percent * 10);
        }
        this.duration = duration;

        if (remainTimeView != null) {
            // The remaining-time label receives the total duration, not duration minus position.
            remainTimeView.setText(formatTime(this.duration));
        }
        if (currentTimeView != null) {
            currentTimeView.setText(formatTime(position));
        }

        return position;
    }

    public final void updatePlayPauseIcon() {
        if (mediaPlayer.isPlaying()) {
            playPauseButton.setImageResource(R.drawable.ic_app_live_playback_pause);
        } else {
            playPauseButton.setImageResource(R.drawable.ic_app_live_video_play);
        }
    }

    /**
     * Makes the bar visible the first time only. Every call refreshes the icon and sends an
     * immediate update message, which starts the polling loop.
     */
    @Override
    public void show(int timeout) {
        if (!showing) {
            setVisibility(View.VISIBLE);
            showing = true;
        }
        updatePlayPauseIcon();
        handler.sendEmptyMessage(MSG_UPDATE_SEEK_BAR);
    }

    public final void togglePlayPause() {
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        } else {
            mediaPlayer.start();
        }
        updatePlayPauseIcon();
    }

    private static final int MSG_UPDATE_SEEK_BAR = 2;

    /**
     * Polling loop: each update message refreshes progress and, while the bar is showing and no
     * drag is in progress, posts the next message 50 ms later. The loop ends as soon as the player
     * is not playing, so after a pause it only resumes when show sends a new message.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            long pos;
            switch (msg.what) {
                case MSG_UPDATE_SEEK_BAR:
	                if (!mediaPlayer.isPlaying()) {
	                    return;
	                }
                    pos = updateProgress();
                    if (pos == -1) {
                        return;
                    }
                    if (!seeking && showing) {
                        msg = obtainMessage(MSG_UPDATE_SEEK_BAR);
                        sendMessageDelayed(msg, 50);
                        updatePlayPauseIcon();
                    }
                    break;
            }
        }
    };

    public OnClickListener playPauseClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            togglePlayPause();
            show(defaultTimeout);
        }
    };

    public SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onStartTrackingTouch(SeekBar bar) {
            // Stops the polling loop so automatic progress updates don't move the thumb under the
            // user's finger; muting keeps the intermediate seeks silent.
            seeking = true;
            show(3600000);
            handler.removeMessages(MSG_UPDATE_SEEK_BAR);
            if (seekWhileDragging) {
                audioManager.setStreamMute(AudioManager.STREAM_MUSIC, true);
            }
        }

        @Override
        public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
            // Progress changes made by updateProgress are ignored, so only user drags cause a
            // seek.
            if (!fromUser) {
                return;
            }

            // Maps per-mille progress to ms: duration 120000 and progress 250 give 30000. Each
            // change cancels the pending seek and posts a new one 200 ms later, so a continuous
            // drag seeks only once the thumb rests for 200 ms.
            final long position = duration * progress / 1000L;
            String text = formatTime(position);
            if (seekWhileDragging) {
                handler.removeCallbacks(seekRunnable);
                seekRunnable = new Runnable() {
                    @Override
                    public void run() {
                        mediaPlayer.seekTo(position);
                    }
                };
                handler.postDelayed(seekRunnable, 200);
            }
            if (currentTimeView != null) {
                currentTimeView.setText(text);
            }
        }

        @Override
        public void onStopTrackingTouch(SeekBar bar) {
            // Messages queued by show are removed so that polling restarts 1 s after release,
            // giving the player time to reach the new position. The stream is unmuted whether or
            // not it was muted.
            if (!seekWhileDragging) {
                mediaPlayer.seekTo(duration * bar.getProgress() / 1000L);
            }
            show(defaultTimeout);
            handler.removeMessages(MSG_UPDATE_SEEK_BAR);
            audioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
            seeking = false;
            handler.sendEmptyMessageDelayed(MSG_UPDATE_SEEK_BAR, 1000);
        }
    };

    /**
     * Formats ms as mm:ss, or as hh:mm:ss from one hour up, dropping any remainder below a second.
     * Example: 3725000 ms is 3725 s, which gives 01:02:05, and 59999 ms gives 00:59. Locale.US
     * keeps the digits ASCII whatever the device locale.
     */
    public static String formatTime(long timeMs) {
        int totalSeconds = (int) (timeMs / 1000);

        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;

        if (hours > 0) {
            return String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, seconds).toString();
        } else {
            return String.format(Locale.US, "%02d:%02d", minutes, seconds).toString();
        }
    }
}
