/*
 * Push-to-talk screen for one intercom thread, named by the "number" extra. onCreate closes at
 * once if the number is missing, Linphone is unavailable or the XMPP connection status is not 0.
 * Otherwise it places an outgoing SIP call to "1*" plus the thread key, unless the current call
 * already targets this intercom. It then builds the views, registers listeners, publishes itself
 * as instance and starts CallGainPoller after one second. Holding the speak button unmutes the mic
 * and releasing it mutes again, but only while the current call's user name starts with "1*" and
 * contains the number. XMPP intercom callbacks and Linphone call states become message codes for
 * IntercomHandler, which updates the UI or hangs up and closes on the main thread.
 */
package com.ralreno.oncon.app.im.ui;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralreno.oncon.R;
import com.ralreno.oncon.activity.BaseActivity;
import com.ralreno.oncon.api.SIXmppIntercomManageListener;
import com.ralreno.oncon.api.SIXmppMessage;
import com.ralreno.oncon.api.SIXmppThreadInfo;
import com.ralreno.oncon.widget.TitleView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.linphone.LinphoneUtils;
import org.linphone.core.CallDirection;
import org.linphone.core.LinphoneCall;
import org.linphone.core.LinphoneCore;
import org.linphone.core.LinphoneCoreListener;

import unnamed.ChatSession;
import unnamed.CallConfirmListener;
import unnamed.CallGainPoller;
import unnamed.LinphoneManager;
import unnamed.DensityUtil;
import unnamed.ChatMessageUtils;
import unnamed.IntercomExitCancelListener;
import unnamed.HeadsetReceiver;
import unnamed.IntercomMemberAdapter;
import unnamed.MessageManager;
import unnamed.MuteMicThread;
import unnamed.StringUtils2;
import unnamed.XmppManager;

/**
 * 对讲界面
 */

public class IMIntercomActivity extends BaseActivity implements
        View.OnTouchListener, SIXmppIntercomManageListener,
        LinphoneCoreListener.LinphoneCallStateListener {

    /**
     * Set only at the end of a successful onCreate and cleared in onDestroy; an early finish in
     * onCreate leaves it unchanged.
     */
    private static IMIntercomActivity instance;
    /**
     * Call address handed to LinphoneManager for the outgoing intercom call; setText stores the text
     * as a String.
     */
    class CallDisplayInfo implements LinphoneManager.CallAddress {

        private String displayedName;
        private String text;

        @Override
        public String getDisplayedName() {
            return displayedName;
        }

        public void setDisplayedName(String displayedName) {
            this.displayedName = displayedName;
        }

        @Override
        public CharSequence getText() {
            return text;
        }

        public void setText(CharSequence text) {
            // Stores text.toString(), so a null argument throws NullPointerException.
            this.text = text.toString();
        }
    }

    private TitleView titleView;
    private ImageView speakButton;
    private TextView membersLabel;
    private TextView statusLabel;
    private TextView speakingLabel;
    private GridView memberGrid;
    private IntercomMemberAdapter memberAdapter;

    /**
     * Intercom thread id; callbacks are matched to it by equals, but call user names by substring.
     */
    private String number = "";
    private String contactName = "";

    private Handler handler = new Handler();
    /**
     * Holds the current poller so hangUp can cancel it; setTimeoutRunnable lets the poller replace
     * it.
     */
    private Runnable timeoutRunnable;

    /**
     * Kept here but read and written only through the static accessors at the end.
     */
    private float wavePivotX;
    private float wavePivotY;
    private float waveSpeedX;
    private float waveSpeedY;
    private SoundWaveView soundWaveView;
    private AlertDialog.Builder exitDialog;

    public static IMIntercomActivity getInstance() {
        return instance;
    }

    public static boolean isActive() {
        return (instance != null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle extras = getIntent().getExtras();

        // When there are no extras, getStringExtra returns null and this branch finishes, so
        // extras is non-null in the else branch.
        if (StringUtils2.isNull(getIntent().getStringExtra("number"))) {
            finish();
        } else {

            if (extras != null) {
                number = extras.getString("number");
                contactName = extras.getString("name");
            }

            try {
                // Called only to check that Linphone is available; an exception closes the screen,
                // and return skips the rest of setup.
                LinphoneManager.getInstance();
                if (XmppManager.getInstance().getConnection().getConnectionStatus() != 0) {
                    finish();
                    return;
                }
            } catch (Exception e1) {
                finish();
                return;
            }

            // 有通话情况
            if (LinphoneManager.getCore().getCurrentCall() != null) {
                String from = "";
                // Directions are compared as strings; the remote user is the caller for incoming
                // calls and the callee otherwise. Example: with number "123", a call to "1*123..."
                // is kept and no new call is placed, while a call to any user without "1*" leads
                // to startCall.
                if (CallDirection.Incoming.toString().equals(
                        LinphoneManager.getCore().getCurrentCall().getCallLog()
                                .getDirection().toString())) {
                    from = LinphoneManager.getCore().getCurrentCall().getCallLog()
                            .getFrom().getUserName();
                } else {
                    from = LinphoneManager.getCore().getCurrentCall().getCallLog()
                            .getTo().getUserName();
                }
                if (from.startsWith("1*")) {
                    if (from.indexOf(number) < 0) {
                        startCall();
                    }
                } else {
                    startCall();
                }
            } else {
                startCall();
            }
            // startCall has already run, and it also registered headsetReceiver; initViews must
            // come before registerListeners and updateMembers, which use the views it finds.
            initViews();
            registerListeners();
            updateMembers();

            instance = this;

            // The poller first runs after 1000 ms on handler.
            handler.postDelayed(
                    timeoutRunnable = new CallGainPoller(this),
                    1000);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // callState is received only while the screen is resumed; state changes during a pause are
        // not seen here.
        LinphoneManager.getCore().addListener(this);

    }

    @Override
    protected void onPause() {
        super.onPause();

        // The listener is removed here and added again in onResume.
        LinphoneManager.getCore().removeListener(this);
    }

    @Override
    protected void onDestroy() {
        try {
            // The receiver is registered only if startCall ran, so unregistering is guarded and
            // failures are ignored.
            unregisterReceiver(headsetReceiver);
        } catch (Exception e) {
        }
        try {
            XmppManager.getInstance().getConnection().removeIntercomManageListener(this);
        } catch (Exception e) {
        }
        // The player exists only if getIntercomPlayer was called.
        if (player != null) {
            player.release();
        }
        // Drops every pending post on handler, including the poller; eventHandler is a separate
        // handler and is not cleared.
        handler.removeCallbacksAndMessages(null);
        timeoutRunnable = null;
        super.onDestroy();
        instance = null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // LinphoneUtils handles volume keys, and the key is consumed when it returns true.
        if (LinphoneUtils.onKeyVolumeAdjust(keyCode)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void initViews() {
        setContentView(R.layout.app_im_intercom);

        titleView  = (TitleView) findViewById(R.id.im_intercom_title);
        titleView.setBG(0);
        titleView.setTvCenterTextColor(getResources().getColor(R.color.white));
        speakButton  = (ImageView) findViewById(R.id.im_intercom_speak);
        int width = this.getWindowManager().getDefaultDisplay().getWidth();
        int height = this.getWindowManager().getDefaultDisplay().getHeight();
        // The square side is min(width - dip2px(80), height - dip2px(290)). For example, on a
        // 1080x1920 screen where these give 240 and 870, the side is min(840, 1050) = 840 px.
        int size = Math.min(
                width - DensityUtil.dip2px(this, 80),
                height - DensityUtil.dip2px(this, 290));
        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(size, size);
        rlp.addRule(RelativeLayout.CENTER_IN_PARENT);
        speakButton.setLayoutParams(rlp);
        memberGrid = (GridView) findViewById(R.id.im_intercom_mems_GV);
        membersLabel = (TextView) findViewById(R.id.im_intercom_mems_TV);
        statusLabel = (TextView) findViewById(R.id.im_intercom_status_TV);
        speakingLabel = (TextView) findViewById(R.id.im_intercom_speaking);
        // The speaking dot is an 8dp square placed right of the speak button and aligned to its
        // top, with 10dp margins.
        rlp = new RelativeLayout.LayoutParams(
                DensityUtil.dip2px(this, 8),
                DensityUtil.dip2px(this, 8));
        rlp.addRule(RelativeLayout.RIGHT_OF, R.id.im_intercom_speak);
        rlp.addRule(RelativeLayout.ALIGN_TOP, R.id.im_intercom_speak);
        rlp.leftMargin = DensityUtil.dip2px(this, 10);
        rlp.topMargin = DensityUtil.dip2px(this, 10);
        speakingLabel.setLayoutParams(rlp);

        // Built once here; the right title button shows it.
        exitDialog = new AlertDialog.Builder(this)
                .setMessage(R.string.im_intercom_exit_msg)
                .setPositiveButton(R.string.confirm,
                        new CallConfirmListener(this))
                .setNegativeButton(R.string.cancel,
                        new IntercomExitCancelListener(this));

        soundWaveView = (SoundWaveView) findViewById(R.id.im_intercom_soundwave);

    }

    private void registerListeners() {
        XmppManager.getInstance().getConnection().addIntercomManageListener(this);
        speakButton.setOnTouchListener(this);
    }

    private void updateMembers() {
        titleView.setTitle(StringUtils2.nullToEmpty(contactName));

        // The thread is looked up once and cached; later calls reuse it even if the threads map
        // changes.
        if (intercomGroup == null) {
            intercomGroup = MessageManager.getInstance().getThreads().get(number);
        }
        if (intercomGroup != null) {
            memberGrid.setStretchMode(GridView.NO_STRETCH);
            memberGrid.setNumColumns(intercomGroup.getPriority());
            // Grid width is getPriority() * dip2px(65) - dip2px(15), e.g. 3 * 65 - 15 = 180 in dp
            // units, with one column per count.
            LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(intercomGroup.getPriority() * DensityUtil.dip2px(this, 65) - DensityUtil.dip2px(this, 15), LinearLayout.LayoutParams.WRAP_CONTENT);
            memberGrid.setLayoutParams(llp);
            if (memberAdapter == null) {
                // Both branches rebuild the adapter from a copy of getPendingMessageIds.
                memberAdapter = new IntercomMemberAdapter(this, new ArrayList<String>(intercomGroup.getPendingMessageIds()));
                memberGrid.setAdapter(memberAdapter);
            } else {
                memberAdapter = new IntercomMemberAdapter(this, new ArrayList<String>(intercomGroup.getPendingMessageIds()));
                memberGrid.setAdapter(memberAdapter);
            }
            membersLabel.setText("" + intercomGroup.getPriority());
        }
    }

    private ChatSession intercomGroup;

    private void startCall() {
        // Unmutes before dialing, so the mic starts live until the StreamsRunning step runs
        // MuteMicThread.
        LinphoneManager.getCore().muteMic(false);

        CallDisplayInfo callDisplayInfo = new CallDisplayInfo();
        callDisplayInfo.setDisplayedName(getIntent().getStringExtra("name"));
        // The SIP user "1*" plus the thread key is the pattern that onCreate, onTouch and
        // callState test to recognize this intercom's call.
        callDisplayInfo.setText("1*" + ChatMessageUtils.buildThreadKey(getIntent().getStringExtra("number"), getIntent().getStringExtra("numType")));

        LinphoneManager.getInstance().newOutgoingCall(callDisplayInfo, false);
        // Audio follows the current speaker setting.
        if (LinphoneManager.getInstance().isSpeakerOn()) {
            LinphoneManager.getInstance().routeAudioToSpeaker();
        } else {
            LinphoneManager.getInstance().routeAudioToReceiver();
        }
        /* Listen for headset plug changes */
        registerReceiver(headsetReceiver, new IntentFilter(AudioManager.ACTION_HEADSET_PLUG));
    }

    private void hangUp() {
        // Ends the current call, if any, and stops the poller; the screen is closed by the caller.
        LinphoneCore lc = LinphoneManager.getCore();
        if (lc.getCurrentCall() != null) {
            lc.terminateCall(lc.getCurrentCall());
        }
        if (timeoutRunnable != null) {
            handler.removeCallbacks(timeoutRunnable);
        }
    }

    @Override
    public void destoryIntercom(SIXmppThreadInfo thread) {
        // XMPP callbacks only post codes, so eventHandler, created on the main thread with the
        // activity, does the UI work there.
        if (thread.username.equals(number)) {
            eventHandler.sendEmptyMessage(5);
        }
    }

    @Override
    public void initIntercom(List<SIXmppThreadInfo> threads) {
        // Code 5 (hang up and close) is sent when this thread is absent from the list; code 1
        // (refresh members) when it is present.
        SIXmppThreadInfo thread = null;
        for (SIXmppThreadInfo info : threads) {
            if (info.username.equals(number)) {
                thread = info;
                break;
            }
        }
        if (thread == null) {
            try {
                eventHandler.sendEmptyMessage(5);
            } catch (Exception e) {
            }
        } else {
            eventHandler.sendEmptyMessage(1);
        }

    }

    @Override
    public void newIntercom(SIXmppThreadInfo thread, SIXmppMessage message) {
        if (thread.username.equals(number)) {
            eventHandler.sendEmptyMessage(1);
        }
    }

    @Override
    public void updIntercomMems(SIXmppThreadInfo thread) {
        if (thread.username.equals(number)) {
            eventHandler.sendEmptyMessage(1);
        }
    }

    private MediaPlayer player;

    private MediaPlayer getIntercomPlayer() {
        // Created lazily and reused; onDestroy releases it.
        if (player == null) {
            player = MediaPlayer.create(this, R.raw.intercom);
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            player.setLooping(false);
        }
        return player;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.common_title_TV_right:
                exitDialog.show();
                break;
            case R.id.im_intercom_hide:
                finish();
                break;
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        boolean consumed = false;
        if (v.getId() == R.id.im_intercom_speak) {
            consumed = true;
            try {
                // Checks Linphone is still available; if not, closes and does not consume the
                // event.
                LinphoneManager.getInstance();
            } catch (Exception e1) {
                finish();
                return false;
            }
            // Stays empty when there is no call, so the "1*" checks below fail and only the button
            // image changes.
            String from = "";
            if (LinphoneManager.getCore().getCurrentCall() != null) {
                if (CallDirection.Incoming.toString().equals(
                        LinphoneManager.getCore().getCurrentCall().getCallLog()
                                .getDirection().toString())) {
                    from = LinphoneManager.getCore().getCurrentCall().getCallLog()
                            .getFrom().getUserName();
                } else {
                    from = LinphoneManager.getCore().getCurrentCall().getCallLog()
                            .getTo().getUserName();
                }
            }
            switch (event.getAction()) {
                case MotionEvent.ACTION_MOVE:
                    break;
                case MotionEvent.ACTION_DOWN:

                    speakButton.setBackgroundResource(R.drawable.btn_intercom_speak_h);

                    // On press, plays the cue sound unless it is playing, unmutes and shows the
                    // speaking dot. Release mirrors this: same cue, then mute and hide the dot.
                    if (from.startsWith("1*")) {
                        if (from.indexOf(number) >= 0) {
                            if (!getIntercomPlayer().isPlaying()) {
                                getIntercomPlayer().start();
                            }
                            LinphoneManager.getCore().muteMic(false);

                            speakingLabel.setVisibility(View.VISIBLE);
                        }
                    }

                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_OUTSIDE:

                    speakButton.setBackgroundResource(R.drawable.btn_intercom_speak_n);

                    if (from.startsWith("1*")) {
                        if (from.indexOf(number) >= 0) {
                            if (!getIntercomPlayer().isPlaying()) {
                                getIntercomPlayer().start();
                            }
                            LinphoneManager.getCore().muteMic(true);

                            speakingLabel.setVisibility(View.INVISIBLE);
                        }
                    }

                    break;
                default:
                    break;
            }

        }
        // Consuming the speak button's touches is what makes it receive the matching UP or CANCEL
        // after DOWN.
        return consumed;
    }

    @Override
    public void callState(LinphoneCore lc, LinphoneCall call,
                          LinphoneCall.State state, String message) {
        // OutgoingInit maps to code 3 (preparing), StreamsRunning to 4 (clear status, start
        // MuteMicThread), and CallEnd or Error to 0 (toast and close). Each applies only when the
        // remote user starts with "1*" and contains number as a substring, so number "88" also
        // matches "1*1880".
        if (state == LinphoneCall.State.OutgoingInit) {

            if (call.getRemoteAddress().getUserName().startsWith("1*")) {
                if (call.getRemoteAddress().getUserName().indexOf(number) >= 0) {
                    eventHandler.sendEmptyMessage(3);
                }
            }
        } else if (state == LinphoneCall.State.StreamsRunning) {

            if (call.getRemoteAddress().getUserName().startsWith("1*")) {
                if (call.getRemoteAddress().getUserName().indexOf(number) >= 0) {
                    eventHandler.sendEmptyMessage(4);
                }
            }
        } else if (state == LinphoneCall.State.CallEnd || state == LinphoneCall.State.Error) {
            if (call.getRemoteAddress().getUserName().startsWith("1*")) {
                if (call.getRemoteAddress().getUserName().indexOf(number) >= 0) {
                    eventHandler.sendEmptyMessage(0);
                }
            }
        }
    }

    /**
     * Built with the activity at construction, before any registerReceiver call.
     */
    private final BroadcastReceiver headsetReceiver = new HeadsetReceiver(this);

    public static class IntercomHandler extends Handler {

        /**
         * A weak reference, so pending messages do not keep the activity from being collected.
         */
        WeakReference<IMIntercomActivity> activityRef;

        IntercomHandler(IMIntercomActivity activity) {
            this.activityRef = new WeakReference<IMIntercomActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            IMIntercomActivity thiz = activityRef.get();
            // Codes: 0 call ended, 1 refresh members, 3 preparing, 4 streams running, 5 hang up
            // and close.
            switch (msg.what) {
                case 0:
                    thiz.toastToMessage(R.string.im_intercom_exit_memo);
                    try {
                        XmppManager
                                .getInstance()
                                .getConnection()
                                .removeIntercomManageListener(thiz);
                    } catch (Exception ex) {
                    }
                    thiz.finish();
                    break;
                case 1:
                    thiz.updateMembers();
                    break;

                case 3:
                    thiz.statusLabel.setText(R.string.im_intercom_prepare);
                    break;
                case 4:
                    thiz.statusLabel.setText("");
                    // Hands this handler to MuteMicThread.
                    new MuteMicThread(this).start();
                    break;
                case 5:
                    thiz.hangUp();
                    thiz.finish();
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    }

    /**
     * Built during construction on the main thread, so its messages are handled there.
     */
    private IntercomHandler eventHandler = new IntercomHandler(this);


    // ---- what the call gain poller and the hang-up confirmation use ----

    public static String getNumber(IMIntercomActivity activity) {
        // The intercom thread id, used by outside classes such as the poller.
        return activity.number;
    }

    public static void invokeHangUp(IMIntercomActivity activity) {
        // hangUp is private; this lets outside classes end the call and cancel the poller.
        activity.hangUp();
    }

    public static Handler getHandler(IMIntercomActivity activity) {
        return activity.handler;
    }

    public static void setTimeoutRunnable(IMIntercomActivity activity, Runnable runnable) {
        activity.timeoutRunnable = runnable;
    }

    public static SoundWaveView getSoundWaveView(IMIntercomActivity activity) {
        return activity.soundWaveView;
    }

    public static float getWavePivotX(IMIntercomActivity activity) {
        return activity.wavePivotX;
    }

    public static void setWavePivotX(IMIntercomActivity activity, float value) {
        activity.wavePivotX = value;
    }

    public static float getWavePivotY(IMIntercomActivity activity) {
        return activity.wavePivotY;
    }

    public static void setWavePivotY(IMIntercomActivity activity, float value) {
        activity.wavePivotY = value;
    }

    public static float getWaveSpeedX(IMIntercomActivity activity) {
        return activity.waveSpeedX;
    }

    public static void setWaveSpeedX(IMIntercomActivity activity, float value) {
        activity.waveSpeedX = value;
    }

    public static float getWaveSpeedY(IMIntercomActivity activity) {
        return activity.waveSpeedY;
    }

    public static void setWaveSpeedY(IMIntercomActivity activity, float value) {
        activity.waveSpeedY = value;
    }
}
