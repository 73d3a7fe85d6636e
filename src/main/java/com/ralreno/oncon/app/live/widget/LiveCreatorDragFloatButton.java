/*
 * Floating button shown while a creator's broadcast continues. Tapping it leaves the live through
 * the controller. It listens for live-operation events from the application to decide when the
 * broadcast must be torn down. It registers itself as a listener during inflation, so release must
 * be called to unregister it and to stop publishing and recording.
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

import com.ralreno.oncon.R;
import com.ralreno.oncon.app.live.LiveController;
import com.ralreno.oncon.application.MyApplication;

import java.util.HashMap;

import net.ossrs.yasea.SrsCameraView;

import unnamed.LiveInfo;
import unnamed.LiveOpListener;

public class LiveCreatorDragFloatButton extends LinearLayout implements LiveOpListener{

    public SrsCameraView cameraView;

    public LiveController liveController;
    public LiveInfo liveData;

    public LiveCreatorDragFloatButton(Context context) {
        super(context);

        initView();
    }
    public LiveCreatorDragFloatButton(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        initView();
    }
    public LiveCreatorDragFloatButton(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initView();
    }

    public final void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.app_live_creator_dragfloatbtn, this);

        cameraView = findViewById(R.id.camera);
        TextView stateView = findViewById(R.id.state);

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                liveController.leaveLive();
            }
        });

        // Registration happens in the constructor, after the handler field has already been
        // initialised, so events that arrive immediately can still be posted.
        MyApplication.getInstance().addListener("LISTENER_IM_LIVE_OP", this);
    }

    public void release() {
        liveController.stopPublishAndRecord();
        MyApplication.getInstance().removeListener("LISTENER_IM_LIVE_OP", this);
    }

    public LiveInfo getLiveData() {
        return liveData;
    }

    public void setLiveController(LiveController liveController) {
        this.liveController = liveController;
    }

    public void setLiveData(LiveInfo liveData) {
        this.liveData = liveData;
    }

    @Override
    public void onLiveOp(HashMap<String, String> map) {
        // liveData must be set before any event arrives, since its liveId is compared with the
        // event's; events for other lives are ignored.
        String type = map.get("type");
        String liveId = map.get("liveId");

        if (!liveData.liveId.equals(liveId)) {
            return;
        }

        // Each listed combination of type, opType, liveState and subType posts message 1001. Type
        // 67 first passes the full map to the controller's kick handling.
        if ("60".equals(type)) {
            if ("6".equals(map.get("opType"))
                    || "5".equals(map.get("opType"))) {
                handler.sendEmptyMessage(1001);
            }
        } else if ("59".equals(type)) {
            String liveState = map.get("liveState");
            String subType = map.get("subType");
            if ((TextUtils.isEmpty(subType) && "0".equals(liveState))
                    || "2".equals(subType)) {
                handler.sendEmptyMessage(1001);
            }
        } else if ("67".equals(type)) {
            liveController.handleKick(liveData, map);

            handler.sendEmptyMessage(1001);
        }
    }

    /**
     * Bound to the looper of the thread that builds the view, so leaveCreatorLive runs on that
     * thread even if events arrive on another. Only message 1001 is acted on.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if(msg.what == 1001) {
                liveController.leaveCreatorLive(true);
            }
        }
    };

}
