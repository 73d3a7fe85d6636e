/*
 * A floating mini-player for a live session: a small video view with a state label and a close
 * button. It subscribes to the application's live-operation events under "LISTENER_IM_LIVE_OP"
 * when it is built. Tapping the window calls LiveController.closeFloatWindow(false) and the close
 * button calls it with true. Events for this session either close the window through the handler
 * or switch the label between paused and live on the current activity's UI thread. unregister
 * undoes the subscription made in initView and stops the player, so it must be called when the
 * window goes away.
 */
package com.ralreno.oncon.app.live.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.pili.pldroid.player.widget.PLVideoView;
import com.ralreno.oncon.R;
import com.ralreno.oncon.app.live.LiveController;
import com.ralreno.oncon.application.MyApplication;

import java.util.HashMap;

import unnamed.LiveInfo;
import unnamed.LiveOpListener;

public class LiveViewerDragFloatButton extends LinearLayout implements LiveOpListener {

    public LiveInfo liveData;
    public PLVideoView videoView;
    public View closeButton;
    public TextView stateView;

    public LiveViewerDragFloatButton(Context context) {
        super(context);
        initView();
    }

    public LiveViewerDragFloatButton(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public LiveViewerDragFloatButton(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public final void initView() {
        new LiveController(getContext());
        LayoutInflater.from(getContext()).inflate(R.layout.app_live_viewer_dragfloatbtn, this);
        closeButton = findViewById(R.id.close);
        videoView = (PLVideoView) findViewById(R.id.video);
        stateView = (TextView) findViewById(R.id.state);

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                LiveController.closeFloatWindow(false);
            }
        });
        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                LiveController.closeFloatWindow(true);
            }
        });

        // Paired with the removal in unregister.
        MyApplication.getInstance().addListener("LISTENER_IM_LIVE_OP", this);
    }

    public void unregister() {
        LiveController.stopPlayer(videoView);
        MyApplication.getInstance().removeListener("LISTENER_IM_LIVE_OP", this);
    }

    private static final int TO_FEED_BACK = 1001;

    /**
     * Closing goes through this handler so that it runs on the looper of the thread that built the
     * view, whichever thread delivers the event.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case TO_FEED_BACK:
                    LiveController.closeFloatWindow(true);
                    break;
            }
        }
    };

    public LiveInfo getLiveData() {
        return liveData;
    }

    /**
     * State "3" shows the paused label and any other value shows the live label. l and its state
     * must not be null.
     */
    public void setLiveData(LiveInfo l) {
        liveData = l;
        if(l.state.equals("3")){
            stateView.setText(getResources().getString(R.string.app_live_state_pause));
        }else{
            stateView.setText(getResources().getString(R.string.app_live_state_ing));
        }
    }

    /**
     * Events for other sessions are ignored, and liveData must be set before the first event
     * arrives. Type "60" with opType "5" or "6" closes the window. For type "59" the checks run in
     * order: subType "2", or no subType with liveState "0", closes the window; otherwise subType
     * "5" shows paused, and otherwise subType "6" shows live. Because the first check already
     * takes the case of no subType with liveState "0", the later branches are reached only through
     * their subType.
     */
    @Override
    public void onLiveOp(HashMap<String, String> msg) {
        String type = msg.get("type");
        String liveId = msg.get("liveId");
        if (!liveData.liveId.equals(liveId)) {
            return;
        }

        if ("60".equals(type)) {
            if ("6".equals(msg.get("opType")) || "5".equals(msg.get("opType"))) {
                handler.sendEmptyMessage(TO_FEED_BACK);
            }
        } else if ("59".equals(type)) {
            String liveState = msg.get("liveState");
            String subType = msg.get("subType");
            if (TextUtils.isEmpty(subType) && "0".equals(liveState) || "2".equals(subType)) {
                handler.sendEmptyMessage(TO_FEED_BACK);
            } else if (TextUtils.isEmpty(subType) && "0".equals(liveState) || "5".equals(subType)) {
                // Label changes are posted to the current activity's UI thread because views must
                // be changed on that thread.
                MyApplication.getInstance().activityManager.getCurrentActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        stateView.setText(getResources().getString(R.string.app_live_state_pause));
                    }
                });

            } else if (TextUtils.isEmpty(subType) && "0".equals(liveState) || "6".equals(subType)) {
                MyApplication.getInstance().activityManager.getCurrentActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        stateView.setText(getResources().getString(R.string.app_live_state_ing));
                    }
                });
            }
        }
    }

}
