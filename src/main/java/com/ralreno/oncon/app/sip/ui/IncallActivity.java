package com.ralreno.oncon.app.sip.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Chronometer;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.ralreno.oncon.R;
import com.ralreno.oncon.activity.BaseActivity;

import org.linphone.LinphoneUtils;
import org.linphone.core.CallDirection;
import org.linphone.core.LinphoneAddress;
import org.linphone.core.LinphoneCall;
import org.linphone.core.LinphoneCore;
import org.linphone.core.LinphoneCoreListener;

import unnamed.AudioCallFragment;
import unnamed.CallControlsAnimationListener;
import unnamed.CallControlsVisibilityRunnable;
import unnamed.CallCountdownTimer;
import unnamed.CallHelper;
import unnamed.CallTimeoutRunnable;
import unnamed.SipCallUpdateAcceptListener;
import unnamed.SipCallUpdateDenyListener;
import unnamed.IncallCancelListener;
import unnamed.IncallDialogShower;
import unnamed.IncallDismissListener;
import unnamed.IncallEndClickListener;
import unnamed.IncallInviteClickListener;
import unnamed.IncallSendClickListener;
import unnamed.IncallSmsInviteListener;
import unnamed.LinphoneManager;
import unnamed.ShowToastRunnable;

/**
 * The screen of a running voice call (the SIP manager's current call): who is called, the call
 * state and duration, mute, speaker, hang-up and a "more" popup (phone-line call, GSM dial, SMS
 * invite). The controls hide themselves two seconds after the last touch. A failed call offers to
 * call again; a request of the other side to add video is asked about.
 */
public class IncallActivity extends BaseActivity implements LinphoneCoreListener.LinphoneCallStateListener {

    private static IncallActivity instance;
    private static long lastTouchTime;

    /** An alert dialog of this screen is showing (the dialog shower shows one at a time). */
    public boolean dialogShown;
    /** The "call again" dialog is showing. */
    public boolean dialogShowing;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private View controlsLayout;
    private View optionsLayout;
    private View menuLayout;
    private View callingStatusView;
    private TextView nameView;
    private TextView numberView;
    private Chronometer timerView;
    private View muteButton;
    private View speakerButton;
    private PopupWindow actionPopup;
    private CallHelper callHelper;
    private AudioCallFragment audioFragment;
    private CallUpdateHandler callUpdateHandler;
    private boolean countingDown;
    private boolean videoEnabled;
    private String remoteNumber = "";
    private String remoteName;

    public static IncallActivity instance() {
        return instance;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a running SIP manager there is no call to show.
        if (!LinphoneManager.isInstanciated()) {
            finish();
            return;
        }
        setContentView(R.layout.incall);
        videoEnabled = getIntent().getBooleanExtra("VideoEnabled", false);
        callHelper = new CallHelper(this);
        callUpdateHandler = new CallUpdateHandler(this);

        controlsLayout = findViewById(R.id.incall_controls);
        optionsLayout = findViewById(R.id.incall_options);
        menuLayout = findViewById(R.id.incall_menu);
        callingStatusView = findViewById(R.id.incall_calling_status);
        nameView = (TextView) findViewById(R.id.incall_name);
        numberView = (TextView) findViewById(R.id.incall_number);
        timerView = (Chronometer) findViewById(R.id.incall_timer);
        muteButton = findViewById(R.id.incall_mute);
        speakerButton = findViewById(R.id.incall_speaker);

        muteButton.setOnClickListener(this);
        speakerButton.setOnClickListener(this);
        findViewById(R.id.incall_hangup).setOnClickListener(this);
        findViewById(R.id.incall_more).setOnClickListener(this);
        findViewById(R.id.incall_root).setOnClickListener(this);

        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.incall_fragment_container, new AudioCallFragment()).commit();
        }
        instance = this;
        updateCallInfo(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        onVideoTouched();
        if (id == R.id.incall_hangup) {
            hangUp();
        } else if (id == R.id.incall_mute) {
            LinphoneCore lc = LinphoneManager.getCore();
            lc.muteMic(!lc.isMicMuted());
            muteButton.setSelected(lc.isMicMuted());
        } else if (id == R.id.incall_speaker) {
            LinphoneManager manager = LinphoneManager.getInstance();
            if (manager.isSpeakerOn()) {
                manager.routeAudioToReceiver();
            } else {
                manager.routeAudioToSpeaker();
            }
            speakerButton.setSelected(manager.isSpeakerOn());
        } else if (id == R.id.incall_more) {
            showActionPopup(v);
        } else {
            super.onClick(v);
        }
    }

    private void showActionPopup(View anchor) {
        if (actionPopup == null) {
            View content = LayoutInflater.from(this).inflate(R.layout.incall_action_popup, null);
            String number = remoteNumber;
            content.findViewById(R.id.incall_popup_invite).setOnClickListener(new IncallInviteClickListener(this));
            content.findViewById(R.id.incall_popup_send).setOnClickListener(new IncallSendClickListener(this, number));
            content.findViewById(R.id.incall_popup_sms).setOnClickListener(new IncallSmsInviteListener(this));
            actionPopup = new PopupWindow(content, android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
                    android.view.ViewGroup.LayoutParams.WRAP_CONTENT, true);
            actionPopup.setOutsideTouchable(true);
            actionPopup.setOnDismissListener(new IncallDismissListener(this));
        }
        if (!actionPopup.isShowing()) {
            actionPopup.showAtLocation(anchor, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, anchor.getHeight() * 2);
        }
    }

    private void hangUp() {
        LinphoneCore lc = LinphoneManager.getCore();
        LinphoneCall call = lc.getCurrentCall();
        if (call != null) {
            lc.terminateCall(call);
        }
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            LinphoneManager.getCore().addListener(this);
        } catch (RuntimeException e) {
            finish();
            return;
        }
        if (LinphoneManager.getCore().getCallsNb() == 0) {
            finish();
            return;
        }
        updateCallInfo(this);
        onVideoTouched();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (LinphoneManager.isInstanciated()) {
            LinphoneManager.getCore().removeListener(this);
        }
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        if (callUpdateHandler != null) {
            callUpdateHandler.removeCallbacksAndMessages(null);
            answerCallUpdate(this, false);
        }
        if (actionPopup != null && actionPopup.isShowing()) {
            actionPopup.dismiss();
        }
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (LinphoneUtils.onKeyVolumeAdjust(keyCode)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void callState(LinphoneCore lc, final LinphoneCall call, final LinphoneCall.State state, final String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                onCallState(call, state, message);
            }
        });
    }

    private void onCallState(LinphoneCall call, LinphoneCall.State state, String message) {
        updateCallInfo(this);
        if (state == LinphoneCall.State.StreamsRunning && call.getRemoteParams().getVideoEnabled()
                && !call.getCurrentParamsCopy().getVideoEnabled()) {
            // The other side sends video that this call does not show: ask for 30 s whether to
            // accept it; no answer declines.
            callUpdateHandler.sendEmptyMessage(CallUpdateHandler.SHOW);
        } else if (state == LinphoneCall.State.Error) {
            showToast(message, Toast.LENGTH_LONG);
            showCallAgainDialog(remoteNumber);
        } else if (state == LinphoneCall.State.CallEnd || state == LinphoneCall.State.CallReleased) {
            if (!dialogShowing && LinphoneManager.getCore().getCallsNb() == 0) {
                finish();
            }
        }
    }

    private void showCallAgainDialog(String number) {
        if (dialogShowing || TextUtils.isEmpty(number)) {
            return;
        }
        dialogShowing = true;
        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setMessage(R.string.incall_call_failed)
                .setPositiveButton(R.string.incall_call_again, new IncallEndClickListener(this, number))
                .setNegativeButton(R.string.cancel, new IncallCancelListener(this));
        builder.setOnCancelListener(dialog -> {
            dialogShowing = false;
            finish();
        });
        runOnUiThread(new IncallDialogShower(this, builder));
    }

    public void showToast(String text, int duration) {
        runOnUiThread(new ShowToastRunnable(this, text, duration));
    }

    // ---- the audio fragment ----

    public void setAudioFragment(AudioCallFragment fragment) {
        audioFragment = fragment;
    }

    public void onAudioFragmentStart() {
        updateCallInfo(this);
    }

    // ---- controls ----

    /** A touch shows the controls and restarts the two-second idle countdown. */
    public void onVideoTouched() {
        lastTouchTime = System.currentTimeMillis();
        if (controlsLayout != null && controlsLayout.getVisibility() != View.VISIBLE
                && LinphoneManager.isInstanciated() && LinphoneManager.getCore().getCurrentCall() != null) {
            Animation show = AnimationUtils.loadAnimation(this, android.R.anim.fade_in);
            show.setAnimationListener(new CallControlsAnimationListener(this));
            controlsLayout.startAnimation(show);
            optionsLayout.setVisibility(View.VISIBLE);
            menuLayout.setVisibility(View.VISIBLE);
        }
        handler.postDelayed(new CallTimeoutRunnable(), 2000);
    }

    public static long getLastTouchTime() {
        return lastTouchTime;
    }

    /** No touch for two seconds: the controls of the running call screen hide. */
    public static void onControlsIdle() {
        IncallActivity activity = instance;
        if (activity != null && !activity.isFinishing()) {
            activity.handler.post(new CallControlsVisibilityRunnable(activity));
        }
    }

    public static View getControlsLayout(IncallActivity activity) {
        return activity.controlsLayout;
    }

    public static View getOptionsLayout(IncallActivity activity) {
        return activity.optionsLayout;
    }

    public static View getMenuLayout(IncallActivity activity) {
        return activity.menuLayout;
    }

    public static View getCallingStatusView(IncallActivity activity) {
        return activity.callingStatusView;
    }

    public static Animation getHideAnimation(IncallActivity activity) {
        return AnimationUtils.loadAnimation(activity, android.R.anim.fade_out);
    }

    /** Animations are off when the system animator scale is 0. */
    public static boolean isAnimationDisabled(IncallActivity activity) {
        return Settings.Global.getFloat(activity.getContentResolver(),
                Settings.Global.ANIMATOR_DURATION_SCALE, 1f) == 0f;
    }

    public static int getCallCount(IncallActivity activity) {
        return LinphoneManager.isInstanciated() ? LinphoneManager.getCore().getCallsNb() : 0;
    }

    public static PopupWindow getActionPopup(IncallActivity activity) {
        return activity.actionPopup;
    }

    public static CallHelper getCallHelper(IncallActivity activity) {
        return activity.callHelper;
    }

    public static String getRemoteNumber(IncallActivity activity) {
        return activity.remoteNumber;
    }

    public static void onPopupDismissed(IncallActivity activity) {
        activity.onVideoTouched();
    }

    public static void setCountingDown(IncallActivity activity, boolean countingDown) {
        activity.countingDown = countingDown;
    }

    /** Calls the number again; taps within three seconds of the last one are ignored. */
    public static void startCall(IncallActivity activity, String number) {
        if (activity.countingDown || TextUtils.isEmpty(number)) {
            return;
        }
        activity.countingDown = true;
        new CallCountdownTimer(activity, 3000, 1000).start();
        AddressText address = new AddressText(activity, null);
        address.setText(number);
        address.setDisplayedName(activity.remoteName);
        LinphoneManager.getInstance().newOutgoingCall(address, activity.videoEnabled);
        updateCallInfo(activity);
    }

    /** Shows who is called, and "calling" or the call duration. */
    public static void updateCallInfo(IncallActivity activity) {
        if (!LinphoneManager.isInstanciated() || activity.nameView == null) {
            return;
        }
        LinphoneCall call = LinphoneManager.getCore().getCurrentCall();
        if (call == null) {
            return;
        }
        LinphoneAddress remote = CallDirection.Incoming == call.getDirection()
                ? call.getCallLog().getFrom() : call.getCallLog().getTo();
        activity.remoteNumber = remote.getUserName();
        activity.remoteName = remote.getDisplayName();
        activity.nameView.setText(TextUtils.isEmpty(activity.remoteName) ? activity.remoteNumber : activity.remoteName);
        activity.numberView.setText(activity.remoteNumber);
        if (call.getState() == LinphoneCall.State.StreamsRunning) {
            activity.callingStatusView.setVisibility(View.GONE);
            if (activity.timerView.getVisibility() != View.VISIBLE) {
                activity.timerView.setBase(SystemClock.elapsedRealtime());
                activity.timerView.setVisibility(View.VISIBLE);
                activity.timerView.start();
            }
        } else {
            activity.callingStatusView.setVisibility(View.VISIBLE);
        }
    }

    // ---- remote request to add video ----

    public static void answerCallUpdate(IncallActivity activity, boolean accept) {
        activity.callUpdateHandler.removeMessages(CallUpdateHandler.TIMEOUT);
        if (activity.callUpdateHandler.dialog != null) {
            activity.callUpdateHandler.dialog.dismiss();
            activity.callUpdateHandler.dialog = null;
        }
        if (accept && LinphoneManager.isInstanciated()) {
            LinphoneManager.getInstance().restartVideo();
        }
    }

    public class CallUpdateHandler extends Handler {
        static final int SHOW = 1;
        static final int TIMEOUT = 2;
        public final IncallActivity outer;
        Dialog dialog;

        CallUpdateHandler(IncallActivity outer) {
            super(Looper.getMainLooper());
            this.outer = outer;
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == SHOW) {
                if (dialog != null || outer.isFinishing()) {
                    return;
                }
                View content = LayoutInflater.from(outer).inflate(R.layout.incall_call_update, null);
                content.findViewById(R.id.call_update_accept).setOnClickListener(new SipCallUpdateAcceptListener(this));
                content.findViewById(R.id.call_update_deny).setOnClickListener(new SipCallUpdateDenyListener(this));
                dialog = new Dialog(outer);
                dialog.setContentView(content);
                dialog.setCancelable(false);
                dialog.show();
                sendEmptyMessageDelayed(TIMEOUT, 30000);
            } else if (msg.what == TIMEOUT) {
                answerCallUpdate(outer, false);
            }
        }
    }
}
