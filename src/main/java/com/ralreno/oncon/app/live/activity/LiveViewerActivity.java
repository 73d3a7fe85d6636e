/*
 * Plays a live broadcast for a viewer, looked up by the "groupId" intent extra through
 * LiveStarter, and finishes at once if none is found. It registers itself under
 * "LISTENER_IM_LIVE_OP" for live-operation messages and registers a receiver for
 * ACTION_CLOSE_SYSTEM_DIALOGS; onDestroy removes both. It reports viewer state "1" on create and
 * "0" on destroy. Back and the home key stop the player and hand the live to a floating window
 * through LiveController, while live messages for this live refresh the overlay, toggle the stop
 * notice or close the window and finish.
 */
package com.ralreno.oncon.app.live.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pili.pldroid.player.PLOnVideoSizeChangedListener;
import com.pili.pldroid.player.widget.PLVideoView;
import com.ralreno.core.util.Log;
import com.ralreno.oncon.R;
import com.ralreno.oncon.activity.BaseActivity;
import com.ralreno.oncon.app.live.LiveController;
import com.ralreno.oncon.app.live.widget.LiveViewerLiveView;
import com.ralreno.oncon.application.MyApplication;
import com.ralreno.oncon.widget.loadingdrawable.LoadingView;

import java.util.HashMap;

import net.ossrs.yasea.Constants;

import unnamed.AppConfig;
import unnamed.BooleanCallback;
import unnamed.LiveInfo;
import unnamed.LiveOpListener;
import unnamed.LiveStarter;
import unnamed.LiveStateRequest;
import unnamed.PlayerErrorListener;

/**观看直播
 */
public class LiveViewerActivity extends BaseActivity implements LiveOpListener{

    public PLVideoView videoView;
    public ImageView coverView;
    public LoadingView loadingView;
    public TextView stopView;
    public LiveViewerLiveView liveView;

    public LiveInfo liveData;
    public LiveController liveController;
    public SystemDialogReceiver closeReceiver;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.app_live_viewer_activity);

        String groupId = getIntent().getStringExtra("groupId");
        liveData = LiveStarter.getInstance().getLive(groupId);
        // Finishing here returns before the controller, listener and receiver are set up;
        // onDestroy still runs, and its null checks and try blocks cover the fields left unset.
        if(liveData == null){
            finish();
            return;
        }

        liveController = new LiveController(this);

        // 注册“直播操作”接收
        MyApplication.getInstance().addListener("LISTENER_IM_LIVE_OP", this);

        initViews();
        liveController.setupPlayer(videoView, coverView, loadingView,true);
        videoView.setOnErrorListener(new PlayerErrorListener() {
            @Override
            public boolean onError(int errorCode) {

                // On error -3 the live info is refetched, and only a successful fetch that leaves
                // liveState "0" shows the ended toast and finishes.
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
        // Each size change rechecks orientation: width greater than height sets ratio 1, smaller
        // sets ratio 2, and a square frame keeps the current ratio; e.g. 1280x720 sets 1 and
        // 720x1280 sets 2. The getter checks skip resetting a ratio that is already in place.
        videoView.setOnVideoSizeChangedListener(new PLOnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(int width, int height) {
                // 横屏画面与竖屏画面使用不同的显示比例
                if (width > height && videoView.getDisplayAspectRatio() != 1) {
                    videoView.setDisplayAspectRatio(1);
                } else if (width < height && videoView.getDisplayAspectRatio() != 2) {
                    videoView.setDisplayAspectRatio(2);
                }
                if(Constants.canLog())
                 Log.i("onVideoSizeChanged: width = " + width + ", height = " + height);
            }
        });

        liveView.setLiveData(liveData);
        liveView.setLiveController(liveController);
        liveView.setVideoView(videoView);
        liveController.startPlay(videoView, liveData);

        // Reports state "1" for this live; onDestroy sends the matching "0".
        LiveStateRequest liveStateRequest = new LiveStateRequest();
        liveStateRequest.liveId = liveData.id;
        liveStateRequest.state = "1";
        liveController.updateLive(liveStateRequest, new BooleanCallback() {
            @Override
            public void onResult(boolean result) {}
        });

        closeReceiver = new SystemDialogReceiver();
        IntentFilter closeFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        // Registered here and unregistered in onDestroy's second try block.
        registerReceiver(closeReceiver, closeFilter);

    }

    /**
     * super is not called, so back never finishes the activity directly; the player stops and the
     * controller creates a floating viewer for the same live.
     */
    @Override
    public void onBackPressed() {
        LiveController.stopPlayer(videoView);
        liveController.createViewerFloat(liveData);
    }

    public final void initViews() {
        RelativeLayout layout = (RelativeLayout) findViewById(R.id.topLayout);
        videoView = findViewById(R.id.video);
        coverView = findViewById(R.id.cover);
        loadingView = findViewById(R.id.loading);
        liveView = findViewById(R.id.viewer_live_view);
        stopView = findViewById(R.id.tv_live_stop);

        // The stop notice starts visible only when liveState is "3"; subType "5" and "6" messages
        // toggle it later.
        if (liveData.liveState.equals("3")){
            stopView.setVisibility(View.VISIBLE);
        }else {
            stopView.setVisibility(View.GONE);
        }
    }

    /**
     * 接收直播操作
     */
    @Override
    public void onLiveOp(HashMap<String, String> message) {
        // Messages for another liveId return early, and so does a message with no liveId, since
        // equals against null is false.
        String type = message.get("type");
        String liveId = message.get("liveId");

        if(!liveData.id.equals(liveId)){
            return;
        }

        //当前直播被修改
        if("60".equals(type)){

            // For type "60", opType "5" or "6" closes the floating window and finishes; any other
            // opType redraws the overlay by rebinding the existing liveData object, which this
            // message does not update.
            String opType = message.get("opType");
            if("6".equals(opType) || "5".equals(opType)){
                // View and lifecycle work is posted with runOnUiThread, so it runs on the main
                // thread whichever thread delivers the message.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        LiveController.closeFloatWindow(true);
                        finish();
                    }
                });
            }else{
                runOnUiThread(()->{
                    if(liveView != null)
                        liveView.setLiveData(liveData);
                });
            }

            //直播结束/结束封禁
        }else if("59".equals(type)){

            // For type "59", the screen closes when subType is empty and liveState is "0", or when
            // subType is "2"; subType "4" only redraws the overlay. E.g. no subType with liveState
            // "0" finishes, while subType "4" with liveState "0" just redraws.
            String liveState = message.get("liveState");
            String subType = message.get("subType");

            if((TextUtils.isEmpty(subType) && "0".equals(liveState)) || "2".equals(subType)){
                runOnUiThread(()->{
                    LiveController.closeFloatWindow(true);
                    finish();
                });
            }else if("4".equals(subType)){
                runOnUiThread(()->{
                    if(liveView != null)
                        liveView.setLiveData(liveData);
                });
            }
            // Checked separately from the branch above: subType "5" shows and "6" hides the stop
            // notice, both only when AppConfig.SHOW_STOP_TIP is set.
            if("5".equals(subType)){
                runOnUiThread(()->{
                    if (AppConfig.SHOW_STOP_TIP) {
                        if (stopView != null) {
                            stopView.setVisibility(View.VISIBLE);
                        }
                    }
                });
            }
            if("6".equals(subType)){
                runOnUiThread(()->{
                    if (AppConfig.SHOW_STOP_TIP) {
                        if (stopView != null) {
                            stopView.setVisibility(View.GONE);
                        }
                    }
                });
            }

        }

    }

    @Override
    public void onDestroy() {
        // Teardown stops the player, drops the live-op listener and the overlay's listeners,
        // reports state "0", then destroys the floating window; a throw at any step is logged and
        // skips the steps after it.
        super.onDestroy();
        try {
            LiveController.stopPlayer(videoView);

            MyApplication.getInstance().removeListener("LISTENER_IM_LIVE_OP", this);
            if(liveView != null)
                liveView.unregisterListeners();

            LiveStateRequest stateRequest = new LiveStateRequest();
            stateRequest.liveId = liveData.id;
            stateRequest.state = "0";
            if(liveController != null)
                liveController.updateLive(stateRequest, new BooleanCallback() {
                    @Override
                    public void onResult(boolean result) {}
                });

            LiveController.destroyFloat();

        } catch (Throwable e) {
            Log.error(e);
        }

        // Unregistering sits in its own try so it runs even when the teardown above failed; the
        // exception from a receiver never registered, as after the early finish in onCreate, is
        // logged.
        try{
            unregisterReceiver(closeReceiver);
        }catch (Throwable t){
            Log.error(t);
        }


    }

    @Override
    public void onNewIntent(Intent intent) {
        // Playback restarts with the existing liveData; the new intent's extras are not read.
        super.onNewIntent(intent);
        if(videoView != null)
            liveController.startPlay(videoView, liveData);
    }

    /**
     * 关闭系统提示接收
     */
    public class SystemDialogReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the "homekey" reason acts: the player stops and the live moves to a floating
            // viewer without finishing the activity.
            String action = intent.getAction();
            if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(action)) {
                String reason = intent.getStringExtra("reason");

                // 点击了Home按键
                if (reason != null && reason.equals("homekey")) {
                    // 停止音视频
                    LiveController.stopPlayer(videoView);
                    //弹出浮窗
                    liveController.showViewerFloat(liveData);
                }
            }
        }
    }
}
