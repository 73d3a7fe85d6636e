/*
 * Runs both sides of a live stream: it publishes camera video over RTMP through an SrsPublisher,
 * plays streams in PLVideoView players, manages the floating window and the in-chat pop view, and
 * calls the live server through AsyncTask subclasses. Publisher callbacks go through
 * dispatchLiveState, which records a numeric state and notifies stateListener. Stream errors
 * schedule restartPublish until startLiveSession or stopLive sets exiting. The floating window is
 * always looked up under the tag LIVE_CONTROLLER_TAG and holds either a creator button with a
 * camera or a viewer button with a player, and enterLive and openLiveById route the user by which
 * screen or window is active. Each server task calls LiveApi off the UI thread and reports to a
 * BooleanCallback or LiveListCallback on the UI thread, treating status "0" as success.
 */
package com.ralreno.oncon.app.live;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.hardware.Camera;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.animation.BounceInterpolator;
import android.widget.RelativeLayout;

import com.pili.pldroid.player.AVOptions;
import com.pili.pldroid.player.PLOnAudioFrameListener;
import com.pili.pldroid.player.PLOnBufferingUpdateListener;
import com.pili.pldroid.player.PLOnCompletionListener;
import com.pili.pldroid.player.PLOnInfoListener;
import com.pili.pldroid.player.PLOnVideoFrameListener;
import com.pili.pldroid.player.widget.PLVideoView;
import com.ralreno.core.util.Log;
import com.ralreno.oncon.R;
import com.ralreno.oncon.activity.BaseActivity;
import com.ralreno.oncon.activity.FragmentMainActivity;
import com.ralreno.oncon.activity.WebViewActivity;
import com.ralreno.oncon.activity.friendcircle.FriendCircleSendTxtActivity;
import com.ralreno.oncon.api.SIXmppMessage;
import com.ralreno.oncon.api.core.im.core.OnconIMMessage;
import com.ralreno.oncon.app.im.ui.IMGroupMessageListActivity;
import com.ralreno.oncon.app.live.activity.LiveActivity;
import com.ralreno.oncon.app.live.activity.LiveCreatorChangeNameActivity;
import com.ralreno.oncon.app.live.activity.LiveDetailActivity;
import com.ralreno.oncon.app.live.activity.LiveInfoActivity;
import com.ralreno.oncon.app.live.activity.LiveListActivity;
import com.ralreno.oncon.app.live.activity.LivePlaybackActivity;
import com.ralreno.oncon.app.live.activity.LiveShareActivity;
import com.ralreno.oncon.app.live.activity.LiveShareGroupActivity;
import com.ralreno.oncon.app.live.activity.LiveShareViewerActivity;
import com.ralreno.oncon.app.live.activity.LiveViewerActivity;
import com.ralreno.oncon.app.live.widget.LiveCreatorDragFloatButton;
import com.ralreno.oncon.app.live.widget.LiveViewerDragFloatButton;
import com.ralreno.oncon.app.live.widget.LiveViewerPopView;
import com.ralreno.oncon.application.MyApplication;
import com.ralreno.oncon.data.AccountData;

import java.io.IOException;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import net.ossrs.yasea.Constants;
import net.ossrs.yasea.SrsCameraView;
import net.ossrs.yasea.SrsEncodeHandler;
import net.ossrs.yasea.SrsEncoder;
import net.ossrs.yasea.SrsPublisher;
import net.ossrs.yasea.SrsRecordHandler;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ReportRequest;
import unnamed.LiveListCallback;
import unnamed.LiveStateRequest;
import unnamed.PermissionCallback;
import unnamed.BaseController;
import unnamed.LiveViewCallback;
import unnamed.Base64Util;
import unnamed.NetworkUtil;
import unnamed.LiveStarter;
import unnamed.TipDialog;
import unnamed.ClipboardHelper;
import unnamed.XmppManager;
import unnamed.LiveMessageCallback;
import unnamed.FloatWindowListener;
import unnamed.AppConfig;
import unnamed.CircleManager;
import unnamed.LiveApi;
import unnamed.InfoDialog;
import unnamed.BooleanCallback;
import unnamed.LiveActionCallback;
import unnamed.PlayerErrorListener;
import unnamed.RtmpHandler;
import unnamed.TimeFormatter;
import unnamed.CallManager;
import unnamed.DeviceSettingsUtil;
import unnamed.MessageListUtil;
import unnamed.SharePopup;
import unnamed.LikeRequest;
import unnamed.CreateLiveRequest;
import unnamed.FloatWindowManager;
import unnamed.LiveInfo;
import unnamed.FloatWindowHolder;
import unnamed.ViewerRequest;
import unnamed.ConfRequest;
import unnamed.LiveListResult;
import unnamed.ApiResult;

public class LiveController extends BaseController implements LiveViewCallback, InfoDialog.PlayListener, InfoDialog.ShareListener, InfoDialog.ChangeListener, InfoDialog.ActionListener {

    /**
     * Static, so it is shared by every controller instance; showShareMenu locks on it so that two
     * racing calls build the share popup only once.
     */
    public static final Object shareMenuLock = new Object();
    /**
     * Built once when the class loads, from the external storage root plus a fixed folder name.
     */
    public static final String PLAYER_DIR = Environment.getExternalStorageDirectory().getAbsolutePath() + "/PLDroidPlayer";
    /**
     * Both dialogs are replaced by a new instance on each showInfoDialog or showTipDialog call;
     * the previous reference is simply overwritten.
     */
    public InfoDialog infoDialog;
    public TipDialog tipDialog;
    /**
     * Created by setupPublisher and replaced by setCameraView when the preview moves to another
     * camera view. startPublish, restartPublish and resumePublish use it without a null check, so
     * setupPublisher must run before them.
     */
    public SrsPublisher publisher;
    public View coverView;
    public View bufferingView;
    /**
     * 上一次播放的标识
     */
    public String currentPlayPath;
    /**
     * The last preview and output sizes are kept here so setCameraView can apply the same
     * resolution to a new publisher; setupPublisher and switchVideoDefinition write them.
     */
    public int previewWidth;
    public int previewHeight;
    public int outputWidth;
    public int outputHeight;
    /**
     * Receives every code passed to dispatchLiveState, on whichever thread the publisher callback
     * ran.
     */
    public LiveStateListener stateListener;
    /**
     * Set by showInfoDialog; closeLive reports its result to it as action 0 with the success flag.
     */
    public LiveActionCallback liveListener;
    /**
     * Created on the first restart and reused afterwards, so pending restarts can be cancelled
     * before a new one is queued; restartRunnable is the one currently queued.
     */
    public Handler restartHandler;
    public Runnable restartRunnable;
    /**
     * Built lazily by showShareMenu and reused for later calls.
     */
    public SharePopup shareMenu;
    /**
     * Set to true by startLiveSession and stopLive and checked by restartOnError and
     * restartPublish so that a stream being shut down is not reconnected; nothing in this class
     * sets it back to false.
     */
    public boolean exiting = false;
    /**
     * Stored by setScreenOrientation and reapplied by setCameraView so a rebuilt publisher keeps
     * the same orientation.
     */
    public int screenOrientation = 1;
    // 1 connecting, 2 connected, 3 streaming, 4 stopped, 5 disconnected, 6 error
    public AtomicInteger liveState = new AtomicInteger(5);
    /**
     * Set true by resumeViewerPop and false by stopVideo; isPlaying reads it.
     */
    public AtomicBoolean playing = new AtomicBoolean(false);

    /**
     * Given to the creator float window builder as its permission listener; when the permission
     * fails, leaveLive removes the window and reopens LiveActivity so the stream stays on a full
     * screen.
     */
    public PermissionCallback creatorFloatCallback = new PermissionCallback() {
        @Override
        public void onFail() {
            leaveLive();
        }

        @Override
        public void onSuccess() {
            Log.debug("LiveController.show float btn.permission.onSuccess");
        }
    };

    /**
     * Permission listener of the viewer float window; a failure closes the window and the viewer
     * screen together.
     */
    public PermissionCallback viewerFloatCallback = new PermissionCallback() {
        @Override
        public void onFail() {
            closeFloatWindow(true);
        }

        @Override
        public void onSuccess() {}
    };

    /**
     * Turns each RTMP event into a state code for dispatchLiveState. Connection events only record
     * a state, while every exception path records the error code and asks restartOnError to
     * reconnect.
     */
    public RtmpHandler.RtmpListener rtmpListener = new RtmpHandler.RtmpListener() {

        @Override
        public void onRtmpConnected(String msg) {
            dispatchLiveState(2);
            Log.info("LiveController.onRtmpConnected:" + msg);
        }

        @Override
        public void onRtmpConnecting(String msg) {
            dispatchLiveState(1);
            Log.info("LiveController.onRtmpConnecting:" + msg);
        }

        @Override
        public void onRtmpDisconnected() {
            dispatchLiveState(5);
            Log.info("LiveController.onRtmpDisconnected");
        }

        @Override
        public void onRtmpVideoStreaming() {
            dispatchLiveState(3);
        }

        @Override
        public void onRtmpStopped() {
            dispatchLiveState(4);
            Log.info("LiveController.onRtmpStopped");
        }

        // The socket, IO, argument and generic throwable handlers all share one order: record the
        // error state first so listeners see it, then schedule the restart, then log.
        @Override
        public void onRtmpSocketException(SocketException e) {
            dispatchLiveState(6);
            restartOnError(e);
            Log.error("LiveController.onRtmpSocketException", e);
        }

        @Override
        public void onRtmpIOException(IOException e) {
            dispatchLiveState(6);
            restartOnError(e);
            Log.error("LiveController.onRtmpIOException", e);
        }

        @Override
        public void onRtmpIllegalArgumentException(IllegalArgumentException e) {
            dispatchLiveState(6);
            restartOnError(e);
            Log.error("LiveController.onRtmpIllegalArgumentException", e);
        }

        @Override
        public void onRtmpIllegalStateException(IllegalStateException e) {
            // Failures whose message says the connection or stream object already exists are only
            // logged, with no state change and no restart; any other IllegalStateException is
            // handled like the other errors.
            if(e.getMessage().indexOf("Already connected to RTMP server") > -1 || e.getMessage().indexOf("Current stream object has existed") > -1) {
                Log.error(e);
            } else {
                dispatchLiveState(6);
                restartOnError(e);
                Log.error("LiveController.onRtmpIllegalStateException", e);
            }
        }

        @Override
        public void onThrowable(Throwable e) {
            dispatchLiveState(6);
            restartOnError(e);
            Log.error("LiveController.onThrowable", e);
        }

        @Override
        public void onRtmpVideoFpsChanged(double fps) {}

        @Override
        public void onRtmpAudioStreaming() {}

        @Override
        public void onRtmpVideoBitrateChanged(double bitrate) {}

        @Override
        public void onRtmpAudioBitrateChanged(double bitrate) {}
    };

    /**
     * Encoder events from the publisher; only argument and throwable errors lead to a restart.
     */
    public SrsEncodeHandler.SrsEncodeListener encodeListener = new SrsEncodeHandler.SrsEncodeListener() {
        @Override
        public void onEncodeIllegalArgumentException(IllegalArgumentException e) {
            // Uses the same message filter as the RTMP illegal-state handler: an already-existing
            // connection or stream is only logged.
            if(e.getMessage().indexOf("Already connected to RTMP server") > -1 || e.getMessage().indexOf("Current stream object has existed") > -1) {
                Log.error(e);
            } else {
                dispatchLiveState(6);
                restartOnError(e);
                Log.error("LiveController.onEncodeIllegalArgumentException", e);
            }
        }

        @Override
        public void onEncodeThrowable(Throwable e) {
            // Unlike the other error paths, a generic encoder failure schedules a restart without
            // recording the error state first.
            restartOnError(e);
            Log.error("LiveController.onEncodeThrowable", e);
        }

        @Override
        public void onNetworkResume() {
            Log.info("LiveController.onNetworkResume");
        }

        @Override
        public void onNetworkWeak() {

        }
    };

    /**
     * Recording events only produce log lines; none of them changes liveState or triggers a
     * restart.
     */
    public SrsRecordHandler.SrsRecordListener recordListener = new SrsRecordHandler.SrsRecordListener() {
        @Override
        public void onRecordFinished(String msg) {
            Log.info("LiveController.onRecordFinished:" + msg);
        }

        @Override
        public void onRecordIOException(IOException e) {
            Log.error(e);
        }

        @Override
        public void onRecordIllegalArgumentException(IllegalArgumentException e) {
            Log.error(e);
        }

        @Override
        public void onRecordPause() {
            Log.info("LiveController.onRecordPause");
        }

        @Override
        public void onRecordResume() {
            Log.info("LiveController.onRecordResume");
        }

        @Override
        public void onRecordStarted(String msg) {
            Log.info("LiveController.onRecordStarted:" + msg);
        }
    };

    public LiveController(Context context) {
        super(context);
    }

    /**
     * Moves publishing to another camera view, such as the float button's preview, keeping the
     * stream URL and the selected camera. Returns at once when there is no publisher or the view
     * is the current one.
     */
    public void setCameraView(SrsCameraView cameraView) {
        if(publisher == null) return;
        if(publisher.getCameraView() == cameraView) return;
        // Read before the old publisher is stopped or replaced, because the new publisher is
        // created without a URL and needs this one to resume the stream.
        String rtmpUrl = publisher.rtmpUrl;
        int camraId = 0;
        // The old camera id is only known while the old view exists; with no previous view the new
        // publisher falls back to camera 0.
        if(publisher.getCameraView() != null) {
            camraId = publisher.getCamraId();
            publisher.stopPublish();
        }
        // A null view leaves publishing stopped and keeps the old publisher object in the field.
        if(cameraView == null) return;
        publisher = new SrsPublisher(cameraView);
        publisher.setEncodeHandler(new SrsEncodeHandler(encodeListener));
        publisher.setRtmpHandler(new RtmpHandler(rtmpListener));
        publisher.setRecordHandler(new SrsRecordHandler(recordListener));
        // Reapplies the sizes saved by setupPublisher or switchVideoDefinition so the stream does
        // not change resolution when the view changes.
        publisher.setPreviewResolution(previewWidth, previewHeight);
        publisher.setOutputResolution(outputWidth, outputHeight);
        // The camera is started before orientation and camera face are set on the new publisher.
        publisher.startCamera();
        publisher.setScreenOrientation(screenOrientation);
        publisher.switchCameraFace(camraId);
        // Publishing resumes only when the old publisher had a URL, so a preview that was never
        // published stays local.
        if(!TextUtils.isEmpty(rtmpUrl)){
            publisher.startPublish(rtmpUrl);
        }
    }

    /**
     * Returns the member list through callback; see FetchLiveMembersTask for how failures are
     * reported.
     */
    public void fetchLiveMembers(String groupId, LiveListCallback callback) {
        new FetchLiveMembersTask(callback).execute(groupId);
    }

    /**
     * Returns replay entries for the group through callback; see FetchLiveReplayTask.
     */
    public void fetchLiveReplay(String groupId, LiveListCallback callback) {
        new FetchLiveReplayTask(callback).execute(groupId);
    }

    /**
     * Has effect only when a publisher exists; the camera is stopped and restarted so the new
     * orientation takes effect. Without a publisher, the value is not even stored.
     */
    public void setScreenOrientation(int screenOrientation) {
        if(publisher != null) {
            this.screenOrientation = screenOrientation;
            publisher.setScreenOrientation(screenOrientation);
            publisher.stopCamera();
            publisher.startCamera();
        }
    }

    /**
     * Sends liveInfo to the server; the callback gets false and a toast appears when the call
     * fails.
     */
    public void uploadLive(LiveInfo liveInfo, BooleanCallback callback) {
        new UploadLiveTask(callback).execute(liveInfo);
    }

    /**
     * Asks the server for the live's status; the callback only reports whether the request
     * succeeded.
     */
    public void fetchLiveStatus(LiveInfo liveInfo, BooleanCallback callback) {
        new FetchLiveStatusTask(callback).execute(liveInfo);
    }

    /**
     * Stamps the current account's bound phone number and this device's id onto liveInfo before
     * sending, and ReportLiveTask then stores the live in LiveStarter on success, which is how
     * enterLive later finds the live for the group.
     */
    public void reportLive(LiveInfo liveInfo, BooleanCallback callback) {
        liveInfo.creatorUsername = AccountData.getInstance().getBindphonenumber();
        liveInfo.deviceId = MessageListUtil.getDeviceId();
        new ReportLiveTask(callback).execute(liveInfo);
    }

    /**
     * Releases the publisher, if one exists, without clearing the field.
     */
    public void destroyPublisher() {
        if(publisher != null) {
            publisher.onDestroy();
        }
    }

    /**
     * Skips a new connection while one is in progress or active (codes 1 to 3); after stopped,
     * disconnected or error (4 to 6) it publishes. For example, after a socket error sets 6, the
     * delayed restart passes this check and reconnects.
     */
    public void startPublish(String url) {
        // skip while connecting, connected or streaming
        if(liveState.get() == 1 ||
                liveState.get() == 2 ||
                liveState.get() == 3){
            return;
        }
        publisher.startPublish(url);
    }

    /**
     * Applies the SD or HD preset; any type other than "SD", including null, selects HD. Does
     * nothing without a publisher.
     */
    public void switchVideoDefinition(String type) {
        // Configuration orientation 2 is landscape.
        boolean horizental = 2 == context.getResources().getConfiguration().orientation;
        if(publisher != null) {
            if("SD".equals(type)) {
                previewWidth = LiveInfo.SD_PREVIEW_WIDTH;
                previewHeight = LiveInfo.SD_PREVIEW_HEIGHT;
                // In landscape the output width and height are swapped, so a portrait preset of
                // width W and height H is sent as H by W.
                outputWidth = horizental ? LiveInfo.SD_OUT_HEIGHT : LiveInfo.SD_OUT_WIDTH;
                outputHeight = horizental ? LiveInfo.SD_OUT_WIDTH : LiveInfo.SD_OUT_HEIGHT;
                // These encoder settings are static fields, so they apply to every SrsEncoder
                // rather than to this publisher only.
                SrsEncoder.vBitrate = LiveInfo.SD_BITRATE;
                SrsEncoder.VFPS = LiveInfo.SD_FPS;
                SrsEncoder.VGOP = LiveInfo.SD_GOP;
                SrsEncoder.I_FRAME_INTERVAL = LiveInfo.SD_I_FRAME_INTERVAL;
            } else {
                previewWidth = LiveInfo.HD_PREVIEW_WIDTH;
                previewHeight = LiveInfo.HD_PREVIEW_HEIGHT;
                outputWidth = horizental ? LiveInfo.HD_OUT_HEIGHT : LiveInfo.HD_OUT_WIDTH;
                outputHeight = horizental ? LiveInfo.HD_OUT_WIDTH : LiveInfo.HD_OUT_HEIGHT;
                SrsEncoder.vBitrate = LiveInfo.HD_BITRATE;
                SrsEncoder.VFPS = LiveInfo.HD_FPS;
                SrsEncoder.VGOP = LiveInfo.HD_GOP;
                SrsEncoder.I_FRAME_INTERVAL = LiveInfo.HD_I_FRAME_INTERVAL;
            }
            Log.verbose("LiveController.switchVideoDefinition:" + previewWidth + ":" + previewHeight + ":" + outputWidth + ":" + outputHeight+":"+SrsEncoder.vBitrate);
            // Hands all four sizes to the publisher in one call after the encoder fields are set.
            publisher.switchWH(previewWidth, previewHeight, outputWidth, outputHeight);
        }
    }

    /**
     * Stops publishing and recording together; any failure is logged and swallowed so callers such
     * as EndPublishTask continue.
     */
    public void stopPublishAndRecord(){
        try {
            if(publisher!=null){
                publisher.stopPublish();
                publisher.stopRecord();
            }
        }catch (Throwable t){
            Log.error(t);
        }
    }

    /**
     * Cycles to the next camera id and wraps to 0: with two cameras, id 0 goes to 1 and id 1 goes
     * back to 0.
     */
    public void switchCameraFace() {
        if(publisher != null) {
            publisher.switchCameraFace((publisher.getCamraId() + 1) % Camera.getNumberOfCameras());
        }
    }

    /**
     * Builds the creator float and shows it if hidden. If createCreatorFloat returned early
     * because liveId is empty, no window is registered and the resulting exception is caught and
     * logged.
     */
    public void showCreatorFloat(LiveInfo liveInfo) {
        try {
            createCreatorFloat(liveInfo);
            FloatWindowHolder floatHolder = FloatWindowManager.get("LIVE_CONTROLLER_TAG");
            if(!floatHolder.isShowing()) {
                floatHolder.show();
            }
        } catch (Throwable t) {
            Log.error(t);
        }
    }

    /**
     * Builds the viewer float window with its own player only when no window is registered under
     * the tag, then sends the task to the background in either case.
     */
    public void createViewerFloat(final LiveInfo liveInfo) {
        try {
            if(FloatWindowManager.get("LIVE_CONTROLLER_TAG") == null) {
                final LiveViewerDragFloatButton floatBtn = new LiveViewerDragFloatButton(context);
                // The float player has no cover or buffering view and uses the live-streaming
                // options.
                setupPlayer(floatBtn.videoView, null, null, true);
                floatBtn.videoView.setOnErrorListener(new PlayerErrorListener(){
                    @Override
                    public boolean onError(int errorCode) {
                        // On player error -3 the live's info is fetched again; when that fetch
                        // succeeds and the status is no longer "1", the user is told the live
                        // ended and the float and viewer screen are closed. Every error code still
                        // goes on to the default error handling.
                        if(errorCode == -3){
                            fetchLiveInfoOnly(liveInfo, new BooleanCallback() {
                                @Override
                                public void onResult(boolean result) {
                                    if(result && !"1".equals(liveInfo.status)){
                                        showToast(R.string.app_live_ended);
                                        closeFloatWindow(true);
                                    }
                                }
                            });
                        }
                        return super.onError(errorCode);
                    }
                });
                floatBtn.setLiveData(liveInfo);
                FloatWindowManager.Builder floatBuilder = FloatWindowManager.with(context.getApplicationContext());
                floatBuilder.setView(floatBtn);
                floatBuilder.setWidth(context.getResources().getDimensionPixelSize(R.dimen.app_live_float_btn_w));
                floatBuilder.setHeight(context.getResources().getDimensionPixelSize(R.dimen.app_live_float_btn_h));
                // Places the window a fixed offset from the right edge, measured from the screen
                // width BaseActivity keeps.
                floatBuilder.setX(BaseActivity.screenWidth - context.getResources().getDimensionPixelSize(R.dimen.app_live_float_btn__x));
                floatBuilder.setY(context.getResources().getDimensionPixelSize(R.dimen.app_live_float_btn_y));
                floatBuilder.setDesktopShow(true);
                floatBuilder.setMoveType(3, context.getResources().getDimensionPixelSize(R.dimen.app_live_float_btn_margin_h), context.getResources().getDimensionPixelSize(R.dimen.app_live_float_btn_margin_h));
                floatBuilder.setMoveStyle(500L, new BounceInterpolator());
                floatBuilder.setPermissionListener(viewerFloatCallback);
                // The state listener looks the window up again by tag instead of capturing
                // floatBtn, and checks the view type before using its player.
                floatBuilder.setViewStateListener(new FloatWindowListener() {

                    // Hiding the window stops playback so no hidden stream keeps running.
                    @Override
                    public void onHide() {
                        FloatWindowHolder hold = FloatWindowManager.get("LIVE_CONTROLLER_TAG");
                        if(hold != null) {
                            if(hold.getView() instanceof LiveViewerDragFloatButton) {
                                LiveViewerDragFloatButton dropBtn = (LiveViewerDragFloatButton) hold.getView();
                                stopPlayer(dropBtn.videoView);
                            }
                        }
                    }

                    // Showing it again reloads the live's play URL and starts from the live edge
                    // instead of resuming a stopped player.
                    @Override
                    public void onShow() {
                        FloatWindowHolder hold = FloatWindowManager.get("LIVE_CONTROLLER_TAG");
                        if(hold != null) {
                            if(hold.getView() instanceof LiveViewerDragFloatButton) {
                                LiveViewerDragFloatButton dropBtn = (LiveViewerDragFloatButton) hold.getView();
                                dropBtn.videoView.setVideoPath(liveInfo.getPlayUrl());
                                dropBtn.videoView.start();
                            }
                        }
                    }

                    // Dismissal also stops the player so the stream is released with the window.
                    @Override
                    public void onDismiss() {
                        FloatWindowHolder hold = FloatWindowManager.get("LIVE_CONTROLLER_TAG");
                        if(hold != null) {
                            if(hold.getView() instanceof LiveViewerDragFloatButton) {
                                LiveViewerDragFloatButton dropBtn = (LiveViewerDragFloatButton) hold.getView();
                                stopPlayer(dropBtn.videoView);
                            }
                        }
                    }

                    @Override
                    public void onMoveAnimStart() {}

                    @Override
                    public void onPositionUpdate(int x, int y) {}

                    @Override
                    public void onMoveAnimEnd() {
                    }

                    @Override
                    public void onBackToDesktop() {}
                });
                floatBuilder.setFilter(true, FragmentMainActivity.class);
                floatBuilder.setTag("LIVE_CONTROLLER_TAG");
                floatBuilder.build();
            }
            ((Activity)context).moveTaskToBack(true);
        } catch (Throwable t) {
            Log.error(t);
        }
    }

    /**
     * Builds the viewer float if needed and shows it if it is hidden; failures are logged.
     */
    public void showViewerFloat(LiveInfo liveInfo) {
        try {
            createViewerFloat(liveInfo);
            FloatWindowHolder floatHolder = FloatWindowManager.get("LIVE_CONTROLLER_TAG");
            if(!floatHolder.isShowing()) {
                floatHolder.show();
            }
        } catch (Throwable t) {
            Log.error(t);
        }
    }

    /**
     * Opens the in-app post screen with a plain-text send intent whose text is the formatted share
     * line for the live's name with the share URL appended.
     */
    public void shareToCircle(LiveInfo liveInfo) {
        String liveUrl = liveInfo.getShareUrl();
        Intent intent = new Intent(context, FriendCircleSendTxtActivity.class);
        intent.setAction(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.app_live_share_to_circle_content, liveInfo.name) + liveUrl);
        context.startActivity(intent);
    }

    /**
     * Shares to the live's own group only, through the same confirmation dialog as
     * shareLiveToChats, without finishing the screen afterwards.
     */
    public void shareToFriends(LiveInfo liveInfo) {
        ArrayList<String> chats = new ArrayList<>();
        chats.add(liveInfo.groupId);
        shareLiveToChats(liveInfo, chats, false);
    }

    /**
     * Shows a bottom share popup with circle, group and copy-link items. The items capture the
     * LiveInfo from the call that built the popup, and later calls reuse that popup.
     */
    public void showShareMenu(LiveInfo liveInfo) {
        final LiveInfo live = liveInfo;
        if(shareMenu == null) {
            // Double-checked creation under shareMenuLock so two racing callers build only one
            // popup.
            synchronized (shareMenuLock) {
                if(shareMenu == null) {
                    shareMenu = new SharePopup((Activity) context);
                    shareMenu.setTitle(R.string.app_live_share);
                    shareMenu.addItem(R.string.app_live_share_to_circle, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Sharing to the circle and copying need a share URL; without one the
                            // user is told to share at creation time and the popup stays open.
                            if(TextUtils.isEmpty(live.getShareUrl())) {
                                showToast(R.string.app_live_please_share_at_create_time);
                                return;
                            }
                            // The creator float is built before leaving for the share screen so
                            // the stream keeps a preview while the live screen is in the
                            // background.
                            createCreatorFloat(live);
                            shareToCircle(live);
                            shareMenu.dismiss();
                        }
                    }, false);
                    shareMenu.addItem(R.string.app_live_share_to_group, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            createCreatorFloat(live);
                            shareToGroup(live);
                            shareMenu.dismiss();
                        }
                    }, false);
                    shareMenu.addItem(R.string.app_live_share_to_copy_url, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(TextUtils.isEmpty(live.getShareUrl())) {
                                showToast(R.string.app_live_please_share_at_create_time);
                                return;
                            }
                            ClipboardHelper.copy(context, live.getShareUrl());
                            shareMenu.dismiss();
                            showToast(R.string.app_live_share_to_copy_url_ed);
                        }
                    }, false);
                }
            }
        }
        // Anchors the popup to the topLayout view of the activity, so context must be an Activity
        // containing that view.
        if(!shareMenu.isShowing()) {
            shareMenu.showAtLocation((View) ((Activity) context).findViewById(R.id.topLayout),
                    Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }

    /**
     * Opens the group picker with the live attached as the liveData extra.
     */
    public void shareToGroup(LiveInfo liveInfo) {
        Intent intent = new Intent(context, LiveShareGroupActivity.class);
        intent.putExtra("liveData", liveInfo);
        context.startActivity(intent);
    }

    /**
     * Offers a retry that calls fetchLiveInfo again with the same arguments, so each failed retry
     * brings this dialog back; cancel only closes it.
     */
    public final void showFetchRetryDialog(final LiveInfo liveInfo, final boolean refresh, final BooleanCallback callback) {
        new AlertDialog.Builder(context)
                .setMessage(R.string.app_live_get_info_fail)
                .setPositiveButton(R.string.retry, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        fetchLiveInfo(liveInfo, refresh, callback);
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();
    }

    /**
     * Shuts down this device's stream: it blocks auto-restart, stops publishing and asks the
     * server to stop the live in the background, and drops the live from LiveStarter. The callback
     * is told true at once, before the background task finishes.
     */
    public void startLiveSession(LiveInfo liveInfo, BooleanCallback callback) {
        exiting = true;
        new EndPublishTask(callback).execute(liveInfo);
        LiveStarter.getInstance().removeLive(liveInfo);
        if(callback != null) {
            callback.onResult(true);
        }
    }

    /**
     * Checks the group's live right before opening the live page.
     */
    public final void checkRightAndStartLive(final LiveInfo liveInfo) {
        // The progress dialog is closed by FetchLiveRightTask and again in the callback below.
        showProgressDialog(R.string.wait, true);
        final String groupId = liveInfo.groupId;
        fetchLiveRight(groupId, new BooleanCallback() {
            @Override
            public void onResult(boolean ok) {
                hideProgressDialog();
                if(ok) {
                    // After the fetch, the group's right must be "1" for the live screen to open;
                    // any other value shows the not-allowed message.
                    if("1".equals(LiveStarter.getInstance().getGroupLiveRight(groupId))) {
                        Intent intent = new Intent(context, LiveActivity.class);
                        intent.putExtra("liveData", liveInfo);
                        startActivitySafely(intent);
                    } else {
                        showToast(R.string.app_live_group_not_allow_live);
                    }
                } else {
                    showToast(context.getString(R.string.app_live_get_right_fail));
                }
            }
        });
    }

    /**
     * Opens the rename screen for a result with request code 0, which the hosting Activity
     * receives.
     */
    public void openChangeName(LiveInfo liveData) {
        Intent intent = new Intent(context, LiveCreatorChangeNameActivity.class);
        intent.putExtra("liveData", liveData);
        ((Activity) context).startActivityForResult(intent, 0);
    }

    /**
     * Moves an active live into a creator float window: the float's camera view takes over the
     * publisher so the stream continues, and the task is sent to the background. A live without a
     * liveId gets no window.
     */
    public void createCreatorFloat(LiveInfo liveInfo) {
        try {
            boolean flag =TextUtils.isEmpty(liveInfo.liveId);
            if(flag){
                return;
            }
            final LiveCreatorDragFloatButton floatBtn = new LiveCreatorDragFloatButton(context);
            floatBtn.setLiveData(liveInfo);
            floatBtn.setLiveController(this);
            // Rebinds publishing to the float's camera view, keeping the URL and camera id.
            setCameraView(floatBtn.cameraView);
            FloatWindowManager.Builder floatBuilder = FloatWindowManager.with(context.getApplicationContext());
            floatBuilder.setView(floatBtn);
            floatBuilder.setWidth(context.getResources().getDimensionPixelSize(R.dimen.app_live_float_btn_w));
            floatBuilder.setHeight(context.getResources().getDimensionPixelSize(R.dimen.app_live_float_btn_h));
            floatBuilder.setX(BaseActivity.screenWidth - context.getResources().getDimensionPixelSize(R.dimen.app_live_float_btn__x));
            floatBuilder.setY(context.getResources().getDimensionPixelSize(R.dimen.app_live_float_btn_y));
            floatBuilder.setDesktopShow(true);
            floatBuilder.setMoveType(3, context.getResources().getDimensionPixelSize(R.dimen.app_live_float_btn_margin_h), context.getResources().getDimensionPixelSize(R.dimen.app_live_float_btn_margin_h));
            floatBuilder.setMoveStyle(500L, new BounceInterpolator());
            floatBuilder.setPermissionListener(creatorFloatCallback);
            // All window events are ignored for the creator float; only its permission listener
            // acts.
            floatBuilder.setViewStateListener(new FloatWindowListener() {
                @Override public void onMoveAnimStart() {}

                @Override public void onPositionUpdate(int x, int y) {}

                @Override public void onHide() {}

                @Override public void onShow() {}

                @Override public void onMoveAnimEnd() {}

                @Override public void onBackToDesktop() {}

                @Override public void onDismiss() {}
            });
            // Registered under the same tag as the viewer float, so the lookups elsewhere find
            // whichever kind was built last.
            floatBuilder.setTag("LIVE_CONTROLLER_TAG");
            floatBuilder.build();
            ((Activity) context).moveTaskToBack(true);
        } catch (Throwable t) {
            Log.error(t);
        }
    }

    /**
     * Opens the detail screen without checking status; openLiveDetailFor is the checked path.
     */
    public void openLiveDetail(LiveInfo liveInfo) {
        Intent intent = new Intent(context, LiveDetailActivity.class);
        intent.putExtra("liveData", liveInfo);
        context.startActivity(intent);
    }

    /**
     * Asks before starting when the live is already running on another device.
     */
    public void prepareStartLive(final LiveInfo liveInfo) {
        // Checks whether this account already streams in the group on another device; if the
        // running-viewer list with status "1" contains the group, asks before continuing,
        // otherwise goes straight to the right check.
        showProgressDialog(R.string.wait, true);
        final String groupId = liveInfo.groupId;
        fetchViewerList(groupId, "1", new LiveListCallback() {
            @Override
            public void onResult(LiveListResult result) {
                hideProgressDialog();
                // A failed list request counts as "not running elsewhere" and continues to
                // checkRightAndStartLive.
                if(result.success && result.contains(groupId)) {
                    // The dialog uses the application's top activity because this callback may run
                    // after the calling screen is gone.
                    new AlertDialog.Builder(MyApplication.getInstance().activityManager.getTopActivity())
                            .setMessage(R.string.app_live_you_had_live_on_other_device)
                            .setPositiveButton(R.string.app_live_start_new_live, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    checkRightAndStartLive(liveInfo);
                                }
                            })
                            .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).show();
                } else {
                    checkRightAndStartLive(liveInfo);
                }
            }
        });
    }

    /**
     * Finishes any open viewer activity through the application's activity manager.
     */
    public static void closeViewerActivity() {
        MyApplication.getInstance().activityManager.finishActivity(LiveViewerActivity.class);
    }

    /**
     * Creates the publisher for a camera view with default settings: HD preview size, SD output
     * size, and SD frame rate, group of pictures, bitrate and key-frame interval, all written to
     * static encoder fields.
     */
    public void setupPublisher(SrsCameraView mCameraView) {
        SrsEncoder.vPrevWidth = LiveInfo.HD_PREVIEW_WIDTH;
        SrsEncoder.vPrevHeight = LiveInfo.HD_PREVIEW_HEIGHT;
        SrsEncoder.vPortraitWidth = LiveInfo.SD_OUT_WIDTH;
        SrsEncoder.vPortraitHeight = LiveInfo.SD_OUT_HEIGHT;
        // Landscape sizes are the portrait SD sizes swapped.
        SrsEncoder.vLandscapeWidth = LiveInfo.SD_OUT_HEIGHT;
        SrsEncoder.vLandscapeHeight = LiveInfo.SD_OUT_WIDTH;
        SrsEncoder.vOutWidth = LiveInfo.SD_OUT_WIDTH;
        SrsEncoder.vOutHeight = LiveInfo.SD_OUT_HEIGHT;
        SrsEncoder.VFPS = LiveInfo.SD_FPS;
        SrsEncoder.VGOP = LiveInfo.SD_GOP;
        SrsEncoder.vBitrate = LiveInfo.SD_BITRATE;
        SrsEncoder.I_FRAME_INTERVAL = LiveInfo.SD_I_FRAME_INTERVAL;

        publisher = new SrsPublisher(mCameraView);
        publisher.setEncodeHandler(new SrsEncodeHandler(encodeListener));
        publisher.setRtmpHandler(new RtmpHandler(rtmpListener));
        publisher.setRecordHandler(new SrsRecordHandler(recordListener));
        previewWidth = LiveInfo.HD_PREVIEW_WIDTH;
        previewHeight = LiveInfo.HD_PREVIEW_HEIGHT;
        publisher.setPreviewResolution(previewWidth, previewHeight);
        // Output width and height follow the current orientation, swapped in landscape as in
        // switchVideoDefinition.
        boolean horizental = context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        outputWidth = horizental ? LiveInfo.SD_OUT_HEIGHT : LiveInfo.SD_OUT_WIDTH;
        outputHeight = horizental ? LiveInfo.SD_OUT_WIDTH : LiveInfo.SD_OUT_HEIGHT;

        publisher.setOutputResolution(outputWidth, outputHeight);
        publisher.startCamera();
        // Forces portrait orientation on the publisher, which also restarts the camera just
        // started.
        setScreenOrientation(1);
    }

    /**
     * Stores the state before notifying so a listener reading liveState sees the new value.
     */
    public final void dispatchLiveState(int currentState) {
        liveState.set(currentState);
        if(stateListener != null) {
            stateListener.onStateChanged(currentState);
        }
    }

    /**
     * Tears the stream down and queues a reconnect after a delay. Ignored while exiting or
     * offline; callers reach it on the UI thread through restartOnError, where the Handler is
     * created.
     */
    public void restartPublish() {
        if(exiting) {
            return;
        }
        if(!NetworkUtil.isConnected(context)) {
            return;
        }
        Log.info("LiveController.restartrtmp");
        // The stream is stopped right away so the encoder stops sending while waiting for the
        // restart.
        publisher.stopPublish();
        // Cancels a reconnect still pending from an earlier error, so a burst of errors leads to
        // one reconnect after the last one.
        if(restartHandler != null) {
            restartHandler.removeCallbacks(restartRunnable);
        } else {
            restartHandler = new Handler();
        }
        // The reconnect restarts the camera and goes through startPublish, so it is skipped when a
        // connection has already begun in the meantime.
        restartRunnable = new Runnable() {
            @Override
            public void run() {
                try {
                    publisher.startCamera();
                    startPublish(publisher.rtmpUrl);
                } catch (Throwable e) {
                    Log.error(e);
                }
            }
        };
        //5秒之后再开
        restartHandler.postDelayed(restartRunnable, 5000);
    }

    /**
     * Restarts the stream with another definition: stop, apply the SD or HD preset, then publish
     * to the same URL. This skips startPublish's state check.
     */
    public void resumePublish(String definition) {
        publisher.stopPublish();
        switchVideoDefinition(definition);
        publisher.startPublish(publisher.rtmpUrl);
    }

    /**
     * Removes the creator float and reopens LiveActivity for its group.
     */
    public void leaveLive(){
        leaveCreatorLive(false);
    }

    /**
     * True while a LiveViewerActivity is tracked by the application's activity manager.
     */
    @Override
    public boolean isViewerActivityOpen() {
        return MyApplication.getInstance().activityManager.getActivity(LiveViewerActivity.class) != null;
    }

    /**
     * Asks for confirmation and, on confirm, runs startLiveSession, which stops the stream and
     * informs the server.
     */
    public void confirmExitLive(final LiveInfo liveData, final BooleanCallback callback) {
        new AlertDialog.Builder(context)
                .setMessage(R.string.app_live_exit_dialog_msg)
                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        startLiveSession(liveData, callback);
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();
    }

    /**
     * Removes the viewer float, then either finishes the viewer screen or reopens it for the
     * float's group. Expects the registered view to be the viewer button.
     */
    public static void closeFloatWindow(boolean closeAll) {
        FloatWindowHolder hold = FloatWindowManager.get("LIVE_CONTROLLER_TAG");
        if(hold == null) {
            return;
        }
        // The live data is read before destroyFloat removes the window, because the reopened
        // viewer screen needs its group id.
        LiveViewerDragFloatButton dropBtn = (LiveViewerDragFloatButton) hold.getView();
        LiveInfo live = dropBtn.getLiveData();
        destroyFloat();
        if(closeAll) {
            closeViewerActivity();
        } else {
            // Started from the application context with FLAG_ACTIVITY_NEW_TASK because this static
            // method has no Activity.
            Intent intent = new Intent(MyApplication.getInstance(), LiveViewerActivity.class);
            intent.putExtra("groupId", live.groupId);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            MyApplication.getInstance().startActivity(intent);
        }
    }

    /**
     * Starts the list screen as a new task, so context need not be an Activity.
     */
    @Override
    public void openLiveList(String groupId) {
        Intent intent = new Intent(context, LiveListActivity.class);
        intent.putExtra("groupId", groupId);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * A live counts as valid when its status is "1" or "0"; null is invalid. openLiveById opens
     * the viewer for "1" and playback for "0".
     */
    public final boolean isValidLive(LiveInfo liveInfo) {
        if(liveInfo == null) {
            return false;
        }
        return "1".equals(liveInfo.status) ||
                "0".equals(liveInfo.status);
    }

    /**
     * The live's creatorUsername may hold either the bound phone number or the account uuid, so
     * both are compared.
     */
    @Override
    public boolean isCreatorOf(LiveInfo liveData) {
        return AccountData.getInstance().getBindphonenumber().equals(liveData.creatorUsername) ||
                AccountData.getInstance().getOnconUuid().equals(liveData.creatorUsername);
    }

    /**
     * Opens the viewer screen from the chat pop view. A current call blocks it when calling is
     * enabled. The pop's player is stopped first so two players don't stream the same live.
     */
    public void openViewerFromPop(Activity a) {
        if(AppConfig.sipEnabled && CallManager.getInstance() != null && CallManager.getInstance().getCurrentCall() != null) {
            showToast(R.string.app_live_sip_cant_live);
            return;
        }
        LiveInfo pop = null;
        View findFrom = a.findViewById(R.id.topLayout);
        if(findFrom != null) {
            View popView = findFrom.findViewById(R.id.app_live_viewer_pop_view);
            if (popView != null) {
                LiveViewerPopView view = (LiveViewerPopView) popView;
                stopPlayer(view.videoView);
                pop = view.getLiveData();
            }
        }
        Intent intent = new Intent(a, LiveViewerActivity.class);
        // Without a pop view the viewer screen opens without a groupId extra.
        if(pop != null) {
            intent.putExtra("groupId", pop.groupId);
        }
        a.startActivity(intent);
    }

    /**
     * Marks the pop view stopped, only inside a group chat screen whose topLayout is a
     * RelativeLayout holding the pop.
     */
    @Override
    public void showStoppedPop(Activity a) {
        if(!(a instanceof IMGroupMessageListActivity)) return;
        View findFrom = a.findViewById(R.id.topLayout);
        if(findFrom == null || !(findFrom instanceof RelativeLayout)) {
            return;
        }
        LiveViewerPopView popView = (LiveViewerPopView) findFrom.findViewById(R.id.app_live_viewer_pop_view);
        if(popView == null) {
            return;
        }
        popView.showLiveStopped();
    }

    /**
     * Requires context to be an Activity.
     */
    public void openLiveShare(LiveInfo liveInfo){
        Intent intent = new Intent(context, LiveShareActivity.class);
        intent.putExtra("liveData", liveInfo);
        ((Activity)context).startActivity(intent);
    }

    /**
     * Stops the pop view's player if the screen has one; playing is not changed here.
     */
    @Override
    public void stopPopPlayer(Activity a) {
        View findFrom = a.findViewById(R.id.topLayout);
        if(findFrom == null) {
            return;
        }
        View searchView = findFrom.findViewById(R.id.app_live_viewer_pop_view);
        if (searchView == null) {
            return;
        }
        LiveViewerPopView view = (LiveViewerPopView) searchView;
        stopPlayer(view.videoView);
    }

    /**
     * Loads server data into liveInfo. With showLoading, a progress dialog is shown and a failure
     * also opens the retry dialog; the callback receives the result in both modes.
     */
    public void fetchLiveInfo(final LiveInfo liveInfo, final boolean showLoading, final BooleanCallback callback) {
        if(showLoading) {
            showProgressDialog(R.string.app_live_get_info_ing, true);
        }
        BooleanCallback cb = new BooleanCallback() {
            @Override
            public void onResult(boolean result) {
                // The retry dialog is offered only when the loading dialog was shown; silent
                // fetches just report false.
                if(showLoading && !result) {
                    showFetchRetryDialog(liveInfo, showLoading, callback);
                }
                if(callback != null) {
                    callback.onResult(result);
                }
            }
        };
        // Errors are never toasted here because the task is built with showError false; the retry
        // dialog stands in for the message.
        new FetchLiveInfoTask(cb, false).execute(liveInfo);
    }

    /**
     * True while a LiveActivity is tracked by the application's activity manager.
     */
    @Override
    public boolean isLiveActivityOpen() {
        return MyApplication.getInstance().activityManager.getActivity(LiveActivity.class) != null;
    }

    /**
     * Releases the float's content by type, then removes the window under the tag. The finally
     * block runs the removal even when releasing throws.
     */
    public static void destroyFloat() {
        try {
            FloatWindowHolder hold = FloatWindowManager.get("LIVE_CONTROLLER_TAG");
            if(hold != null) {
                View floatView = hold.getView();
                // A viewer button unregisters and a creator button releases; any other view is
                // removed without either.
                if(floatView instanceof LiveViewerDragFloatButton) {
                    ((LiveViewerDragFloatButton) floatView).unregister();
                } else if(floatView instanceof LiveCreatorDragFloatButton) {
                    ((LiveCreatorDragFloatButton) floatView).release();
                }
            }
        } catch (Throwable t) {
            Log.verbose("destroyFloat:" + t.getMessage());
        } finally {
            try {
                FloatWindowManager.destroy("LIVE_CONTROLLER_TAG");
            } catch (Throwable t) {
                Log.error(t);
            }
        }
    }

    /**
     * Delegates to openChangeName.
     */
    @Override
    public void editLiveName(LiveInfo liveInfo) {
        openChangeName(liveInfo);
    }

    /**
     * Removes the creator float, if that is what is registered, and returns to LiveActivity unless
     * destroyFloat is true. The button is released only when destroyFloat is true; otherwise only
     * the window goes and LiveActivity is reopened with the group id.
     */
    public void leaveCreatorLive(boolean destroyFloat) {
        FloatWindowHolder hold = FloatWindowManager.get("LIVE_CONTROLLER_TAG");
        String groupId = "";
        if(hold != null && hold.getView() instanceof LiveCreatorDragFloatButton) {
            LiveCreatorDragFloatButton dropBtn = (LiveCreatorDragFloatButton) hold.getView();
            LiveInfo live = dropBtn.getLiveData();
            groupId = live.groupId;
            if(destroyFloat) {
                dropBtn.release();
            }
            FloatWindowManager.destroy("LIVE_CONTROLLER_TAG");
        }
        // LiveActivity opens even when no creator float existed, then without a groupId extra.
        if(!destroyFloat) {
            Intent intent = new Intent(context.getApplicationContext(), LiveActivity.class);
            if(!TextUtils.isEmpty(groupId)) {
                intent.putExtra("groupId", groupId);
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.getApplicationContext().startActivity(intent);
        }
    }

    /**
     * Returns the cached right stored by FetchLiveRightTask or JoinGroupTask, or null if the group
     * was never checked.
     */
    @Override
    public String getLiveRight(String groupId) {
        return MyApplication.getInstance().liveRights.get(groupId);
    }

    /**
     * Shows a wait dialog that EndLiveTask closes, then reports the result to liveListener as
     * action 0.
     */
    @Override
    public void closeLive(LiveInfo liveInfo) {
        showProgressDialog(R.string.wait, true);
        endLive(liveInfo, new BooleanCallback() {
            @Override
            public void onResult(boolean result) {
                if(liveListener != null) {
                    liveListener.onAction(0, result);
                }
            }
        });
    }

    /**
     * Only the liveId is sent; EndLiveTask closes any progress dialog and toasts on failure.
     */
    public void endLive(LiveInfo liveInfo, BooleanCallback callback) {
        new EndLiveTask(callback).execute(liveInfo.liveId);
    }

    /**
     * Loads the live by id and opens playback when the status is "1" or "0". Status "2" shows the
     * deleted message, any other the invalid one, and a failed fetch shows nothing.
     */
    @Override
    public void openPlaybackById(final String liveId) {
        final LiveInfo live = new LiveInfo();
        live.liveId = liveId;
        showProgressDialog(R.string.wait, true);
        fetchLiveInfoOnly(live, new BooleanCallback() {
            @Override
            public void onResult(boolean ok) {
                hideProgressDialog();
                if(ok) {
                    if(isValidLive(live)) {
                        openPlayback(context, live);
                    } else {
                        if("2".equals(live.status)) {
                            showToast(R.string.app_live_state_deleted);
                        } else {
                            showToast(R.string.app_live_state_invalid);
                        }
                    }
                }
            }
        });
    }

    /**
     * Uploads on a plain thread and ignores the result, unlike uploadLive which reports to a
     * callback; nothing is sent without a liveId.
     */
    public void sendInBackground(final LiveInfo liveInfo){
        if(TextUtils.isEmpty(liveInfo.liveId)){
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                new LiveApi(context).uploadLive(liveInfo);
            }
        }).start();
    }

    /**
     * Opens the configured live web page in a new task.
     */
    public void openWebPage(){
        Intent weburl= new Intent(context, WebViewActivity.class);
        weburl.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        weburl.putExtra("url", AppConfig.liveWebUrl);
        context.startActivity(weburl);
    }

    /**
     * Publisher callbacks may run off the UI thread, so the restart is posted to the UI thread
     * where restartPublish can create its Handler. Requires context to be an Activity.
     */
    public final void restartOnError(final Throwable e) {
        //先关流再开
        if(exiting) {
            return;
        }
        try {
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        restartPublish();
                    } catch (Throwable p) {
                        Log.error(p);
                    }
                }
            });
        } catch (Throwable t) {
            // If posting fails, the stream error passed in is what gets logged.
            Log.error(e);
        }
    }

    /**
     * Stops the pop view's video and removes it from topLayout, which must be a RelativeLayout.
     */
    @Override
    public void removePopView(Activity a) {
        View findFrom = a.findViewById(R.id.topLayout);
        if(findFrom == null) {
            return;
        }
        View popView = findFrom.findViewById(R.id.app_live_viewer_pop_view);
        if (popView == null) {
            return;
        }
        ((LiveViewerPopView)popView).stopVideo();
        ((RelativeLayout) findFrom).removeView(popView);
    }

    /**
     * Fetches the group's lives from the start of the previous day; see FetchLiveDayTask.
     */
    @Override
    public void fetchLiveDay(String groupId, LiveListCallback callback) {
        new FetchLiveDayTask(callback).execute(groupId);
    }

    /**
     * Same shutdown as startLiveSession, except that requestServer decides whether the server is
     * told to stop and whether LiveStarter forgets the live. handleKick passes false.
     */
    public void stopLive(LiveInfo liveInfo, boolean requestServer, BooleanCallback callback) {
        exiting = true;
        new EndPublishTask(requestServer, callback).execute(liveInfo);
        if(requestServer) {
            LiveStarter.getInstance().removeLive(liveInfo);
        }
        if(callback != null) {
            callback.onResult(true);
        }
    }

    /**
     * Reflects the pop player flag set by resumeViewerPop and stopVideo.
     */
    @Override
    public boolean isPlaying() {
        return playing.get();
    }

    /**
     * Uses the context passed in rather than the controller's, with FLAG_ACTIVITY_NEW_TASK.
     */
    public void openPlayback(Context context, LiveInfo liveInfo) {
        Intent intent = new Intent(context, LivePlaybackActivity.class);
        intent.putExtra("liveData", liveInfo);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * A silent fetchLiveInfo: no loading dialog and no retry dialog.
     */
    @Override
    public void fetchLiveInfoOnly(LiveInfo liveInfo, BooleanCallback callback) {
        fetchLiveInfo(liveInfo, false, callback);
    }

    /**
     * Fire-and-forget; failures only show a toast.
     */
    public void removeLive(ReportRequest report) {
        new RemoveLiveTask().execute(report);
    }

    /**
     * Opens the detail screen only when the refreshed status is "1" or "0". It checks the status
     * even if the fetch failed, so an earlier status can still open the screen.
     */
    @Override
    public void openLiveDetailFor(final LiveInfo liveInfo) {
        showProgressDialog(R.string.wait, true);
        fetchLiveInfoOnly(liveInfo, new BooleanCallback() {
            @Override
            public void onResult(boolean success) {
                hideProgressDialog();
                if(isValidLive(liveInfo)) {
                    openLiveDetail(liveInfo);
                }
            }
        });
    }

    /**
     * Adds or reshows the live pop below the title bar of a group chat screen. An existing pop is
     * shown again with its old live data and is not updated to liveInfo.
     */
    @Override
    public void showViewerPop(Activity a, LiveInfo liveInfo) {
        if(!(a instanceof IMGroupMessageListActivity)) return;
        View findFrom = a.findViewById(R.id.topLayout);
        if(findFrom != null && findFrom instanceof RelativeLayout) {
            View existing = findFrom.findViewById(R.id.app_live_viewer_pop_view);
            if(existing != null) {
                ((LiveViewerPopView) existing).show();
                return;
            }
            LiveViewerPopView popView = new LiveViewerPopView(a);
            popView.setId(R.id.app_live_viewer_pop_view);
            popView.setLiveData(liveInfo);
            popView.setLiveController(this);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            int titleHeight = a.getResources().getDimensionPixelSize(R.dimen.title_bar_height_no_statusbar);
            // With an immersive status bar the title bar starts below the status bar, so its
            // height is added to the margin.
            params.topMargin = AppConfig.immersiveStatusBar ? titleHeight + DeviceSettingsUtil.getStatusBarHeight(a) : titleHeight;
            ((RelativeLayout) findFrom).addView(popView, params);
            popView.show();
        }
    }

    /**
     * Same lookup and status handling as openPlaybackById, but opens the info screen.
     */
    @Override
    public void openLiveInfoById(final String liveId) {
        final LiveInfo live = new LiveInfo();
        live.liveId = liveId;
        showProgressDialog(R.string.wait, true);
        fetchLiveInfoOnly(live, new BooleanCallback() {
            @Override
            public void onResult(boolean ok) {
                hideProgressDialog();
                if (ok) {
                    if (isValidLive(live)) {
                        Intent intent = new Intent(context, LiveInfoActivity.class);
                        intent.putExtra("liveData", live);
                        context.startActivity(intent);
                    } else {
                        if ("2".equals(live.status)) {
                            showToast(R.string.app_live_state_deleted);
                        } else {
                            showToast(R.string.app_live_state_invalid);
                        }
                    }
                }
            }
        });
    }

    /**
     * Main entry from the chat screen. It blocks during a call, returns to a live screen or float
     * already active, and otherwise decides between starting a live and watching one.
     */
    @Override
    public void enterLive(Activity a, LiveInfo liveInfo) {
        if(AppConfig.sipEnabled && CallManager.getInstance() != null && CallManager.getInstance().getCurrentCall() != null) {
            showToast(R.string.app_live_sip_cant_live);
            return;
        }
        // An open creator screen wins: leaveLive brings it forward instead of starting a second
        // live.
        if(isLiveActivityOpen()) {
            leaveLive();
            return;
        }
        if(isViewerActivityOpen()) {
            openViewerFromPop(a);
            return;
        }
        // A float window is resumed by kind: a creator float goes back to LiveActivity, a viewer
        // float back to the viewer screen, and anything else is destroyed. The new live request is
        // dropped in each case.
        FloatWindowHolder hold = FloatWindowManager.get("LIVE_CONTROLLER_TAG");
        if(hold != null) {
            View floatV = hold.getView();
            if(floatV instanceof LiveCreatorDragFloatButton) {
                leaveLive();
            } else if(floatV instanceof LiveViewerDragFloatButton) {
                ((LiveViewerDragFloatButton) floatV).getLiveData();
                closeFloatWindow(false);
            } else {
                destroyFloat();
            }
            return;
        }
        String groupId = liveInfo.groupId;
        //当前正在start的live要优先
        LiveInfo currentLive = LiveStarter.getInstance().getLive(groupId);
        // With no live known for the group in LiveStarter, the user may start one.
        if(currentLive == null) {
            prepareStartLive(liveInfo);
            return;
        }
        // Only the bound phone number is compared here, unlike isCreatorOf which also accepts the
        // uuid.
        if(AccountData.getInstance().getBindphonenumber().equals(currentLive.creatorUsername)) {
            //自己创建
            prepareStartLive(liveInfo);
        } else {
            //其他人创建
            openViewerFromPop(a);
        }
    }

    /**
     * Configures a player for low-latency playback: optional buffering and cover views, codec and
     * buffer options, logging listeners and the default error listener. createViewerFloat replaces
     * the error listener afterwards with its own.
     */
    public void setupPlayer(PLVideoView videoview, View cover, View buffering, boolean liveStreaming) {

        if(buffering != null) {
            videoview.setBufferingIndicator(buffering);
        }
        if(cover != null) {
            videoview.setCoverView(cover);
        }
        // Lets the video surface draw above other surfaces in the window, such as inside the float
        // or pop view.
        videoview.getSurfaceView().setZOrderMediaOverlay(true);
        AVOptions options = new AVOptions();

        options.setInteger("log-level", Constants.LOG_LIVE_LIB);
        // the unit of timeout is ms
        options.setInteger("timeout", 10 * 1000);
        // The player starts with a 500 ms cache and lets it grow to at most 4000 ms.
        options.setInteger("cache-buffer-duration", 500);
        options.setInteger("max-cache-buffer-duration", 4000);
        options.setInteger("mediacodec", 2);
        // The live-streaming flag is 1 for the float player and 0 when liveStreaming is false.
        options.setInteger("live-streaming", liveStreaming ? 1 : 0);
        options.setInteger("fast-open", 1);
        options.setString("dns-server", "127.0.0.1");

        videoview.setAVOptions(options);

        videoview.setOnInfoListener(new PLOnInfoListener() {
            @Override
            public void onInfo(int what, int extra) {
                if(Constants.LOG_LIVE_LIB > -1) {
                    Log.verbose("OnInfo, what = " + what + ", extra = " + extra);
                }
            }
        });

        videoview.setOnBufferingUpdateListener(new PLOnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(int precent) {
                if(Constants.canLog()) {
                    Log.verbose("onBufferingUpdate: " + precent);
                }
            }
        });

        videoview.setOnCompletionListener(new PLOnCompletionListener() {
            @Override
            public void onCompletion() {
                if(Constants.canLog()) {
                    Log.verbose("Play Completed !");
                }
            }
        });

        videoview.setOnErrorListener(new PlayerErrorListener());

        videoview.setOnVideoFrameListener(new PLOnVideoFrameListener() {
            @Override
            public void onVideoFrameAvailable(byte[] data, int size, int width, int height, int format, long ts) {
                if(Constants.canLog()) {
                    Log.verbose("onVideoFrameAvailable: " + size + ", " + width + " x " + height + ", " + format + ", " + ts);
                }
            }
        });

        videoview.setOnAudioFrameListener(new PLOnAudioFrameListener() {
            @Override
            public void onAudioFrameAvailable(byte[] data, int size, int samplerate, int channels, int datawidth, long ts) {
                if(Constants.canLog()) {
                    Log.verbose("onAudioFrameAvailable: " + size + ", " + samplerate + ", " + channels + ", " + datawidth + ", " + ts);
                }
            }
        });

        videoview.setLooping(false);

        videoview.setDisplayAspectRatio(1);
    }

    /**
     * Tells the server the live started; a failure shows the server message or a generic one.
     */
    public void startLive(LiveInfo liveInfo, BooleanCallback callback) {
        new StartLiveTask(callback).execute(liveInfo);
    }

    /**
     * Looks up a single message by group and id through XmppManager.
     */
    public SIXmppMessage getLiveMessage(String groupId, String iq) {
        return XmppManager.getInstance().getMessage(groupId, iq);
    }

    /**
     * Decides which group messages belong in the chat of a running live, and may append fields to
     * the message text. Plain text sent to the live's group passes as it is; live-operation
     * messages must carry this live's liveId.
     */
    public boolean filterLiveMessage(LiveInfo liveInfo, SIXmppMessage message) {
        if(message.to.equals(liveInfo.groupId) && message.contentType.equals(SIXmppMessage.ContentType.TYPE_TEXT) &&
                !OnconIMMessage.isExtMsg(message.textContent)) {
            return true;
        }
        if(SIXmppMessage.ContentType.TYPE_LIVE_OP_61 ==  message.contentType ||
                SIXmppMessage.ContentType.TYPE_LIVE_START_AND_END ==  message.contentType ||
                SIXmppMessage.ContentType.TYPE_LIVE_OP ==  message.contentType) {
            HashMap<String, String> extMap = OnconIMMessage.parseExtMsg(message.textContent);
            // A live message whose liveId differs or is missing is rejected.
            if(!liveInfo.liveId.equals(extMap.get("liveId"))) {
                //直播过滤
                return false;
            }
            if(SIXmppMessage.ContentType.TYPE_LIVE_OP_61 ==  message.contentType) {
                String subtype = extMap.get("subtype");
                if("1".equals(subtype)) {
                    return true;
                } else if("2".equals(subtype)) {
                    // Share messages (subtype 2) pass with the group id appended in the same
                    // |||key=value form as the other fields, so the message changes in place for
                    // whoever shows it next.
                    message.textContent += "|||groupId=" + message.to;
                    return true;
                }
            } else if(SIXmppMessage.ContentType.TYPE_LIVE_START_AND_END ==  message.contentType) {
                return true;
            } else if(SIXmppMessage.ContentType.TYPE_LIVE_OP ==  message.contentType
                    && "1".equals(extMap.get("opType"))) {
                // For operation type "1", the operator's display name is appended to the message
                // text so the chat can show a name instead of the raw id.
                String operator = extMap.get("operator");
                String name = CircleManager.getInstance().getContactHelper().getDisplayName(operator);
                message.textContent += "|||operatorUsername=" + name;
                return true;
            }
        }
        return false;
    }

    /**
     * Starts playing the live, preferring its backup play URL whenever backupUrl is set.
     */
    public void startPlay(PLVideoView videoView, LiveInfo liveInfo) {
        if(videoView == null) {
            return;
        }
        String path;
        if(TextUtils.isEmpty(liveInfo.backupUrl)){
            path = liveInfo.getPlayUrl();
        }else {
            path = liveInfo.getBackupPlayUrl();
        }

        Log.debug("LiveController:startPlay:path:"+path);
        // Already playing the same path leaves the player alone, so repeated calls don't restart
        // the stream.
        if(path.equals(currentPlayPath)&&videoView.isPlaying()){
            return;
        }
        if(coverView != null) {
            coverView.setVisibility(View.VISIBLE);
        }
        if(bufferingView != null) {
            bufferingView.setVisibility(View.VISIBLE);
        }
        videoView.setVideoPath(path);
        currentPlayPath = path;
        videoView.start();
    }

    /**
     * Static so float listeners and pop helpers can call it; stop errors are logged and swallowed.
     */
    public static void stopPlayer(PLVideoView videoView) {
        if(videoView == null) {
            return;
        }
        try {
            videoView.stopPlayback();
        } catch (Throwable t) {
            Log.error(t);
        }
    }

    /**
     * Sends the like request; callback first, then a toast on failure.
     */
    public void coverLive(LikeRequest likeRequest, BooleanCallback callback) {
        new CoverLiveTask(callback).execute(likeRequest);
    }

    /**
     * Stamps this device's id on the request before sending it.
     */
    public void updateLive(LiveStateRequest stateReq, BooleanCallback callback) {
        stateReq.deviceId = MessageListUtil.getDeviceId(MyApplication.getInstance());
        new UpdateLiveTask(callback).execute(stateReq);
    }

    @Override
    public void fetchLiveList(String groupId, LiveListCallback callback) {
        new FetchLiveListTask(callback).execute(groupId);
    }

    /**
     * Keeps actionCallback as liveListener for closeLive, then shows a new info dialog with this
     * controller as all four listeners.
     */
    public void showInfoDialog(Context context, LiveInfo liveInfo, LiveActionCallback actionCallback) {
        liveListener = actionCallback;
        infoDialog = new InfoDialog(context, liveInfo);
        infoDialog.setLiveData(liveInfo);
        infoDialog.setPlayListener(this);
        infoDialog.setShareListener(this);
        infoDialog.setChangeListener(this);
        infoDialog.setActionListener(this);
        infoDialog.show();
    }

    /**
     * Shows a new tip dialog for the live; the previous one is not closed here.
     */
    public void showTipDialog(Context context, LiveInfo liveInfo) {
        tipDialog = new TipDialog(context);
        tipDialog.setLiveData(liveInfo);
        tipDialog.show();
    }

    /**
     * Delegates to openLiveShare.
     */
    @Override
    public void shareLive(LiveInfo liveInfo) {
        openLiveShare(liveInfo);
    }

    /**
     * A one-item menu; choosing delete ends the live on the server and reports action 0 with the
     * result.
     */
    public void showDeleteMenu(final LiveInfo liveInfo, final LiveActionCallback actionCallback) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setItems(new String[]{context.getResources().getString(R.string.delete)},
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if(which == 0) {
                            showProgressDialog(R.string.wait, true);
                            endLive(liveInfo, new BooleanCallback() {
                                @Override
                                public void onResult(boolean result) {
                                    if(actionCallback != null) {
                                        actionCallback.onAction(0, result);
                                    }
                                }
                            });
                        }
                    }
                });
        builder.show();
    }

    /**
     * Opens a live from a link or message id. An active creator or viewer screen takes priority:
     * the same live returns to that screen, a different one shows a busy message.
     */
    @Override
    public void openLiveById(final String liveId) {
        if(isLiveActivityOpen()) {
            FloatWindowHolder hold = FloatWindowManager.get("LIVE_CONTROLLER_TAG");
            // Assumes the registered float is the creator button whenever LiveActivity is open.
            if(hold != null && liveId.equals(((LiveCreatorDragFloatButton) hold.getView()).getLiveData().liveId)) {
                leaveLive();
                return;
            }
            showToast(R.string.app_live_state_ing);
            return;
        }
        if(isViewerActivityOpen()) {
            FloatWindowHolder hold = FloatWindowManager.get("LIVE_CONTROLLER_TAG");
            // Likewise assumes the viewer button whenever the viewer screen is open.
            if(hold != null && liveId.equals(((LiveViewerDragFloatButton) hold.getView()).getLiveData().liveId)) {
                closeFloatWindow(false);
                return;
            }
            showToast(R.string.app_live_view_ing);
            return;
        }
        final LiveInfo live = new LiveInfo();
        live.liveId = liveId;
        showProgressDialog(R.string.wait, true);
        fetchLiveInfoOnly(live, new BooleanCallback() {
            @Override
            public void onResult(boolean ok) {
                hideProgressDialog();
                if(!ok) {
                    return;
                }
                // Status "1" opens viewing; someone outside the group gets the share-viewer
                // screen, a member the full viewer.
                if("1".equals(live.status)) {
                    if(CircleManager.getInstance().getGroup(live.groupId) == null) {
                        Intent intent = new Intent(context, LiveShareViewerActivity.class);
                        intent.putExtra("liveData", live);
                        context.startActivity(intent);
                    } else {
                        // The viewer screen finds the live by its group.
                        LiveStarter.getInstance().putLive(live);
                        Intent intent = new Intent(context, LiveViewerActivity.class);
                        intent.putExtra("groupId", live.groupId);
                        context.startActivity(intent);
                    }
                } else if("0".equals(live.status)) {
                    // Status "0" opens playback for group members only; others are told the live
                    // ended.
                    if(CircleManager.getInstance().getGroup(live.groupId) == null) {
                        showToast(R.string.app_live_ended);
                    } else {
                        Intent intent = new Intent(context, LivePlaybackActivity.class);
                        intent.putExtra("liveData", live);
                        context.startActivity(intent);
                    }
                } else if("2".equals(live.status)) {
                    showToast(R.string.app_live_state_deleted);
                } else {
                    showToast(R.string.app_live_state_invalid);
                }
            }
        });
    }

    /**
     * After confirmation, sends a share message for the live to each chat and a server notify in
     * the background. With finishAfterShare, it also finishes the current screen and returns to
     * the live.
     */
    public void shareLiveToChats(final LiveInfo liveInfo, final ArrayList<String> chats, final boolean finishAfterShare) {
        new AlertDialog.Builder(context)
                .setMessage(R.string.app_live_share_dialog_msg)
                .setPositiveButton(R.string.send, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Name, start time, length and creator go into JSON, which is
                        // Base64-encoded into the content field. A JSON error is logged and the
                        // message goes out with whatever fields were set.
                        JSONObject object = new JSONObject();
                        try {
                            object.put("liveName", liveInfo.name);
                            object.put("liveStartTime", liveInfo.startTime);
                            object.put("liveLengthTime", liveInfo.lengthTime);
                            object.put("liveCreatorUsername", liveInfo.creatorUsername);
                        } catch (JSONException e) {
                            Log.error(e);
                        }
                        // Type 61 with subtype 2 is the share form: filterLiveMessage accepts it
                        // in the live chat and matchLiveMessage leaves it out of the live's
                        // history.
                        String msg = "m1_extend_msg@@@sitech-oncon@@@v1.0|||type=61|||subtype=2|||liveId=" + liveInfo.liveId + "|||content="
                                + Base64Util.encode(object.toString().getBytes());
                        // The same text goes to every chat in order; sending is not confirmed per
                        // chat.
                        for (String chat : chats) {
                            XmppManager.getInstance().sendMessage(chat, msg);
                        }
                        // The notify call runs on its own thread so network access stays off the
                        // UI thread; failures are only logged.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    String bizUrl = "inner://?bizType=videoLive&bizId=" + liveInfo.liveId;
                                    new ConfRequest(MyApplication.getInstance()).sendNotify("9", bizUrl);
                                } catch (Exception e) {
                                    Log.error(AppConfig.logTag, e.getMessage(), e);
                                }
                            }
                        }).start();
                        // finish requires context to be an Activity; leaveLive then reopens
                        // LiveActivity from the creator float.
                        if(finishAfterShare) {
                            ((Activity) context).finish();
                            leaveLive();
                        }
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();
    }

    /**
     * Sends the new live's data; callback first, then a toast on failure.
     */
    public void saveLive(CreateLiveRequest createLive, BooleanCallback callback) {
        new SaveLiveTask(callback).execute(createLive);
    }

    /**
     * Refreshes the cached right for the group; see FetchLiveRightTask.
     */
    @Override
    public void fetchLiveRight(String groupId, BooleanCallback callback) {
        new FetchLiveRightTask(callback).execute(groupId);
    }

    /**
     * Joins with a code; on success the code is cached as the group's right.
     */
    @Override
    public void joinGroup(String groupId, String code, BooleanCallback callback) {
        new JoinGroupTask(callback).execute(groupId, code);
    }

    @Override
    public void showWebPage() {
        openWebPage();
    }

    /**
     * Collects the live's chat history from local group messages on a background thread.
     */
    public void fetchMessages(LiveInfo liveInfo, LiveMessageCallback messageCallback) {
        new FetchMessagesTask(liveInfo, messageCallback).execute();
    }

    /**
     * Picks the messages shown in a live's history; unlike filterLiveMessage it takes no plain
     * text, since FetchMessagesTask handles that itself.
     */
    public boolean matchLiveMessage(LiveInfo liveInfo, SIXmppMessage message) {
        if(SIXmppMessage.ContentType.TYPE_LIVE_OP_61 ==  message.contentType ||
                SIXmppMessage.ContentType.TYPE_LIVE_START_AND_END ==  message.contentType ||
                SIXmppMessage.ContentType.TYPE_LIVE_OP ==  message.contentType) {
            HashMap<String, String> extMap = OnconIMMessage.parseExtMsg(message.textContent);
            if(!liveInfo.liveId.equals(extMap.get("liveId"))) {
                //直播过滤
                return false;
            }
            if(SIXmppMessage.ContentType.TYPE_LIVE_OP_61 ==  message.contentType) {
                String subtype = extMap.get("subtype");
                if("1".equals(subtype)) {
                    return true;
                } else if("2".equals(subtype)) {
                    // Share messages are left out of the history.
                    return false;
                }
            } else if(SIXmppMessage.ContentType.TYPE_LIVE_START_AND_END ==  message.contentType) {
                String subtype = extMap.get("subtype");
                // Start and end messages pass unless their subtype is "5" or "6".
                return !"5".equals(subtype) && !"6".equals(subtype);
            } else if(SIXmppMessage.ContentType.TYPE_LIVE_OP ==  message.contentType
                    && "1".equals(extMap.get("opType"))) {
                String operator = extMap.get("operator");
                String name = CircleManager.getInstance().getContactHelper().getDisplayName(operator);
                message.textContent += "|||operatorUsername=" + name;
                return true;
            }
        }
        return false;
    }

    /**
     * Starts from the current activity when there is one, otherwise as a new task.
     */
    public final void startActivitySafely(Intent intent) {
        if(context instanceof Activity) {
            context.startActivity(intent);
        } else {
            Activity activity;
            // Without an activity manager there is no top activity, so the intent falls through to
            // a new task on context.
            if(MyApplication.getInstance().activityManager == null) {
                activity = null;
            } else {
                activity = MyApplication.getInstance().activityManager.getTopActivity();
            }
            if(activity != null) {
                activity.startActivity(intent);
            } else {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        }
    }

    /**
     * Refreshes the pop view only in a group chat screen whose topLayout is a RelativeLayout
     * holding it.
     */
    @Override
    public void refreshPop(Activity a) {
        if(!(a instanceof IMGroupMessageListActivity)) return;
        View findFrom = a.findViewById(R.id.topLayout);
        if(findFrom == null || !(findFrom instanceof RelativeLayout)) {
            return;
        }
        LiveViewerPopView popView = (LiveViewerPopView) findFrom.findViewById(R.id.app_live_viewer_pop_view);
        if(popView == null) {
            return;
        }
        popView.refresh();
    }

    /**
     * Ends this device's live when the same live was accepted on another device.
     */
    public void handleKick(LiveInfo liveInfo, HashMap<String, String> extMap) {
        // Expired kick messages are ignored.
        if(TimeFormatter.isExpired(extMap.get("expireTime"))) {
            return;
        }
        String acceptRes = extMap.get("acceptRes");
        // Acts only when acceptRes matches this device's id.
        if(!MessageListUtil.getDeviceId().equals(acceptRes)) {
            return;
        }
        showToast(R.string.app_live_kick_by_other);
        showProgressDialog(R.string.wait, true);
        // Stops without telling the server and without removing the live from LiveStarter, since
        // the live continues on the other device; the screen is finished afterwards.
        stopLive(liveInfo, false, new BooleanCallback() {
            @Override
            public void onResult(boolean result) {
                hideProgressDialog();
                if(context instanceof Activity) {
                    ((Activity) context).finish();
                }
            }
        });
    }

    /**
     * The status argument is sent as given; prepareStartLive passes "1".
     */
    public void fetchViewerList(String groupId, String status, LiveListCallback callback) {
        new FetchViewerListTask(callback).execute(groupId, status);
    }

    /**
     * Stops the player and clears the playing flag that isPlaying reports.
     */
    public void stopVideo(PLVideoView videoView) {
        stopPlayer(videoView);
        playing.set(false);
    }

    /**
     * Starts the pop view's player. A current call blocks it, with a message only for automatic or
     * required starts. Automatic starts also mark the live for auto-play.
     */
    public void resumeViewerPop(final LiveViewerPopView view, boolean require, boolean isAuto) {
        if(AppConfig.sipEnabled && CallManager.getInstance() != null && CallManager.getInstance().getCurrentCall() != null) {
            //当前有通话
            if(isAuto || require) {
                showToast(R.string.app_live_sip_cant_live);
            }
            return;
        }
        if(isAuto) {
            view.liveData.autoPlay = true;
        }
        // The play button is hidden before the stream starts so the user doesn't start it twice.
        view.playView.setVisibility(View.GONE);
        view.videoView.setVideoPath(view.liveData.getPlayUrl());
        view.videoView.start();
        playing.set(true);
    }

    /**
     * Lifecycle hooks from LiveViewCallback; neither does anything here.
     */
    @Override
    public void onPause() {}

    @Override
    public void onResume() {}

    /**
     * The background step fills listResult through LiveApi; the callback always receives that
     * object, even after an exception, so callers must check its success flag.
     */
    public class FetchViewerListTask extends AsyncTask<String, Integer, ApiResult> {

        public ViewerRequest request = new ViewerRequest();
        public LiveListResult listResult = new LiveListResult();
        public LiveListCallback callback;

        public FetchViewerListTask(LiveListCallback callback) {
            this.callback = callback;
        }

        @Override
        public ApiResult doInBackground(String... params) {
            ApiResult apiResult;
            try {
                LiveApi linkShareApi = new LiveApi(context);
                request.groupId = params[0];
                request.status = params[1];
                apiResult = linkShareApi.queryViewerList(request, listResult);
            } catch (Exception e) {
                Log.error(e);
                apiResult = null;
            }
            return apiResult;
        }

        @Override
        public void onPostExecute(ApiResult rs) {
            if(callback != null) {
                callback.onResult(listResult);
            }
            // A toast appears only when the list failed and the server answered status "1"; other
            // failures are silent.
            if(!listResult.success && rs != null && "1".equals(rs.getStatus())) {
                showToast(TextUtils.isEmpty(rs.getMessage()) ?
                        context.getString(R.string.fail) :
                        rs.getMessage());
            }
        }
    }

    /**
     * Same pattern as FetchViewerListTask, but the callback gets listResult with no toast at all.
     */
    public class FetchLiveListTask extends AsyncTask<String, Integer, ApiResult> {

        public ViewerRequest request = new ViewerRequest();
        public LiveListResult listResult = new LiveListResult();
        public LiveListCallback callback;

        public FetchLiveListTask(LiveListCallback callback) {
            this.callback = callback;
        }

        @Override
        public ApiResult doInBackground(String... params) {
            ApiResult apiResult;
            try {
                LiveApi linkShareApi = new LiveApi(context);
                request.groupId = params[0];
                apiResult = linkShareApi.queryLiveList(request, listResult);
            } catch (Exception e) {
                Log.error(e);
                apiResult = null;
            }
            return apiResult;
        }

        @Override
        public void onPostExecute(ApiResult rs) {
            if(callback != null) {
                callback.onResult(listResult);
            }
        }
    }

    /**
     * Ends the live on the server. onPostExecute closes the progress dialog opened by closeLive or
     * showDeleteMenu before reporting.
     */
    public class EndLiveTask extends AsyncTask<String, Integer, ApiResult> {

        public String liveId;
        public BooleanCallback callback;

        public EndLiveTask(BooleanCallback callback) {
            this.callback = callback;
        }

        @Override
        public ApiResult doInBackground(String... params) {
            ApiResult apiResult;
            try {
                LiveApi linkShareApi = new LiveApi(context);
                liveId = params[0];
                apiResult = linkShareApi.endLive(liveId);
            } catch (Exception e) {
                Log.error(e);
                apiResult = null;
            }
            return apiResult;
        }

        @Override
        public void onPostExecute(ApiResult rs) {
            hideProgressDialog();
            if (rs != null && "0".equals(rs.getStatus())) {
                if (callback != null) {
                    callback.onResult(true);
                }
            } else {
                showToast(rs == null || TextUtils.isEmpty(rs.getMessage()) ?
                        context.getString(R.string.fail) :
                        rs.getMessage());
                if (callback != null) {
                    callback.onResult(false);
                }
            }
        }
    }

    /**
     * Filters the group's local messages on a background thread to those of this live, then sorts
     * them. It returns an empty list when the live has no start time or any step throws.
     */
    public class FetchMessagesTask extends AsyncTask<String, Integer, List<SIXmppMessage>> {
        public LiveInfo liveInfo;
        public LiveMessageCallback callback;

        public FetchMessagesTask(LiveInfo liveInfo, LiveMessageCallback messageCallback) {
            this.liveInfo = liveInfo;
            this.callback = messageCallback;
        }

        @Override
        public List<SIXmppMessage> doInBackground(String... params) {
            List<SIXmppMessage> list = new ArrayList<>();
            try {
                long after = liveInfo.getStartTime();
                if (after == 0) {
                    return list;
                }
                long before = liveInfo.getEndTime();
                List<SIXmppMessage> messages = CircleManager.getInstance().getMessages(liveInfo.groupId);
                if(messages != null) {
                    for (SIXmppMessage message : messages) {
                        // Messages before the start are skipped for every type. For example, with
                        // start 1000 and end 2000, text at 1500 is kept, text at 2500 is dropped,
                        // and a live message at 2500 is still kept if matchLiveMessage accepts it.
                        if(message.time < after) continue;
                        boolean isText = message.contentType.equals(SIXmppMessage.ContentType.TYPE_TEXT);
                        if(isText && !OnconIMMessage.isExtMsg(message.textContent)) {
                            // An end time of 0 means the live has no end yet, so all later text is
                            // kept.
                            if(before == 0) {
                                list.add(message);
                            } else {
                                if(message.time <= before) {
                                    list.add(message);
                                }
                            }
                        } else {
                            if(matchLiveMessage(liveInfo, message)) {
                                list.add(message);
                            }
                        }
                    }
                    MessageListUtil.sortMessages(list);
                }
            } catch (Exception e) {
                Log.error(e);
            }
            return list;
        }

        @Override
        public void onPostExecute(List<SIXmppMessage> messages) {
            if(callback != null) {
                callback.onResult(messages);
            }
        }
    }

    /**
     * Stores the group id and code for onPostExecute, which runs on the UI thread after the call.
     */
    public class JoinGroupTask extends AsyncTask<String, Integer, ApiResult> {

        public String groupId, code;
        public BooleanCallback callback;

        public JoinGroupTask(BooleanCallback callback) {
            this.callback = callback;
        }

        @Override
        public ApiResult doInBackground(String... params) {
            ApiResult apiResult;
            try {
                LiveApi linkShareApi = new LiveApi(context);
                groupId = params[0];
                code = params[1];
                apiResult = linkShareApi.joinGroup(groupId, code);
            } catch (Exception e) {
                Log.error(e);
                apiResult = null;
            }
            return apiResult;
        }

        @Override
        public void onPostExecute(ApiResult rs) {
            if (rs != null && "0".equals(rs.getStatus())) {
                // Success caches the join code as the group's right value.
                MyApplication.getInstance().liveRights.put(groupId, code);
                if(callback != null) {
                    callback.onResult(true);
                }
            } else {
                showToast(rs == null || TextUtils.isEmpty(rs.getMessage()) ?
                        context.getString(R.string.fail) :
                        rs.getMessage());
                if (callback != null) {
                    callback.onResult(false);
                }
            }
        }
    }

    /**
     * Reads liveRight from the response data into the application's rights map. Failures are
     * reported only through the callback, without a toast.
     */
    public class FetchLiveRightTask extends AsyncTask<String, Integer, ApiResult> {

        public String groupId;
        public BooleanCallback callback;

        public FetchLiveRightTask(BooleanCallback callback) {
            this.callback = callback;
        }

        @Override
        public ApiResult doInBackground(String... params) {
            ApiResult apiResult;
            try {
                LiveApi linkShareApi = new LiveApi(context);
                groupId = params[0];
                apiResult = linkShareApi.queryLiveRight(groupId);
            } catch (Exception e) {
                Log.error(e);
                apiResult = null;
            }
            return apiResult;
        }

        @Override
        public void onPostExecute(ApiResult rs) {
            hideProgressDialog();
            if (rs != null && "0".equals(rs.getStatus())) {
                // A missing liveRight field or data that is not a JSON object lands in the catch
                // below and reports false.
                JSONObject object = (JSONObject) rs.getData();
                try {
                    MyApplication.getInstance().liveRights.put(groupId, object.getString("liveRight"));
                    if(callback != null) {
                        callback.onResult(true);
                    }
                } catch (Exception e) {
                    Log.error(e);
                    if (callback != null) {
                        callback.onResult(false);
                    }
                }
            } else {
                if (callback != null) {
                    callback.onResult(false);
                }
            }
        }
    }

    /**
     * On failure the callback runs before the toast.
     */
    public class SaveLiveTask extends AsyncTask<CreateLiveRequest, Integer, ApiResult> {

        public CreateLiveRequest request;
        public BooleanCallback callback;

        public SaveLiveTask(BooleanCallback callback) {
            this.callback = callback;
        }

        @Override
        public ApiResult doInBackground(CreateLiveRequest... params) {
            ApiResult apiResult;
            try {
                LiveApi linkShareApi = new LiveApi(context);
                request = params[0];
                apiResult = linkShareApi.saveLive(request);
            } catch (Exception e) {
                Log.error(e);
                apiResult = null;
            }
            return apiResult;
        }

        @Override
        public void onPostExecute(ApiResult rs) {
            if(rs != null && "0".equals(rs.getStatus())) {
                if(callback != null) {
                    callback.onResult(true);
                }
            } else {
                if(callback != null) {
                    callback.onResult(false);
                }
                showToast(rs == null || TextUtils.isEmpty(rs.getMessage()) ?
                        context.getString(R.string.fail) :
                        rs.getMessage());
            }
        }
    }

    /**
     * Failures toast the server message, or the generic fail text, then report false.
     */
    public class StartLiveTask extends AsyncTask<LiveInfo, Integer, ApiResult> {

        public LiveInfo request;
        public BooleanCallback callback;

        public StartLiveTask(BooleanCallback callback) {
            this.callback = callback;
        }

        @Override
        public ApiResult doInBackground(LiveInfo... params) {
            ApiResult apiResult;
            try {
                LiveApi linkShareApi = new LiveApi(context);
                request = params[0];
                apiResult = linkShareApi.startLive(request);
            } catch (Exception e) {
                Log.error(e);
                apiResult = null;
            }
            return apiResult;
        }

        @Override
        public void onPostExecute(ApiResult rs) {
            if(rs != null && "0".equals(rs.getStatus())) {
                if(callback != null) {
                    callback.onResult(true);
                }
            } else {
                showToast(rs == null || TextUtils.isEmpty(rs.getMessage()) ?
                        context.getString(R.string.fail) :
                        rs.getMessage());
                if(callback != null) {
                    callback.onResult(false);
                }
            }
        }
    }

    /**
     * Same result handling as StartLiveTask.
     */
    public class UpdateLiveTask extends AsyncTask<LiveStateRequest, Integer, ApiResult> {

        public LiveStateRequest request;
        public BooleanCallback callback;

        public UpdateLiveTask(BooleanCallback callback) {
            this.callback = callback;
        }

        @Override
        public ApiResult doInBackground(LiveStateRequest... params) {
            ApiResult apiResult;
            try {
                LiveApi linkShareApi = new LiveApi(context);
                request = params[0];
                apiResult = linkShareApi.updateLiveState(request);
            } catch (Exception e) {
                Log.error(e);
                apiResult = null;
            }
            return apiResult;
        }

        @Override
        public void onPostExecute(ApiResult rs) {
            if(rs != null && "0".equals(rs.getStatus())) {
                if(callback != null) {
                    callback.onResult(true);
                }
            } else {
                showToast(rs == null || TextUtils.isEmpty(rs.getMessage()) ?
                        context.getString(R.string.fail) :
                        rs.getMessage());
                if(callback != null) {
                    callback.onResult(false);
                }
            }
        }
    }

    /**
     * Same result handling as StartLiveTask.
     */
    public class UploadLiveTask extends AsyncTask<LiveInfo, Integer, ApiResult> {

        public LiveInfo request;
        public BooleanCallback callback;

        public UploadLiveTask(BooleanCallback callback) {
            this.callback = callback;
        }

        @Override
        public ApiResult doInBackground(LiveInfo... params) {
            ApiResult apiResult;
            try {
                LiveApi linkShareApi = new LiveApi(context);
                request = params[0];
                apiResult = linkShareApi.uploadLive(request);
            } catch (Exception e) {
                Log.error(e);
                apiResult = null;
            }
            return apiResult;
        }

        @Override
        public void onPostExecute(ApiResult rs) {
            if(rs != null && "0".equals(rs.getStatus())) {
                if(callback != null) {
                    callback.onResult(true);
                }
            } else {
                showToast(rs == null || TextUtils.isEmpty(rs.getMessage()) ?
                        context.getString(R.string.fail) :
                        rs.getMessage());
                if(callback != null) {
                    callback.onResult(false);
                }
            }
        }
    }

    /**
     * Only success or failure is reported; any status data stays with LiveApi.
     */
    public class FetchLiveStatusTask extends AsyncTask<LiveInfo, Integer, ApiResult> {

        public LiveInfo request;
        public BooleanCallback callback;

        public FetchLiveStatusTask(BooleanCallback callback) {
            this.callback = callback;
        }

        @Override
        public ApiResult doInBackground(LiveInfo... params) {
            ApiResult apiResult;
            try {
                LiveApi linkShareApi = new LiveApi(context);
                request = params[0];
                apiResult = linkShareApi.queryLiveStatus(request);
            } catch (Exception e) {
                Log.error(e);
                apiResult = null;
            }
            return apiResult;
        }

        @Override
        public void onPostExecute(ApiResult rs) {
            if(rs != null && "0".equals(rs.getStatus())) {
                if(callback != null) {
                    callback.onResult(true);
                }
            } else {
                showToast(rs == null || TextUtils.isEmpty(rs.getMessage()) ?
                        context.getString(R.string.fail) :
                        rs.getMessage());
                if(callback != null) {
                    callback.onResult(false);
                }
            }
        }
    }

    /**
     * Like SaveLiveTask, reports to the callback before the toast on failure.
     */
    public class CoverLiveTask extends AsyncTask<LikeRequest, Integer, ApiResult> {

        public LikeRequest request;
        public BooleanCallback callback;

        public CoverLiveTask(BooleanCallback callback) {
            this.callback = callback;
        }

        @Override
        public ApiResult doInBackground(LikeRequest... params) {
            ApiResult apiResult;
            try {
                LiveApi linkShareApi = new LiveApi(context);
                request = params[0];
                apiResult = linkShareApi.sendLike(request);
            } catch (Exception e) {
                Log.error(e);
                apiResult = null;
            }
            return apiResult;
        }

        @Override
        public void onPostExecute(ApiResult rs) {
            if(rs != null && "0".equals(rs.getStatus())) {
                if(callback != null) {
                    callback.onResult(true);
                }
            } else {
                if(callback != null) {
                    callback.onResult(false);
                }
                showToast(rs == null || TextUtils.isEmpty(rs.getMessage()) ?
                        context.getString(R.string.fail) :
                        rs.getMessage());
            }
        }
    }

    /**
     * No callback; only a failure is visible, as a toast.
     */
    public class RemoveLiveTask extends AsyncTask<ReportRequest, Integer, ApiResult> {

        public ReportRequest request;

        public RemoveLiveTask() {

        }

        @Override
        public ApiResult doInBackground(ReportRequest... params) {
            ApiResult apiResult;
            try {
                LiveApi linkShareApi = new LiveApi(context);
                request = params[0];
                apiResult = linkShareApi.removeLive(request);
            } catch (Exception e) {
                Log.error(e);
                apiResult = null;
            }
            return apiResult;
        }

        @Override
        public void onPostExecute(ApiResult rs) {
            if(rs == null || !"0".equals(rs.getStatus())) {
                showToast(rs == null || TextUtils.isEmpty(rs.getMessage()) ?
                        context.getString(R.string.fail) :
                        rs.getMessage());
            }
        }
    }

    /**
     * LiveApi fills the passed LiveInfo, so callers read status and other fields from their own
     * object after a true result.
     */
    public class FetchLiveInfoTask extends AsyncTask<LiveInfo, Integer, ApiResult> {

        public LiveInfo request;
        public boolean showError = true;
        public BooleanCallback callback;

        public FetchLiveInfoTask(BooleanCallback callback, boolean showError) {
            this.callback = callback;
            this.showError = showError;
        }

        @Override
        public ApiResult doInBackground(LiveInfo... params) {
            ApiResult apiResult;
            try {
                LiveApi linkShareApi = new LiveApi(context);
                request = params[0];
                apiResult = linkShareApi.queryLiveInfo(request);
            } catch (Exception e) {
                Log.error(e);
                apiResult = null;
            }
            return apiResult;
        }

        @Override
        public void onPostExecute(ApiResult rs) {
            // Always closes the progress dialog, including one another caller opened.
            hideProgressDialog();
            if (rs != null && "0".equals(rs.getStatus())) {
                if (callback != null) {
                    callback.onResult(true);
                }
            } else {
                if(showError) {
                    showToast(rs == null || TextUtils.isEmpty(rs.getMessage()) ?
                            context.getString(R.string.fail) :
                            rs.getMessage());
                }
                if (callback != null) {
                    callback.onResult(false);
                }
            }
        }
    }

    /**
     * Shuts the stream down in the background: stops publishing and recording, then calls the
     * server's stop only when runEndLiveTask is true. The single-argument constructor leaves that
     * at true.
     */
    public class EndPublishTask extends AsyncTask<LiveInfo, Integer, ApiResult> {

        public LiveInfo request;
        public boolean runEndLiveTask = true;

        public EndPublishTask(BooleanCallback callback) {
        }

        public EndPublishTask(boolean runEndLiveTask, BooleanCallback callback) {
            this.runEndLiveTask = runEndLiveTask;
        }

        @Override
        public ApiResult doInBackground(LiveInfo... params) {
            try {
                // Stopping the publisher runs off the UI thread so a slow network close doesn't
                // block the screen.
                stopPublishAndRecord();
            } catch (Throwable t) {
                Log.error(t);
            }
            ApiResult apiResult = null;
            if(runEndLiveTask) {
                try {
                    LiveApi linkShareApi = new LiveApi(context);
                    request = params[0];
                    apiResult = linkShareApi.stopLive(request);
                } catch (Exception e) {
                    Log.error(e);
                }
            }
            return apiResult;
        }

        @Override
        public void onPostExecute(ApiResult rs) {
            // Removes the float window once the background step ends, whatever the server replied.
            destroyFloat();
        }
    }

    /**
     * On success the reported live is stored in LiveStarter so enterLive can find it by group.
     */
    public class ReportLiveTask extends AsyncTask<LiveInfo, Integer, ApiResult> {

        public LiveInfo request;
        public BooleanCallback callback;

        public ReportLiveTask(BooleanCallback callback) {
            this.callback = callback;
        }

        @Override
        public ApiResult doInBackground(LiveInfo... params) {
            ApiResult apiResult;
            try {
                LiveApi linkShareApi = new LiveApi(context);
                request = params[0];
                apiResult = linkShareApi.reportLive(request);
            } catch (Exception e) {
                Log.error(e);
                apiResult = null;
            }
            return apiResult;
        }

        @Override
        public void onPostExecute(ApiResult rs) {
            if(rs != null && "0".equals(rs.getStatus())) {
                LiveStarter.getInstance().putLive(request);
                if(callback != null) {
                    callback.onResult(true);
                }
            } else {
                showToast(rs == null || TextUtils.isEmpty(rs.getMessage()) ?
                        context.getString(R.string.fail) :
                        rs.getMessage());
                if(callback != null) {
                    callback.onResult(false);
                }
            }
        }
    }

    /**
     * Same result handling as FetchViewerListTask.
     */
    public class FetchLiveReplayTask extends AsyncTask<String, Integer, ApiResult> {

        public ViewerRequest request = new ViewerRequest();
        public LiveListResult listResult = new LiveListResult();
        public LiveListCallback callback;

        public FetchLiveReplayTask(LiveListCallback callback) {
            this.callback = callback;
        }

        @Override
        public ApiResult doInBackground(String... params) {
            ApiResult apiResult;
            try {
                LiveApi linkShareApi = new LiveApi(context);
                request.groupId = params[0];
                apiResult = linkShareApi.queryLiveReplay(request, listResult);
            } catch (Exception e) {
                Log.error(e);
                apiResult = null;
            }
            return apiResult;
        }

        @Override
        public void onPostExecute(ApiResult rs) {
            if(callback != null) {
                callback.onResult(listResult);
            }
            if(!listResult.success && rs != null && "1".equals(rs.getStatus())) {
                showToast(TextUtils.isEmpty(rs.getMessage()) ?
                        context.getString(R.string.fail) :
                        rs.getMessage());
            }
        }
    }

    /**
     * Asks for the group's lives starting at midnight of the previous day.
     */
    public class FetchLiveDayTask extends AsyncTask<String, Integer, ApiResult> {

        public ViewerRequest request = new ViewerRequest();
        public LiveListResult listResult = new LiveListResult();
        public LiveListCallback callback;

        public FetchLiveDayTask(LiveListCallback callback) {
            this.callback = callback;
        }

        @Override
        public ApiResult doInBackground(String... params) {
            ApiResult apiResult;
            try {
                LiveApi linkShareApi = new LiveApi(context);
                request.groupId = params[0];
                // from yesterday's start
                Calendar cal = Calendar.getInstance();
                // Steps back one day, then zeroes hour, minute and second; run at 15:30, this
                // gives 00:00:00 of the day before. Milliseconds keep their current value.
                cal.add(Calendar.DATE, -1);
                cal.set(Calendar.HOUR_OF_DAY, 0);
                cal.set(Calendar.MINUTE, 0);
                cal.set(Calendar.SECOND, 0);
                request.beginTime = TimeFormatter.format("-", ":", cal);
                apiResult = linkShareApi.queryLiveDay(request, listResult);
            } catch (Exception e) {
                Log.error(e);
                apiResult = null;
            }
            return apiResult;
        }

        @Override
        public void onPostExecute(ApiResult rs) {
            if(callback != null) {
                callback.onResult(listResult);
            }
        }
    }

    /**
     * Same result handling as FetchViewerListTask.
     */
    public class FetchLiveMembersTask extends AsyncTask<String, Integer, ApiResult> {

        public ViewerRequest request = new ViewerRequest();
        public LiveListResult listResult = new LiveListResult();
        public LiveListCallback callback;

        public FetchLiveMembersTask(LiveListCallback callback) {
            this.callback = callback;
        }

        @Override
        public ApiResult doInBackground(String... params) {
            ApiResult apiResult;
            try {
                LiveApi linkShareApi = new LiveApi(context);
                request.groupId = params[0];
                apiResult = linkShareApi.queryLiveMembers(request, listResult);
            } catch (Exception e) {
                Log.error(e);
                apiResult = null;
            }
            return apiResult;
        }

        @Override
        public void onPostExecute(ApiResult rs) {
            if(callback != null) {
                callback.onResult(listResult);
            }
            if(!listResult.success && rs != null && "1".equals(rs.getStatus())) {
                showToast(TextUtils.isEmpty(rs.getMessage()) ?
                        context.getString(R.string.fail) :
                        rs.getMessage());
            }
        }
    }

    /**
     * Receives the state codes listed on liveState.
     */
    public interface LiveStateListener {
        void onStateChanged(int state);
    }
}
