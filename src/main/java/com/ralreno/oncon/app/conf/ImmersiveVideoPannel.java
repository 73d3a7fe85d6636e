/*
 * Shows one conference member in a screen-wide square area and keeps that view in step with the
 * conference state. Member events reach onMessage, which posts coded messages to messageHandler.
 * The handler passes the shared conf to the control panel and then to setConf. setConf picks the
 * member to show, then plays that member's stream, embeds a local camera preview in rootLayout, or
 * falls back to an avatar. initViews must run before setConf or the lifecycle hooks because they
 * use the views and screen width it fills in, and setSrsCameraView supplies the click listener
 * that setConf attaches to the embedded preview.
 */
package com.ralreno.oncon.app.conf;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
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

/**
 * Immersive variant of the single-member panel. Unlike SingleVideoPannel, it prefers showing a remote
 * member over the local user, and it refreshes itself from member events through a Handler.
 */
public class ImmersiveVideoPannel extends VideoPannelBase {

    /**
     * Status line. setConf clears it on every call and fills it only when a shared stream has no
     * live URL.
     */
    public TextView memoView;

    public FrameLayout rootLayout;

    public VideoView videoView;

    /**
     * Square, centered params sized to the screen width in initViews, used whenever a camera
     * preview is added to rootLayout.
     */
    public FrameLayout.LayoutParams videoLayoutParams;
    /**
     * Assigned only in setSrsCameraView, so it is null until that call. It reports the local
     * user's number to itemClickCallback when the embedded preview is tapped.
     */
    public View.OnClickListener videoClickListener;
    /**
     * Display width in pixels, read once in initViews; all preview sizes below are derived from
     * it.
     */
    public int screenWidth;

    // Refreshes the control and video panels for conference member events
    public Handler messageHandler = new Handler() {
        // Holds the member list from the last message; only case 1002 reads it.
        List<ConfMember> confs;

        // The Handler is built during construction with no explicit Looper, so it posts to the
        // Looper of the thread that constructs the panel. Callers of onMessage therefore get
        // setConf run on that thread. The codes are 1001 for a talking change, 1002 for a member
        // leaving and 1003 for a member joining.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            confs = (List<ConfMember>) msg.obj;
            switch (msg.what) {
                case 1001:
                    // The control panel gets the conf before this panel's setConf runs, because
                    // setConf reads controlPannel's sharing and camera fields.
                    controlPannel.setConf(conf);
                    setConf(conf);
                    break;
                case 1002:
                    // If a leaving member was the talking user, talkingUser is cleared. The
                    // refresh sits inside the loop, so it runs once per listed member and not at
                    // all for an empty list; two members leaving trigger two setConf passes.
                    for (ConfMember cm : confs) {
                        if (cm.userId.equals(conf.talkingUser)) {
                            conf.talkingUser = "";
                        }
                        controlPannel.setConf(conf);
                        setConf(conf);
                    }
                    break;
                case 1003:
                    controlPannel.setConf(conf);
                    setConf(conf);
                    break;
            }
        }
    };

    public ImmersiveVideoPannel(Context context) {
        super(context);
    }

    public ImmersiveVideoPannel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ImmersiveVideoPannel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Skips reopening when the player already has this URL and is preparing, prepared, playing,
     * reconnecting or playing from cache, so repeated setConf passes don't restart a running
     * stream. Any other player state reopens it. url must be non-null because equals is called on
     * it.
     */
    private void setCameraOpen(String url) {
        if (url.equals(videoView.videoUrl) && (videoView.videoView.getPlayerState() == PlayerState.PREPARING
                || videoView.videoView.getPlayerState() == PlayerState.PREPARED
                || videoView.videoView.getPlayerState() == PlayerState.PLAYING
                || videoView.videoView.getPlayerState() == PlayerState.RECONNECTING
                || videoView.videoView.getPlayerState() == PlayerState.PLAYING_CACHE)) {
            return;
        }
        videoView.setCameraOpen(url);
    }

    @Override
    public void onMessage(String nickname, String type, List<ConfMember> confs) {
        super.onMessage(nickname, type, confs);
        // "talking" matches case-insensitively; "addMem" and "leaveMem" must match exactly. A
        // talking change posts 1001 only when the talking user is not the local user, so the local
        // user speaking does not trigger a refresh. conf.talkingUser must be non-null here.
        if ("talking".equalsIgnoreCase(type) && !this.conf.talkingUser.equals(AccountData.getInstance().getBindphonenumber())) {
            Message msg = new Message();
            msg.what = 1001;
            msg.obj = confs;
            messageHandler.sendMessage(msg);
        } else if ("addMem".equals(type)) { //有人加入会议
            Message msg = new Message();
            msg.what = 1003;
            msg.obj = confs;
            messageHandler.sendMessage(msg);
        } else if ("leaveMem".equals(type)) { //掉线/离开会议
            Message msg = new Message();
            msg.what = 1002;
            msg.obj = confs;
            messageHandler.sendMessage(msg);
        }


    }

    @Override
    public void initViews() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Inflates into this panel itself, so the layout's views become its children and the
        // findViewById calls below resolve against them.
        inflater.inflate(R.layout.app_conf_video_pannel2, this);

        rootLayout = (FrameLayout) findViewById(R.id.video_pannel2_root);

        videoView = (VideoView) findViewById(R.id.videoView1);
        videoView.videoRoot.setBackgroundColor(getResources().getColor(R.color.app_conf_bg));
        CircleManager.getInstance().init();
        // Both listeners read videoView.mobile when the event fires, so they report whichever
        // member is shown at that moment.
        videoView.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (ImmersiveVideoPannel.this.longClickCallback != null) {
                    ImmersiveVideoPannel.this.longClickCallback.onLongClick(ImmersiveVideoPannel.this.videoView.mobile);
                }
                // Returning false leaves the long press unconsumed, so the click listener can
                // still fire when the finger lifts.
                return false;
            }
        });
        videoView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ImmersiveVideoPannel.this.itemClickCallback != null) {
                    ImmersiveVideoPannel.this.itemClickCallback.onItemClick(ImmersiveVideoPannel.this.videoView.mobile);
                }
            }
        });

        // Overrides the avatar size with an 80dp square, with customSize set on the head first.
        videoView.memHeadView.head.customSize = true;
        videoView.memHeadView.head.getLayoutParams().width = getResources().getDimensionPixelSize(R.dimen.dp80);
        videoView.memHeadView.head.getLayoutParams().height = getResources().getDimensionPixelSize(R.dimen.dp80);

        memoView = (TextView) findViewById(R.id.memo);

        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) getContext()).getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        // Square params: for example, a 1080px-wide screen gives 1080x1080, centered by the
        // gravity below.
        videoLayoutParams = new FrameLayout.LayoutParams(screenWidth, screenWidth);
        videoLayoutParams.gravity = Gravity.CENTER;
    }

    @Override
    public void onDestroy() {
        Log.info("------------------VideoPannel2.onDestroy");
        // Errors from resetView are logged and swallowed, so teardown carries on even if the
        // player fails.
        try {
            videoView.resetView();
        } catch (Throwable t) {
            Log.error(t);
        }
    }

    @Override
    public void onStart() {
        // Hides the avatar cover when the host starts; onPause shows it again.
        videoView.memHeadView.cover.setVisibility(View.GONE);
    }

    @Override
    public void onStop() {
        Log.info("------------------VideoPannel2.onStop");
        try {
            videoView.resetView();
        } catch (Throwable t) {
            Log.error(t);
        }
    }

    @Override
    public void onPause() {
        videoView.memHeadView.cover.setVisibility(View.VISIBLE);
    }

    /**
     * Sizes the phone-camera preview to a screenWidth square, but only while rootLayout is its
     * parent. A preview that sits elsewhere or is detached is left as it is. The fields are
     * written only when they differ.
     */
    public final void fitSurfaceSquare() {
        int width = screenWidth;
        int height = screenWidth;
        if (this.srsCameraView != null) {
            ViewParent parent = this.srsCameraView.getParent();
            if (null != parent) {
                if (parent == this.rootLayout) {
                    if (this.srsCameraView.getLayoutParams().height != height
                            || this.srsCameraView.getLayoutParams().width != width) {
                        this.srsCameraView.getLayoutParams().height = height;
                        this.srsCameraView.getLayoutParams().width = width;
                    }
                }
            }
        }
    }

    public final void fitVideoView16x9() {
        int width = screenWidth;
        // The division is integer and runs first: a width of 1080 gives 1080/16 = 67, times 9 =
        // 603, below the exact 607.5. Widths divisible by 16 come out exact, for example 720 gives
        // 405.
        int height = width / 16 * 9;
        if (srsUVCCameraView != null) {
            ViewParent parent = srsUVCCameraView.getParent();
            if (null != parent) {
                if (parent == this.rootLayout) {
                    if (srsUVCCameraView.getLayoutParams().height != height
                            || srsUVCCameraView.getLayoutParams().width != width) {
                        srsUVCCameraView.getLayoutParams().height = height;
                        srsUVCCameraView.getLayoutParams().width = width;
                    }
                }
            }
        }
    }

    /**
     * Collapses the phone-camera preview to 1x1 px instead of removing it, so it stays attached to
     * rootLayout while a remote stream shows. It has no effect while the preview sits in another
     * parent.
     */
    public final void hideSurface() {
        if (this.srsCameraView != null) {
            ViewParent parent = this.srsCameraView.getParent();
            if (null != parent) {
                if (parent == this.rootLayout) {
                    if (this.srsCameraView.getLayoutParams().height != 1
                            || this.srsCameraView.getLayoutParams().width != 1) {
                        this.srsCameraView.getLayoutParams().height = 1;
                        this.srsCameraView.getLayoutParams().width = 1;
                    }
                }
            }
        }
    }

    public final void showMobileHead() {
        // Rebinds the avatar only when the shown member changes or a default head is up, so
        // refreshes for the same speaker don't reload it.
        if (!conf.currentSpeaker.equals(videoView.mobile) || videoView.isDefaultHead) {
            videoView.setMobile(conf.getMember(conf.currentSpeaker));
        }
        // Unlike SingleVideoPannel, this makes the cover visible on every refresh.
        videoView.memHeadView.cover.setVisibility(View.VISIBLE);
    }

    public final void showDefaultHead() {
        // Rebinds the default head when the member changes or a real avatar is showing.
        if (!conf.currentSpeaker.equals(videoView.mobile) || !videoView.isDefaultHead) {
            videoView.setMobileDefaultHead(conf.getMember(conf.currentSpeaker));
        }
        videoView.memHeadView.cover.setVisibility(View.VISIBLE);
    }

    @Override
    public void setConf(ConfInfo conf) {
        super.setConf(conf);
        memoView.setText("");
        // Speaker choice: when no speaker is set, or the view shows the local user as speaker
        // outside a share, the first member other than the local user becomes speaker. For
        // example, members [local, B, C] pick B. An empty member list picks the local user. A list
        // holding only the local user leaves the speaker unchanged.
        if (TextUtils.isEmpty(conf.currentSpeaker) ||
                (videoView.mobile.equals(AccountData.getInstance().getBindphonenumber()) && videoView.mobile.equals(conf.currentSpeaker) && !conf.isSharing())) {
            if (conf.getMembers().size() < 1) {
                conf.setCurrentSpeaker(AccountData.getInstance().getBindphonenumber());
            } else {
                for (ConfMember cm :
                        conf.getMembers()) {
                    if (!cm.userId.equals(AccountData.getInstance().getBindphonenumber())) {
                        conf.setCurrentSpeaker(cm.userId);
                        break;
                    }
                }
            }

        }
        // Releases the player when the view moves from one member to a different non-local
        // speaker. It is skipped while controlPannel.sharing is set or when the new speaker is the
        // local user.
        if (!TextUtils.isEmpty(videoView.mobile) && !videoView.mobile.equals(conf.currentSpeaker) && !conf.currentSpeaker.equals(AccountData.getInstance().getBindphonenumber()) && !controlPannel.sharing) {
            videoView.resetView();
        }
        // Outside controlPannel.sharing, the speaker reverts to whoever the view already shows: if
        // B is on screen and the local user is named, B stays. If that leaves no online member,
        // the fallback below restores the local user.
        if (conf.currentSpeaker.equals(AccountData.getInstance().getBindphonenumber()) && !controlPannel.sharing) {
            conf.currentSpeaker = videoView.mobile;
        }
        // A missing or offline speaker is replaced by the local user, and the lookup is repeated
        // for that new speaker.
        ConfMember mem = conf.getMember(conf.currentSpeaker);
        if (mem == null || !mem.isOnline()) {
            conf.setCurrentSpeaker(AccountData.getInstance().getBindphonenumber());
        }
        mem = conf.getMember(conf.currentSpeaker);
        if (mem != null && mem.isOnline()) {
            // When isOnlyMe holds, the avatar placeholder replaces video and the player is reset.
            if (conf.isOnlyMe()) {
                showMobileHead();
                videoView.showMemHeadPlaceholder();
                videoView.resetView();
            } else if (mem.userId.equals(AccountData.getInstance().getBindphonenumber())) {
                // Local speaker while controlPannel.sharing is set: the video frame is shown and
                // the player reset, with no preview embedded.
                if (controlPannel.sharing) {
                    showMobileHead();
                    videoView.showVideoFrame();
                    videoView.resetView();
                } else if (controlPannel.cameraOn && ControlPannelBase.CameraMode.SYSTEM == controlPannel.cameraMode) {
                    videoView.showVideoFrame();
                    videoView.resetView();
                    if (null != srsUVCCameraView) {
                        ViewParent parent = srsUVCCameraView.getParent();
                        if (null != parent) {
                            if (parent == this.rootLayout) {
                                this.rootLayout.removeView(srsUVCCameraView);
                            }
                        }
                    }
                    if (this.srsCameraView != null) {
                        ViewParent parent = this.srsCameraView.getParent();
                        if (null != parent) {
                            if (parent != this.rootLayout) {
                                ((ViewGroup) parent).removeView(srsCameraView);
                                this.rootLayout.addView(this.srsCameraView, videoLayoutParams);
                            }
                        } else {
                            this.rootLayout.addView(this.srsCameraView, videoLayoutParams);
                        }
                        fitSurfaceSquare();
                        this.srsCameraView.setOnClickListener(videoClickListener);
                    }
                    showMobileHead();
                } else if (controlPannel.cameraOn && ControlPannelBase.CameraMode.THIRD_ALPHALONG == controlPannel.cameraMode) {
                    videoView.showVideoFrame();
                    videoView.resetView();
                    if (this.srsCameraView != null) {
                        ViewParent parent = this.srsCameraView.getParent();
                        if (null != parent) {
                            if (parent == this.rootLayout) {
                                this.rootLayout.removeView(srsCameraView);
                            }
                        }
                    }
                    if (null != srsUVCCameraView) {
                        ViewParent parent = srsUVCCameraView.getParent();
                        if (null != parent) {
                            if (parent != this.rootLayout) {
                                ((ViewGroup) parent).removeView(srsUVCCameraView);
                                this.rootLayout.addView(srsUVCCameraView, videoLayoutParams);
                            }
                        } else {
                            this.rootLayout.addView(srsUVCCameraView, videoLayoutParams);
                        }
                        fitVideoView16x9();
                        srsUVCCameraView.setOnClickListener(videoClickListener);
                    }
                } else {
                    // Local user with no active camera: avatar only, with playback stopped.
                    showMobileHead();
                    videoView.stopVideo();
                    videoView.resetView();
                }
            } else if (conf.isSharing()) {
                Log.debug("tester演讲分享模式", mem.userId + "  分享：" + conf.shareUserId);
                // In a non-lecture share only the sharer's stream plays. If the speaker is someone
                // else, nothing changes beyond the cleared memo.
                if (!(conf.isLectureShare())) {
                    if (mem.userId.equals(conf.shareUserId)) {
                        showMobileHead();
                        // A share without a live URL stops playback and shows the not-found
                        // message instead.
                        if (TextUtils.isEmpty(mem.liveInfo.url)) {
                            videoView.stopVideo();
                            videoView.resetView();
                            memoView.setText(R.string.app_conf_share_live_url_not_found);
                        } else {
                            // This variant opens the member's stream id, where SingleVideoPannel opens
                            // the camera id.
                            setCameraOpen(mem.getStreamId());
                            videoView.setScaleEnabled(true);
                        }
                        // Later children of a FrameLayout draw on top, so the local preview is
                        // collapsed to keep it from covering the stream.
                        hideSurface();
                    }
                } else {
                    // In a lecture share the speaker's own stream plays, whether or not they are
                    // the sharer.
                    showMobileHead();
                    if (TextUtils.isEmpty(mem.liveInfo.url)) {
                        videoView.stopVideo();
                        videoView.resetView();
                        memoView.setText(R.string.app_conf_share_live_url_not_found);
                    } else {
                        setCameraOpen(mem.getStreamId());
                        videoView.setScaleEnabled(true);
                    }
                    hideSurface();
                }
            } else if (conf.isCameraShowing(mem)) {
                showMobileHead();
                setCameraOpen(mem.getStreamId());
                // Camera streams play with scaling off, while the shared streams above turn it on.
                videoView.setScaleEnabled(false);
                hideSurface();
            } else {
                // Remote member without a camera showing: avatar only.
                showMobileHead();
                videoView.stopVideo();
                videoView.resetView();
                hideSurface();
            }
        } else {
            // Reached when even the local user is missing or offline after the fallback.
            showDefaultHead();
            videoView.showMemHeadPlaceholder();
            videoView.resetView();
            hideSurface();
        }
    }

    @Override
    public void setConfWhileChangeViewMode(ConfInfo conf) {
        super.setConfWhileChangeViewMode(conf);
        // After the base handling, a full setConf reruns the speaker choice and preview placement
        // for the new mode.
        setConf(conf);
    }

    @Override
    public void setSrsCameraView(SrsCameraView srsCameraView) {
        super.setSrsCameraView(srsCameraView);
        OnLongClickListener longClickListener = new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (ImmersiveVideoPannel.this.longClickCallback != null) {
                    ImmersiveVideoPannel.this.longClickCallback.onLongClick(AccountData.getInstance().getBindphonenumber());
                }
                return false;
            }
        };
        // Stored for setConf, which attaches it to the embedded preview. It reports the local
        // user's number because the preview shows the local camera.
        videoClickListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ImmersiveVideoPannel.this.itemClickCallback != null) {
                    ImmersiveVideoPannel.this.itemClickCallback.onItemClick(AccountData.getInstance().getBindphonenumber());
                }
            }
        };
    }


}
