/*
 * Drives the conference's main video area, showing the local camera preview, a remote member's
 * stream or a member's head placeholder. A "talking" notification is posted to messageHandler,
 * which refreshes the control panel and re-runs setConf. setConf picks what to show from the host
 * and sharing state in conf and from the control panel's camera flags. Local camera views come
 * from the base class setters and are moved into rootLayout and resized by the show and fit
 * methods. The fit methods read viewWidth, so a show method must run before them to capture the
 * root's size.
 */
package com.ralreno.oncon.app.conf;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.pili.pldroid.player.PlayerState;
import com.ralreno.core.util.Log;
import com.ralreno.oncon.R;
import com.ralreno.oncon.application.MyApplication;
import com.ralreno.oncon.data.AccountData;

import java.util.List;

import net.ossrs.yasea.SrsCameraView;

import unnamed.CircleManager;
import unnamed.ConfInfo;
import unnamed.ConfMember;

public class MainMemberVideoPannel extends VideoPannelBase{

    /**
     * Declared without initializers so the values initViews assigns, called from the base
     * constructor before this class's field initializers run, are not reset afterwards.
     */
    public VideoView videoView;
    public FrameLayout rootLayout;


    public MainMemberVideoPannel(Context context) {
        super(context);
    }

    public MainMemberVideoPannel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MainMemberVideoPannel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public MainMemberVideoPannel(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }


    /**
     * Bound to the looper of the thread that constructs the panel, so setConf and controlPannel
     * updates run there and not on the caller of onMessage.
     */
    public Handler messageHandler=new Handler(){

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // 1001 is the only code handled; it is posted by onMessage for "talking" events, and
            // any other code is ignored.
            if (msg.what==1001){
                Log.debug("dev消息循环","讲话："+conf.talkingMobile+" 主: "+conf.mainMobile+" 分享: "+conf.shareMobile);
                // The control panel is refreshed before setConf, which reads
                // controlPannel.cameraOn and cameraMode to choose the camera view.
                controlPannel.setConf(conf);
                setConf(conf);
            }
        }
    };

    @Override
    public void onMessage(String operatingUser, String type, List<ConfMember> members) {
        super.onMessage(operatingUser, type, members);
        // Only "talking" events, matched case-insensitively, trigger a redraw; other types only
        // reach the base no-op.
        if ("talking".equalsIgnoreCase(type)) {
            Log.debug("dev123", "9");
            Log.debug("dev消息通知","讲话："+conf.talkingMobile+" 主: "+conf.mainMobile+" 分享: "+conf.shareMobile);
            Message message = new Message();
            message.what = 1001;
            message.obj = members;
            messageHandler.sendMessage(message);
        }
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onPause() {

    }


    @Override
    public void initViews() {
        // Runs from the base constructor, so videoView and rootLayout exist before any setter or
        // lifecycle call.
        LayoutInflater.from(getContext()).inflate(R.layout.app_conf_video_pannel4, this);
        rootLayout = (FrameLayout) findViewById(R.id.video_pannel4_root);
        videoView = (VideoView) findViewById(R.id.videoView);
        videoView.videoRoot.setBackgroundColor(getResources().getColor(R.color.app_conf_bg));
        CircleManager.getInstance().init();
        // Places the player's surface above the window and other media so remote video is not
        // hidden behind the panel.
        videoView.videoView.getSurfaceView().setZOrderOnTop(true);
        videoView.videoView.getSurfaceView().setZOrderMediaOverlay(true);
        videoView.nameText.setVisibility(View.VISIBLE);
        // The member head is drawn as a circle sized to 80dp on each side.
        videoView.memHeadView.head.circle=true;
        videoView.memHeadView.head.getLayoutParams().width=getResources().getDimensionPixelSize(R.dimen.dp80);
        videoView.memHeadView.head.getLayoutParams().height=getResources().getDimensionPixelSize(R.dimen.dp80);
        TextView memo=(TextView) findViewById(R.id.memo);
    }

    /**
     * Touches are dispatched to children as usual, so click and long-click listeners on child
     * views added here see touches that arrive through this panel.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }


    @Override
    public void onDestroy() {
        Log.info("------------------VideoPannel2.onDestroy");
        try {
            // Throwable is caught and logged so a playback error does not break teardown of the
            // host screen.
            videoView.stopVideo();
        } catch (Throwable e) {
            Log.error(e);
        }
    }

    @Override
    public void onStop() {
        Log.info("------------------VideoPannel2.onStop");
        try {
            // Same guarded stop as onDestroy, so pausing the screen never propagates a player
            // failure.
            videoView.stopVideo();
        } catch (Throwable e) {
            Log.error(e);
        }
    }


    /**
     * Captured from rootLayout when a camera view is shown fullscreen; they stay 0 until then, so
     * fitting earlier yields a 0-sized view.
     */
    public int viewWidth;
    public int viewHeight;
    public FrameLayout.LayoutParams surfaceLayoutParams;

    /**
     * Makes the camera preview a square whose side is viewWidth, e.g. 1080 gives 1080x1080; it
     * acts only while the preview sits in rootLayout and writes the params only when they differ.
     */
    public final void fitSurfaceSize() {
        int size = viewWidth;
        if (srsCameraView != null){
            ViewParent viewParent = srsCameraView.getParent();
            if (viewParent != null && viewParent == rootLayout) {
                if (srsCameraView.getLayoutParams().height != size || srsCameraView.getLayoutParams().width != size) {
                    srsCameraView.getLayoutParams().height = size;
                    srsCameraView.getLayoutParams().width = size;
                }
            }
        }
    }

    public final void fitUvcViewSize() {
        int w = viewWidth;
        // Integer division comes first, so a width of 1080 gives 1080/16 = 67, then 67*9 = 603,
        // not 607.5.
        int h = w/16*9;
        if (srsUVCCameraView != null){
            ViewParent viewParent = srsUVCCameraView.getParent();
            if (viewParent != null && viewParent == rootLayout) {
                if (srsUVCCameraView.getLayoutParams().height != h || srsUVCCameraView.getLayoutParams().width != w) {
                    srsUVCCameraView.getLayoutParams().height = h;
                    srsUVCCameraView.getLayoutParams().width = w;
                }
            }
        }
    }

    /**
     * A 1x1 size keeps the preview attached to rootLayout while making it practically invisible,
     * so a later show can enlarge it without re-adding it.
     */
    public final void shrinkSurface() {
        if (srsCameraView != null){
            ViewParent viewParent = srsCameraView.getParent();
            if (viewParent != null && viewParent == rootLayout) {
                if (srsCameraView.getLayoutParams().height != 1 || srsCameraView.getLayoutParams().width != 1) {
                    srsCameraView.getLayoutParams().height = 1;
                    srsCameraView.getLayoutParams().width = 1;
                }
            }
        }
    }



    /**
     * Stops remote playback and detaches the built-in camera preview so only the external camera
     * view fills the panel.
     */
    public final void showUvcFullscreen() {
        videoView.showVideoFrame();
        videoView.stopVideo();
        if (srsCameraView != null) {
            ViewParent viewParent = srsCameraView.getParent();
            if (viewParent != null && viewParent == rootLayout) {
                rootLayout.removeView(srsCameraView);
            }
        }
        if (srsUVCCameraView != null) {
            ViewParent viewParent = srsUVCCameraView.getParent();
            viewWidth = rootLayout.getWidth();
            viewHeight = rootLayout.getHeight();
            // New params are used only when the view is re-parented; if it is already in
            // rootLayout, only fitUvcViewSize changes its size.
            surfaceLayoutParams = new FrameLayout.LayoutParams(viewWidth, viewHeight);
            surfaceLayoutParams.gravity = Gravity.CENTER;
            if (viewParent != null) {
                if (viewParent != rootLayout) {
                    ((ViewGroup) viewParent).removeView(srsUVCCameraView);
                    rootLayout.addView(srsUVCCameraView, surfaceLayoutParams);
                }
            }else{
                rootLayout.addView(srsUVCCameraView, surfaceLayoutParams);
            }
            // Overrides the full-root params with a 16:9 box of the root's width.
            fitUvcViewSize();
            // clickListener is null until setSrsCameraView has run, so an earlier call attaches no
            // click handling.
            srsUVCCameraView.setOnClickListener(clickListener);
        }
    }

    public final void showSurfaceFullscreen() {
        videoView.showVideoFrame();
        videoView.stopVideo();

        // The external camera view is removed so the two local previews never share rootLayout.
        if (srsUVCCameraView != null) {
            ViewParent viewParent = srsUVCCameraView.getParent();
            if (viewParent != null && viewParent == rootLayout) {
                rootLayout.removeView(srsUVCCameraView);
            }
        }
        if (srsCameraView != null) {
            ViewParent viewParent = srsCameraView.getParent();
            viewWidth = rootLayout.getWidth();
            viewHeight = rootLayout.getHeight();
            surfaceLayoutParams = new FrameLayout.LayoutParams(viewWidth, viewHeight);
            surfaceLayoutParams.gravity = Gravity.CENTER;
            if (viewParent != null) {
                if (viewParent != rootLayout) {
                    ((ViewGroup) viewParent).removeView(srsCameraView);
                    rootLayout.addView(srsCameraView, surfaceLayoutParams);
                }
            }else{
                rootLayout.addView(srsCameraView, surfaceLayoutParams);
            }
            // Turns the full-root params into a square of the root's width.
            fitSurfaceSize();
            srsCameraView.setOnClickListener(clickListener);
            // The preview is raised both as a surface and within rootLayout so it draws above the
            // remote video view.
            srsCameraView.setZOrderMediaOverlay(true);
            srsCameraView.bringToFront();
        }
    }

    public final void showMobileVideo() {
        // Reloads only when the shown member changed or a default head is up, avoiding a restart
        // of the same stream.
        if (!conf.mainMobile.equals(videoView.mobile) || videoView.isDefaultHead){
            videoView.setMobile(conf.getMember(conf.mainMobile));
        }
        videoView.nameText.setVisibility(View.VISIBLE);
    }

    public final void showDefaultHead() {
        // The inverse check: it switches to the default head only when the member changed or a
        // live view is showing.
        if (!conf.mainMobile.equals(videoView.mobile) || !videoView.isDefaultHead){
            videoView.setMobileDefaultHead(conf.getMember(conf.mainMobile));
        }
        videoView.nameText.setVisibility(View.VISIBLE);
    }

    public final void showMobileVideoForConf() {
        // The talker replaces whatever videoView showed, and setMobile is always called, unlike
        // showMobileVideo.
        videoView.mobile = conf.talkingMobile;
        videoView.setMobile(conf.getMember(videoView.mobile));
        videoView.nameText.setVisibility(View.VISIBLE);
    }

    public final void playMobileVideo() {
        videoView.setMobile(conf.getMember(videoView.mobile));
        videoView.nameText.setVisibility(View.VISIBLE);
    }

    private void setCameraOpen(String mobile) {
        // Returns early while the same member's stream is preparing, prepared, playing,
        // reconnecting or playing from cache, so an active stream is not reopened.
        if (mobile.equals(videoView.mobile)
                && (videoView.videoView.getPlayerState() == PlayerState.PREPARING
                || videoView.videoView.getPlayerState() == PlayerState.PREPARED
                || videoView.videoView.getPlayerState() == PlayerState.PLAYING
                || videoView.videoView.getPlayerState() == PlayerState.RECONNECTING
                || videoView.videoView.getPlayerState() == PlayerState.PLAYING_CACHE)) {
            return;
        }
        videoView.setCameraOpen(mobile);
    }

    @Override
    public void setConf(ConfInfo conf) {
        super.setConf(conf);

        Log.debug("devSetConf","Video:"+videoView.mobile+"   MainMoble:"+conf.mainMobile);
        // An empty main number defaults to the own bound number before any lookup.
        if (TextUtils.isEmpty(conf.mainMobile)) {
            conf.setMainMobile(AccountData.getInstance().getBindphonenumber());
        }

        if (TextUtils.isEmpty(videoView.mobile)) {//初始值为自己
            videoView.mobile = AccountData.getInstance().getBindphonenumber();
        }

        // Playback stops whenever the member shown is not the current talker, so a stale stream
        // never stays up after the talker changes.
        if (!TextUtils.isEmpty(videoView.mobile) && !videoView.mobile.equals(conf.talkingMobile)) {
            videoView.stopVideo();
        }

        ConfMember mainee = conf.getMember(conf.mainMobile);
        // If the main member is gone or has left, the own number becomes main, so mainMember is
        // usually found below.
        if (mainee == null || !mainee.isInConf()) {//主持人不存在了
            conf.setMainMobile(AccountData.getInstance().getBindphonenumber());
        }


        // Looked up again because the main number may have been replaced just above.
        ConfMember mainMember = conf.getMember(conf.mainMobile);
        if (mainMember != null && mainMember.isInConf()) {

            // As host, the view depends on whether the host is self, whether self is sharing, and
            // who is talking; as non-host, only the own camera state matters.
            if (conf.isSelfHost()) {//我是主持人
                if (mainMember.mobile.equals(AccountData.getInstance().getBindphonenumber())) {
                    // SYSTEM uses the built-in preview and THIRD_ALPHALONG the external camera
                    // view; with the camera off the host's head is shown.
                    if (controlPannel.cameraOn && controlPannel.cameraMode == ControlPannelBase.CameraMode.SYSTEM) {//如果主持人摄像头也开了,就显示自己,直接设置给surfaceview
                        showSurfaceFullscreen();
                    }else if (controlPannel.cameraOn && controlPannel.cameraMode == ControlPannelBase.CameraMode.THIRD_ALPHALONG){
                        showUvcFullscreen();
                    }

                    else {//主持人摄像头没开,就显示他的头像
                        showMobileVideo();
                        videoView.stopVideo();
                    }
                }


                else if (conf.isSelfSharing()) {
                    // When self shares, the own camera or own head is shown whoever is talking.
                    if (controlPannel.cameraOn && controlPannel.cameraMode == ControlPannelBase.CameraMode.SYSTEM) {//如果摄像头开了,就显示自己,直接设置给surfaceview
                        showSurfaceFullscreen();
                    } else if (controlPannel.cameraOn && controlPannel.cameraMode == ControlPannelBase.CameraMode.THIRD_ALPHALONG){
                        showUvcFullscreen();
                    }
                    else {//摄像头没开,就显示自己的头像
                        videoView.mobile = AccountData.getInstance().getBindphonenumber();
                        playMobileVideo();
                        videoView.showMemHeadPlaceholder();

                        videoView.stopVideo();
                        shrinkSurface();

                    }
                }
                else {
                    // A talker exists and is not the member sharing; otherwise the branch at the
                    // else below handles the view.
                    if (!TextUtils.isEmpty(conf.talkingMobile) && !conf.talkingMobile.equals(conf.shareMobile)) {

                        // For self as talker the local preview is shown and, with the built-in
                        // camera, the own name is written over it.
                        if (conf.talkingMobile.equals(AccountData.getInstance().getBindphonenumber())) {//如果讲话人是自己
                            if (controlPannel.cameraOn && controlPannel.cameraMode == ControlPannelBase.CameraMode.SYSTEM) {
                                showSurfaceFullscreen();

                                ConfMember confMember = conf.getMember(AccountData.getInstance().getBindphonenumber());
                                videoView.nameText.setVisibility(View.VISIBLE);
                                videoView.nameText.setText(confMember.getName());// 显示自己名字
                            }
                            else if (controlPannel.cameraOn && controlPannel.cameraMode == ControlPannelBase.CameraMode.THIRD_ALPHALONG){
                                showUvcFullscreen();
                            }

                            else {
                                showMobileVideoForConf();
                                videoView.showMemHeadPlaceholder();
                                videoView.stopVideo();

                                shrinkSurface();
                            }

                        } else {
                            ConfMember conferee = conf.getMember(conf.talkingMobile);//拿到主讲人
                            // The remote talker's stream is opened under the member's camera
                            // number, with scaling off and the local preview shrunk.
                            if (conf.isCameraOpen(conferee)) {//如果主讲人开了摄像头 显示主讲人视频
                                showMobileVideoForConf();
                                setCameraOpen(conferee.getCameraMobile());
                                videoView.setScaleEnabled(false);
                                shrinkSurface();

                            } else {
                                //其他人显示主讲人头像。

                                showMobileVideoForConf();
                                videoView.showMemHeadPlaceholder();
                                videoView.stopVideo();
                                shrinkSurface();
                            }
                        }
                    }
                    else {
                        // When another member shares the screen, no branch here runs and the panel
                        // keeps what it showed before.
                        if (TextUtils.isEmpty(conf.screenShareMobile) || conf.screenShareMobile.equals(AccountData.getInstance().getBindphonenumber())) {//如果共享屏幕的是自己,或者没有人共享屏幕
                            // 如果摄像头开了,显示自己
                            if (controlPannel.cameraOn && controlPannel.cameraMode == ControlPannelBase.CameraMode.SYSTEM) {
                                showSurfaceFullscreen();
                            }
                            else if (controlPannel.cameraOn && controlPannel.cameraMode == ControlPannelBase.CameraMode.THIRD_ALPHALONG){
                                showUvcFullscreen();
                            } else {
                                videoView.mobile = AccountData.getInstance().getBindphonenumber();
                                playMobileVideo();
                                videoView.showMemHeadPlaceholder();

                                videoView.stopVideo();
                                shrinkSurface();

                            }
                        }

                    }

                }

            }
            else {//我不是主持人

                // A non-host always sees the own camera or own head, regardless of who is talking.
                if (controlPannel.cameraOn && controlPannel.cameraMode == ControlPannelBase.CameraMode.SYSTEM) {
                    showSurfaceFullscreen();
                }
                else if (controlPannel.cameraOn && controlPannel.cameraMode == ControlPannelBase.CameraMode.THIRD_ALPHALONG){
                    showUvcFullscreen();
                } else {
                    videoView.mobile = AccountData.getInstance().getBindphonenumber();
                    playMobileVideo();
                    videoView.showMemHeadPlaceholder();
                    videoView.stopVideo();

                }
            }
        } else {//没有可显示的主持人,显示默认头像
            // Reached only when even the own number is no member in the conference; a default head
            // is shown and all video stopped.
            showDefaultHead();
            videoView.showMemHeadPlaceholder();
            videoView.stopVideo();
            shrinkSurface();

        }
    }

    @Override
    public void setConfWhileChangeViewMode(ConfInfo conf) {
        // The base bumps confChangeCount before the full setConf re-evaluates the view.
        super.setConfWhileChangeViewMode(conf);
        setConf(conf);
    }

    @Override
    public void setSrsCameraView(SrsCameraView srsCameraView) {
        super.setSrsCameraView(srsCameraView);
        View.OnLongClickListener longClickListener = new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (MainMemberVideoPannel.this.longClickCallback!=null){
                    MainMemberVideoPannel.this.longClickCallback.onLongClick(AccountData.getInstance().getBindphonenumber());
                }
                return false;
            }
        };


        // Reports the own bound number to itemClickCallback; the listener is attached to a camera
        // view only when a show method runs.
        clickListener =new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickCallback!=null){
                    itemClickCallback.onItemClick(AccountData.getInstance().getBindphonenumber());
                }
            }
        };
    }
    /**
     * Created by setSrsCameraView and attached in showSurfaceFullscreen and showUvcFullscreen.
     */
    public View.OnClickListener clickListener;
}
