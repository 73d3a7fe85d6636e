package com.ralreno.oncon.app.live.activity;

import android.os.Bundle;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.pili.pldroid.player.widget.PLVideoView;
import com.ralreno.oncon.activity.BaseActivity;
import com.ralreno.oncon.app.live.LiveController;
import com.ralreno.oncon.app.live.widget.LivePlaybackView;

import unnamed.LiveInfo;

/**
 * The replay of a kept live broadcast ("liveData"): the video with the replay controls, comments,
 * likes and speed on top.
 */
public class LivePlaybackActivity extends BaseActivity {

    public LiveInfo liveData;
    public PLVideoView videoView;
    public LivePlaybackView playbackView;
    public LiveController liveController;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the screen from sleeping during the replay.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        liveData = (LiveInfo) getIntent().getSerializableExtra("liveData");
        // Without data no views are built and videoView stays null, which onDestroy checks for.
        if (liveData == null) {
            finish();
            return;
        }
        FrameLayout root = new FrameLayout(this);
        videoView = new PLVideoView(this);
        root.addView(videoView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        // Added after the video, so the controls draw on top of it.
        playbackView = new LivePlaybackView(this);
        root.addView(playbackView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        setContentView(root);

        liveController = new LiveController(this);
        // The player is set up before the path is set and playback starts.
        liveController.setupPlayer(videoView, null, null, false);
        playbackView.setLiveData(liveData);
        playbackView.setLiveController(liveController);
        playbackView.setVideoView(videoView);
        videoView.setVideoPath(liveData.getPlayUrl());
        videoView.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        videoView.pause();
    }

    @Override
    protected void onDestroy() {
        if (videoView != null) {
            // Releases the player before the base class tears the activity down.
            LiveController.stopPlayer(videoView);
        }
        super.onDestroy();
    }
}
