package com.ralreno.oncon.app.im.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralreno.oncon.R;
import com.ralreno.oncon.activity.BaseActivity;

import org.linphone.LinphoneUtils;
import org.linphone.core.LinphoneCall;
import org.linphone.core.LinphoneCallParams;
import org.linphone.core.LinphoneCore;
import org.linphone.core.LinphoneCoreListener;

import unnamed.CallUpdateAcceptListener;
import unnamed.CallUpdateDenyListener;
import unnamed.CallUpdateTimeoutRunnable;
import unnamed.ControlsAnimationListener;
import unnamed.EnableControlsRunnable;
import unnamed.LinphoneManager;
import unnamed.LowBandwidthCheckRunnable;
import unnamed.ToastRunnable;
import unnamed.ToggleControlsRunnable;
import unnamed.VideoCallHost;
import unnamed.VideoControlsRefresher;
import unnamed.VideoOrientationListener;

/**
 * The screen of a video call (the SIP manager's current call): the remote video full screen, the
 * own camera in a corner, and mute, speaker, camera and hang-up. A tap on the video shows or hides
 * the controls. When the media starts the video is (re)started unless the other side asked for low
 * bandwidth. A request of the other side to change the call is asked about for 30 s.
 */
public class VideoCallActivity extends BaseActivity implements LinphoneCoreListener.LinphoneCallStateListener {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private VideoCallHost videoHost;
    private VideoOrientationListener orientationListener;
    private View controlsView;
    private View previewView;
    private View cameraButton;
    private View hangupButton;
    private ImageView muteButton;
    private ImageView speakerButton;
    private TextView muteLabel;
    private TextView speakerLabel;
    private int currentOrientation;
    private int deviceRotation;
    private boolean videoStarted;
    private CallUpdatePrompt callUpdatePrompt;
    private CountDownTimer callUpdateTimer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!LinphoneManager.isInstanciated()) {
            finish();
            return;
        }
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.video_call);
        controlsView = findViewById(R.id.video_controls);
        previewView = findViewById(R.id.video_preview);
        cameraButton = findViewById(R.id.video_camera);
        hangupButton = findViewById(R.id.video_hangup);
        muteButton = (ImageView) findViewById(R.id.video_mute);
        speakerButton = (ImageView) findViewById(R.id.video_speaker);
        muteLabel = (TextView) findViewById(R.id.video_mute_label);
        speakerLabel = (TextView) findViewById(R.id.video_speaker_label);

        cameraButton.setOnClickListener(this);
        hangupButton.setOnClickListener(this);
        muteButton.setOnClickListener(this);
        speakerButton.setOnClickListener(this);

        videoHost = new VideoCallHost(this, (SurfaceView) findViewById(R.id.video_surface), (SurfaceView) previewView);
        orientationListener = new VideoOrientationListener(this, this);
        refreshControls(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.video_hangup) {
            LinphoneCore lc = LinphoneManager.getCore();
            if (lc.getCurrentCall() != null) {
                lc.terminateCall(lc.getCurrentCall());
            }
            finish();
        } else if (id == R.id.video_camera) {
            // Camera on/off: the call is sent again with video toggled. The buttons wait a second.
            cameraButton.setEnabled(false);
            hangupButton.setEnabled(false);
            LinphoneCall call = LinphoneManager.getCore().getCurrentCall();
            if (call != null) {
                if (previewView.getVisibility() == View.VISIBLE) {
                    LinphoneCallParams params = call.getCurrentParamsCopy();
                    params.setVideoEnabled(false);
                    LinphoneManager.getCore().updateCall(call, params);
                    previewView.setVisibility(View.INVISIBLE);
                } else {
                    LinphoneManager.getInstance().restartVideo();
                    previewView.setVisibility(View.VISIBLE);
                }
            }
            handler.postDelayed(new EnableControlsRunnable(this), 1000);
        } else if (id == R.id.video_mute) {
            LinphoneCore lc = LinphoneManager.getCore();
            lc.muteMic(!lc.isMicMuted());
            refreshControls(this);
        } else if (id == R.id.video_speaker) {
            LinphoneManager manager = LinphoneManager.getInstance();
            if (manager.isSpeakerOn()) {
                manager.routeAudioToReceiver();
            } else {
                manager.routeAudioToSpeaker();
            }
            refreshControls(this);
        } else {
            super.onClick(v);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!LinphoneManager.isInstanciated() || LinphoneManager.getCore().getCallsNb() == 0) {
            finish();
            return;
        }
        LinphoneManager.getCore().addListener(this);
        if (orientationListener.canDetectOrientation()) {
            orientationListener.enable();
        }
        refreshControls(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (orientationListener != null) {
            orientationListener.disable();
        }
        if (LinphoneManager.isInstanciated()) {
            LinphoneManager.getCore().removeListener(this);
        }
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        resetCallUpdate(this);
        if (videoHost != null) {
            videoHost.release();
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
    public void callState(LinphoneCore lc, final LinphoneCall call, final LinphoneCall.State state, String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (state == LinphoneCall.State.StreamsRunning) {
                    if (!videoStarted) {
                        handler.post(new LowBandwidthCheckRunnable(VideoCallActivity.this, call));
                    } else if (call.getRemoteParams().getVideoEnabled() != call.getCurrentParamsCopy().getVideoEnabled()) {
                        // The other side changed the video of the call: ask whether to follow.
                        showCallUpdatePrompt();
                    }
                } else if (state == LinphoneCall.State.CallEnd || state == LinphoneCall.State.Error
                        || state == LinphoneCall.State.CallReleased) {
                    if (LinphoneManager.getCore().getCallsNb() == 0) {
                        finish();
                    }
                }
                refreshControls(VideoCallActivity.this);
            }
        });
    }

    public void onVideoTouched() {
        handler.post(new ToggleControlsRunnable(this));
    }

    public void showToast(String text, int duration) {
        runOnUiThread(new ToastRunnable(this, text, duration));
    }

    private void showCallUpdatePrompt() {
        resetCallUpdate(this);
        callUpdatePrompt = new CallUpdatePrompt(this);
        callUpdatePrompt.show();
        handler.post(new CallUpdateTimeoutRunnable(this));
    }

    // ---- accessors of the listeners ----

    public static View getControlsView(VideoCallActivity activity) {
        return activity.controlsView;
    }

    public static View getPreviewView(VideoCallActivity activity) {
        return activity.previewView;
    }

    public static View getCameraButton(VideoCallActivity activity) {
        return activity.cameraButton;
    }

    public static View getHangupButton(VideoCallActivity activity) {
        return activity.hangupButton;
    }

    public static ImageView getMuteButton(VideoCallActivity activity) {
        return activity.muteButton;
    }

    public static TextView getMuteLabel(VideoCallActivity activity) {
        return activity.muteLabel;
    }

    public static ImageView getSpeakerButton(VideoCallActivity activity) {
        return activity.speakerButton;
    }

    public static TextView getSpeakerLabel(VideoCallActivity activity) {
        return activity.speakerLabel;
    }

    public static Animation getControlsAnimation(VideoCallActivity activity) {
        return AnimationUtils.loadAnimation(activity, android.R.anim.fade_in);
    }

    public static Animation getPreviewAnimation(VideoCallActivity activity) {
        return AnimationUtils.loadAnimation(activity, android.R.anim.fade_in);
    }

    public static boolean isControlsVisible(VideoCallActivity activity) {
        return activity.controlsView.getVisibility() == View.VISIBLE;
    }

    /** The remote video, plus the own camera once it is shown. */
    public static int getVideoCount(VideoCallActivity activity) {
        return activity.videoStarted && activity.previewView.getVisibility() != View.GONE ? 2 : 1;
    }

    public static boolean isMuted(VideoCallActivity activity) {
        return LinphoneManager.getCore().isMicMuted();
    }

    public static boolean isSpeakerOn(VideoCallActivity activity) {
        return LinphoneManager.getInstance().isSpeakerOn();
    }

    public static void refreshControls(VideoCallActivity activity) {
        activity.runOnUiThread(new VideoControlsRefresher(activity));
    }

    public static int getCurrentOrientation(VideoCallActivity activity) {
        return activity.currentOrientation;
    }

    public static void setCurrentOrientation(VideoCallActivity activity, int orientation) {
        activity.currentOrientation = orientation;
    }

    /** The device was turned: the own camera's picture is sent the right way up. */
    public static void setDeviceRotation(VideoCallActivity activity, int rotation) {
        activity.deviceRotation = rotation;
        if (LinphoneManager.isInstanciated()) {
            LinphoneManager.getCore().setDeviceRotation(rotation);
        }
        if (activity.videoStarted && LinphoneManager.isInstanciated()
                && LinphoneManager.getCore().getCurrentCall() != null) {
            LinphoneManager.getInstance().restartVideo();
        }
    }

    /** The video runs: both surfaces show, and the controls are shown with their animation. */
    public static void startVideoCall(VideoCallActivity activity) {
        activity.videoStarted = true;
        activity.previewView.setVisibility(View.VISIBLE);
        Animation animation = getControlsAnimation(activity);
        animation.setAnimationListener(new ControlsAnimationListener(activity));
        activity.controlsView.startAnimation(animation);
    }

    public static void resetCallUpdate(VideoCallActivity activity) {
        if (activity.callUpdateTimer != null) {
            activity.callUpdateTimer.cancel();
            activity.callUpdateTimer = null;
        }
        if (activity.callUpdatePrompt != null) {
            activity.callUpdatePrompt.dismiss();
            activity.callUpdatePrompt = null;
        }
    }

    public static void setCallUpdateTimer(VideoCallActivity activity, CountDownTimer timer) {
        activity.callUpdateTimer = timer;
    }

    /** Accepting sends the call again with video; declining leaves it as it is. */
    public static void respondToCallUpdate(VideoCallActivity activity, boolean accept) {
        resetCallUpdate(activity);
        if (accept && LinphoneManager.isInstanciated()) {
            LinphoneManager.getInstance().restartVideo();
            activity.previewView.setVisibility(View.VISIBLE);
        }
        refreshControls(activity);
    }

    /** The dialog asking whether to accept the other side's change of the call. */
    public class CallUpdatePrompt {
        public final VideoCallActivity activity;
        private final Dialog dialog;

        CallUpdatePrompt(VideoCallActivity activity) {
            this.activity = activity;
            View content = LayoutInflater.from(activity).inflate(R.layout.incall_call_update, null);
            content.findViewById(R.id.call_update_accept).setOnClickListener(new CallUpdateAcceptListener(this));
            content.findViewById(R.id.call_update_deny).setOnClickListener(new CallUpdateDenyListener(this));
            dialog = new Dialog(activity);
            dialog.setContentView(content);
            dialog.setCancelable(false);
        }

        void show() {
            if (!activity.isFinishing()) {
                dialog.show();
            }
        }

        void dismiss() {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }
}
