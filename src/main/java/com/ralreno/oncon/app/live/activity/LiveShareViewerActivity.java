/*
 * Plays a shared live broadcast full screen, over the lock screen and with the screen kept on.
 * onCreate reads the LiveInfo from the intent, sets up the player through LiveController, wires
 * the overlay view and starts playback, then reports viewer state "1" for the live; onDestroy
 * stops the player, clears the overlay and reports state "0". A player error code -3 triggers a
 * refetch of the live info, and the screen closes with a toast when the live's state has become
 * "0".
 */
package com.ralreno.oncon.app.live.activity;

import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.pili.pldroid.player.widget.PLVideoView;
import com.ralreno.core.util.Log;
import com.ralreno.oncon.R;
import com.ralreno.oncon.activity.BaseActivity;
import com.ralreno.oncon.app.live.LiveController;
import com.ralreno.oncon.app.live.widget.LiveShareViewerLiveView;
import com.ralreno.oncon.widget.loadingdrawable.LoadingView;

import unnamed.BooleanCallback;
import unnamed.LiveInfo;
import unnamed.LiveStateRequest;
import unnamed.PlayerErrorListener;

/**观看分享直播
 */
public class LiveShareViewerActivity extends BaseActivity {

    public PLVideoView videoView;
    public ImageView coverView;
    public LoadingView loadingView;
    public LiveShareViewerLiveView liveView;

    public LiveInfo liveData;
    public LiveController liveController;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        // These flags let the viewer appear and stay awake while the device is locked.
        window.addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.app_live_share_viewer_activity);

        // The intent must carry the LiveInfo under "liveData", since onCreate reads its id a few
        // steps below.
        liveData = (LiveInfo) getIntent().getSerializableExtra("liveData");
        liveController = new LiveController(this);
        initViews();
        liveController.setupPlayer(videoView, coverView, loadingView,true);
        videoView.setOnErrorListener(new PlayerErrorListener() {
            @Override
            public boolean onError(int errorCode) {

                // On error -3 the live info is refetched; only a successful fetch that leaves
                // liveState "0" ends the screen. The return value comes from PlayerErrorListener's
                // own onError in every case.
                if(errorCode == -3){
                    liveController.fetchLiveInfoOnly(liveData, new BooleanCallback() {
                        @Override
                        public void onResult(boolean result) {
                            if(result && "0".equals(liveData.liveState)){
                                toastToMessage(R.string.app_live_ended);
                                finish();
                            }
                        }
                    });
                }
                return super.onError(errorCode);

            }
        });

        // The overlay receives its data and controller before playback starts.
        liveView.setLiveData(liveData);
        liveView.setLiveController(liveController);
        liveController.startPlay(videoView, liveData);

        LiveStateRequest liveStateRequest = new LiveStateRequest();
        liveStateRequest.liveId = liveData.id;
        liveStateRequest.state = "1";
        // The result is ignored; the state report is fire-and-forget.
        liveController.updateLive(liveStateRequest, new BooleanCallback() {
            @Override
            public void onResult(boolean result) {}
        });
    }

    public final void initViews() {

        RelativeLayout layout = (RelativeLayout) findViewById(R.id.topLayout);
        videoView = findViewById(R.id.video);
        coverView = findViewById(R.id.cover);
        loadingView = findViewById(R.id.loading);
        liveView = findViewById(R.id.share_viewer_live_view);

    }

    @Override
    public void onDestroy() {

        super.onDestroy();
        // Teardown is wrapped so an exception in any step, including a null liveData, is logged
        // instead of propagating; steps after the failing one are skipped.
        try {

            LiveController.stopPlayer(videoView);

            if (liveView != null) {
                liveView.clear();
            }

            // Reports state "0" for this live, pairing with the "1" sent in onCreate.
            LiveStateRequest stateRequest = new LiveStateRequest();
            stateRequest.liveId = liveData.id;
            stateRequest.state = "0";
            liveController.updateLive(stateRequest, new BooleanCallback() {
                @Override
                public void onResult(boolean result) {}
            });

        } catch (Throwable e) {
            Log.error(e);
        }

    }
}
