package com.ralreno.oncon.app.live.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pili.pldroid.player.widget.PLVideoView;
import com.ralreno.oncon.R;
import com.ralreno.oncon.app.live.LiveController;

import unnamed.DisplayUtil;
import unnamed.LiveInfo;

/**
 * The bar at the top of a group chat while the group has a live broadcast: its name, a small
 * video (started with the play button), "stopped" when the creator pauses. Tapping the video opens
 * the viewer screen.
 */
public class LiveViewerPopView extends LinearLayout {

    public LiveInfo liveData;
    public LiveController liveController;
    public PLVideoView videoView;
    public ImageView playView;
    public TextView nameView;
    public TextView stateView;

    public LiveViewerPopView(Context context) {
        // Both constructors build the same views.
        this(context, null);
    }

    public LiveViewerPopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // Black at alpha 0xcc, about 80% opaque.
        setBackgroundColor(0xcc000000);
        int pad = DisplayUtil.dpToPx(context, 8);
        setPadding(pad, pad, pad, pad);

        FrameLayout videoFrame = new FrameLayout(context);
        videoView = new PLVideoView(context);
        videoFrame.addView(videoView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        playView = new ImageView(context);
        playView.setImageResource(android.R.drawable.ic_media_play);
        videoFrame.addView(playView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // The video box is 96 by 72 dp.
        addView(videoFrame, new LayoutParams(DisplayUtil.dpToPx(context, 96), DisplayUtil.dpToPx(context, 72)));

        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        texts.setPadding(pad, 0, pad, 0);
        nameView = new TextView(context);
        nameView.setTextColor(0xffffffff);
        stateView = new TextView(context);
        stateView.setTextColor(0xccffffff);
        texts.addView(nameView);
        texts.addView(stateView);
        addView(texts, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

        playView.setOnClickListener(v -> {
            if (liveController != null) {
                // Passes different flags to resumeViewerPop than show does.
                liveController.resumeViewerPop(this, true, false);
            }
        });
        videoFrame.setOnClickListener(v -> {
            // Does nothing without a controller or when the context is not an Activity.
            if (liveController != null && getContext() instanceof android.app.Activity) {
                liveController.openViewerFromPop((android.app.Activity) getContext());
            }
        });
    }

    public void setLiveData(LiveInfo live) {
        liveData = live;
        refresh();
    }

    public LiveInfo getLiveData() {
        return liveData;
    }

    public void setLiveController(LiveController controller) {
        liveController = controller;
    }

    /** Shows the bar and, unless a call is running, starts the video by itself. */
    public void show() {
        setVisibility(VISIBLE);
        // Auto-start is skipped while liveState is "3", the same state refresh shows as stopped,
        // and when the controller or the data is missing.
        if (liveController != null && liveData != null && !"3".equals(liveData.liveState)) {
            liveController.resumeViewerPop(this, false, true);
        }
    }

    public void refresh() {
        // Without data the labels keep their old text.
        if (liveData == null) {
            return;
        }
        nameView.setText(liveData.getName());
        // Only "3" reads as stopped; any other state, null included, reads as living.
        stateView.setText("3".equals(liveData.liveState) ? getContext().getString(R.string.app_live_state_stopped)
                : getContext().getString(R.string.app_live_state_living));
    }

    /** The creator paused: the video stops and the bar says so. */
    public void showLiveStopped() {
        stopVideo();
        stateView.setText(R.string.app_live_state_stopped);
    }

    public void stopVideo() {
        LiveController.stopPlayer(videoView);
        // The play button comes back so playback can be restarted with a tap.
        playView.setVisibility(VISIBLE);
    }
}
