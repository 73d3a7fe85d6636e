/*
 * Status bar of the broadcaster's live screen, showing live state, elapsed time, network state,
 * viewer and like counts, and a stream-server message. setLiveController installs stateListener on
 * the controller. State codes arriving there become display strings and are posted through
 * handler, so serverStateText is only changed on the handler's thread. The parent live view writes
 * the other text and icon fields directly.
 */
package com.ralreno.oncon.app.live.widget;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.ralreno.oncon.R;
import com.ralreno.oncon.app.live.LiveController;

import unnamed.LiveInfo;

/**
 * 创建者直播中 状态/操作/信息
 */
public class LiveCreatorStateView extends LinearLayout {
    /**
     * Fields are public because the parent live view sets their text, color and visibility itself.
     */
    public TextView stateText;
    public TextView timeText;
    public ImageView netStateIcon;
    public TextView netStateText;
    public TextView viewerCountText;
    public TextView likeCountText;
    public TextView serverStateText;

    public LiveCreatorStateView(Context context) {
        super(context);
        initView();
    }

    public LiveCreatorStateView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public LiveCreatorStateView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public LiveCreatorStateView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    /**
     * Nothing in this view reads the info; the parent fills the counts.
     */
    public void setLiveData(LiveInfo liveInfo) {

    }

    // state changes are posted to the UI thread through the handler
    public LiveController.LiveStateListener stateListener = new LiveController.LiveStateListener() {

        @Override
        public void onStateChanged(int state) {
            // Codes 1, 4, 5 and 6 post the connecting, stopped, disconnected and exception
            // strings. Codes 2, 3 and any other value post an empty string, which clears the text.
            // Example: state 5 sends what=1 with the disconnected string, which handleMessage
            // passes to setServerState.
            switch (state) {
                case 1:
                    handler.obtainMessage(1, getContext().getString(R.string.app_live_RTMP_STATE_CONNECTING))
                            .sendToTarget();
                    break;
                case 2:
                    handler.obtainMessage(1, "").sendToTarget();
                    break;
                case 3:
                    handler.obtainMessage(1, "").sendToTarget();
                    break;
                case 4:
                    handler.obtainMessage(1, getContext().getString(R.string.app_live_RTMP_STATE_STOPED))
                            .sendToTarget();
                    break;
                case 5:
                    handler.obtainMessage(1, getContext().getString(R.string.app_live_RTMP_STATE_DISCONNECTED))
                            .sendToTarget();
                    break;
                case 6:
                    handler.obtainMessage(1, getContext().getString(R.string.app_live_RTMP_STATE_EXCEPTION))
                            .sendToTarget();
                    break;
                default:
                    handler.obtainMessage(1, "").sendToTarget();
                    break;
            }
        }
    };
    /**
     * Bound to the looper of the constructing thread. what=1 is the only code handled, carrying
     * the text as obj. stateListener reads this field only when invoked, after construction has
     * finished.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                setServerState((String) msg.obj);
            }
        }
    };

    /**
     * Overwrites the controller's single stateListener field, so only the most recently attached
     * state view receives updates.
     */
    public void setLiveController(LiveController controller) {
        controller.stateListener = this.stateListener;
    }

    /**
     * String overload, used by the handler.
     */
    public void setServerState(String msg) {
        serverStateText.setText(msg);
    }

    /**
     * Int overload, passed to TextView.setText(int), so the argument must be a string resource id.
     */
    public void setServerState(int msg) {
        serverStateText.setText(msg);
    }

    /**
     * The state, viewer and like icons are looked up into locals and not stored.
     */
    public final void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.app_live_creator_state_view, this);
        stateText = findViewById(R.id.state_txt);
        timeText = findViewById(R.id.time);
        netStateText = findViewById(R.id.net_state_txt);
        viewerCountText = findViewById(R.id.viewer_count);
        likeCountText = findViewById(R.id.like_count);
        ImageView stateIcon = findViewById(R.id.state_icon);
        netStateIcon = findViewById(R.id.net_state_icon);
        ImageView viewerIcon = findViewById(R.id.viewer_icon);
        ImageView likeIcon = findViewById(R.id.like_icon);
        serverStateText = findViewById(R.id.server_state_txt);
    }
}
