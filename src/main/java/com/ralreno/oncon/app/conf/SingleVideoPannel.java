/*
 * Shows one conference member in a screen-wide square area, using the same layout and placement
 * steps as the immersive panel but with a simpler speaker choice that defaults to the local user.
 * setConf takes a ConfInfo, resolves the speaker with a fallback to the local user, then plays
 * that member's camera stream, embeds a local camera preview in rootLayout, or shows an avatar.
 * initViews must run before setConf because setConf uses the views and screen width it sets.
 * setSrsCameraView provides the listener attached to the embedded preview. The avatar cover is
 * hidden at setup, and both head methods keep it hidden.
 */
package com.ralreno.oncon.app.conf;

import android.app.Activity;
import android.content.Context;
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
import com.ralreno.oncon.data.AccountData;

import net.ossrs.yasea.SrsCameraView;

import unnamed.CircleManager;
import unnamed.ConfInfo;
import unnamed.ConfMember;

public class SingleVideoPannel extends VideoPannelBase {

    /**
     * Status line. setConf clears it on each call and fills it when a share has no live URL.
     */
    public TextView memoView;

    public FrameLayout rootLayout;

    public VideoView videoView;

    /**
     * Square, centered params built in initViews for adding a preview to rootLayout.
     */
    public FrameLayout.LayoutParams videoLayoutParams;
    /**
     * Assigned only in setSrsCameraView, so it is null until then.
     */
    public View.OnClickListener videoClickListener;
    public int screenWidth;

    public SingleVideoPannel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SingleVideoPannel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    /**
     * Leaves an already active player alone when the URL is unchanged, so repeated setConf passes
     * don't restart the stream. url must be non-null.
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
    public void initViews() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Inflates into this panel, so the findViewById calls below search its new children.
        inflater.inflate(R.layout.app_conf_video_pannel2, this);

        rootLayout = (FrameLayout) findViewById(R.id.video_pannel2_root);

        videoView = (VideoView) findViewById(R.id.videoView);
        videoView.videoRoot.setBackgroundColor(getResources().getColor(R.color.app_conf_bg));
        CircleManager.getInstance().init();
        // Both listeners read videoView.mobile at event time, so they report the member shown at
        // that moment.
        videoView.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (SingleVideoPannel.this.longClickCallback != null) {
                    SingleVideoPannel.this.longClickCallback.onLongClick(SingleVideoPannel.this.videoView.mobile);
                }
                // An unconsumed long press lets the click listener still fire on release.
                return false;
            }
        });
        videoView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SingleVideoPannel.this.itemClickCallback != null) {
                    SingleVideoPannel.this.itemClickCallback.onItemClick(SingleVideoPannel.this.videoView.mobile);
                }
            }
        });
        // The cover is hidden once here. onStart and onPause leave it alone, and the head methods
        // keep it hidden.
        videoView.memHeadView.cover.setVisibility(View.GONE);

        videoView.memHeadView.head.customSize = true;
        videoView.memHeadView.head.getLayoutParams().width = getResources().getDimensionPixelSize(R.dimen.dp80);
        videoView.memHeadView.head.getLayoutParams().height = getResources().getDimensionPixelSize(R.dimen.dp80);

        memoView = (TextView) findViewById(R.id.memo);

        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) getContext()).getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        // For example, a 1080px-wide screen gives a 1080x1080 centered area.
        videoLayoutParams = new FrameLayout.LayoutParams(screenWidth, screenWidth);
        videoLayoutParams.gravity = Gravity.CENTER;
    }

    @Override
    public void onDestroy() {
        Log.info("------------------VideoPannel2.onDestroy");
        // Errors from resetView are logged, not thrown, so teardown continues.
        try {
            videoView.resetView();
        } catch (Throwable t) {
            Log.error(t);
        }
    }

    @Override
    public void onStart() {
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
    }

    /**
     * Squares the phone-camera preview to screenWidth only while rootLayout is its parent, writing
     * the fields only when they differ.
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
        // The integer division runs first: 1080 gives 67 × 9 = 603 rather than 607.5.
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
     * Shrinks the preview to 1x1 px, keeping it attached to rootLayout, when a remote stream or
     * avatar should show.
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
        // Rebinds the avatar only on a member change or when a default head is up.
        if (!conf.currentSpeaker.equals(videoView.mobile) || videoView.isDefaultHead) {
            videoView.setMobile(conf.getMember(conf.currentSpeaker));
        }
        videoView.memHeadView.cover.setVisibility(GONE);
    }

    public final void showDefaultHead() {
        // Rebinds the default head only on a member change or when a real avatar is up.
        if (!conf.currentSpeaker.equals(videoView.mobile) || !videoView.isDefaultHead) {
            videoView.setMobileDefaultHead(conf.getMember(conf.currentSpeaker));
        }
        videoView.memHeadView.cover.setVisibility(GONE);
    }

    @Override
    public void setConf(ConfInfo conf) {
        super.setConf(conf);
        memoView.setText("");

        // An empty speaker becomes the local user, so the local user is the default here.
        if (TextUtils.isEmpty(conf.currentSpeaker)) {
            conf.setCurrentSpeaker(AccountData.getInstance().getBindphonenumber());
        }
        // Any change of shown member releases the player first, for example moving from B to C or
        // from B to the local user.
        if (!TextUtils.isEmpty(videoView.mobile) && !videoView.mobile.equals(conf.currentSpeaker)) {
            videoView.resetView();
        }
        ConfMember mem = conf.getMember(conf.currentSpeaker);
        // A missing or offline speaker falls back to the local user, and the lookup is repeated.
        if (mem == null || !mem.isOnline()) {
            conf.setCurrentSpeaker(AccountData.getInstance().getBindphonenumber());
        }
        mem = conf.getMember(conf.currentSpeaker);
        if (mem != null && mem.isOnline()) {
            // This branch runs when the conference is audio-only; it then
            // shows an avatar rather than video.
            if (conf.isAudioOnly()) {
                showMobileHead();
                videoView.showMemHeadPlaceholder();
                videoView.resetView();
            } else if (mem.userId.equals(AccountData.getInstance().getBindphonenumber())) {
                // Local speaker while controlPannel.sharing is set: the video frame is shown with
                // no preview embedded.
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
                    showMobileHead();
                    videoView.stopVideo();
                    videoView.resetView();
                }
            } else if (conf.isSharing() && mem.userId.equals(conf.shareUserId)) {
                showMobileHead();
                if (TextUtils.isEmpty(mem.liveInfo.url)) {
                    videoView.stopVideo();
                    videoView.resetView();
                    memoView.setText(R.string.app_conf_share_live_url_not_found);
                } else {
                    setCameraOpen(mem.getCameraId());
                    videoView.setScaleEnabled(true);
                }
                hideSurface();
            } else if (conf.isCameraShowing(mem)) {
                showMobileHead();
                // Camera streams play with scaling off, unlike the shared stream above.
                setCameraOpen(mem.getCameraId());
                videoView.setScaleEnabled(false);
                hideSurface();
            } else {
                // Member with no camera showing, or a non-sharer during a share: avatar only, with
                // playback stopped.
                showMobileHead();
                videoView.stopVideo();
                videoView.resetView();
                hideSurface();
            }
        } else {
            // Reached when even the local user is missing or offline.
            showDefaultHead();
            videoView.showMemHeadPlaceholder();
            videoView.resetView();
            hideSurface();
        }
    }

    @Override
    public void setConfWhileChangeViewMode(ConfInfo conf) {
        super.setConfWhileChangeViewMode(conf);
        // A full setConf reruns the speaker choice and preview placement for the new mode.
        setConf(conf);
    }

    @Override
    public void setSrsCameraView(SrsCameraView srsCameraView) {
        super.setSrsCameraView(srsCameraView);
        OnLongClickListener longClickListener = new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (SingleVideoPannel.this.longClickCallback != null) {
                    SingleVideoPannel.this.longClickCallback.onLongClick(AccountData.getInstance().getBindphonenumber());
                }
                return false;
            }
        };
        // setConf attaches this listener to the embedded preview; it reports the local user's
        // number.
        videoClickListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SingleVideoPannel.this.itemClickCallback != null) {
                    SingleVideoPannel.this.itemClickCallback.onItemClick(AccountData.getInstance().getBindphonenumber());
                }
            }
        };
    }


}
