/*
 * Shows one conference member's tile: a PLDroidPlayer video surface with an avatar cover, a
 * loading indicator, a name, status texts and a lock icon. Every constructor calls initViews,
 * which inflates the layout, finds the children, builds the gesture helper and then calls
 * initPlayer to register the listener fields with the player. Callers then pick a state:
 * setCameraOpen plays a URL, while showCameraClosed, showSharingState and the placeholder methods
 * hide the surface and pause. Player callbacks reach the views through uiHandler, and videoUrl
 * gates pause and stop so they act only after a URL has been played.
 */
package com.ralreno.oncon.app.conf;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.pili.pldroid.player.AVOptions;
import com.pili.pldroid.player.PLOnAudioFrameListener;
import com.pili.pldroid.player.PLOnBufferingUpdateListener;
import com.pili.pldroid.player.PLOnCompletionListener;
import com.pili.pldroid.player.PLOnErrorListener;
import com.pili.pldroid.player.PLOnInfoListener;
import com.pili.pldroid.player.PLOnPreparedListener;
import com.pili.pldroid.player.PLOnVideoFrameListener;
import com.pili.pldroid.player.PLOnVideoSizeChangedListener;
import com.pili.pldroid.player.widget.PLVideoView;
import com.ralreno.core.util.Log;
import com.ralreno.oncon.R;
import com.ralreno.oncon.application.MyApplication;

import net.ossrs.yasea.Constants;

import unnamed.AppConfig;
import unnamed.ConfMember;
import unnamed.GestureHelper;
import unnamed.NetworkUtil;

public class VideoView extends FrameLayout {



    public static final String externalStorageDir = Environment.getExternalStorageDirectory().getAbsolutePath();
    /**
     * Set in the static block and used as the tag for every player log line in this class.
     */
    public static String logTag;
    /**
     * Holds the member number last set by setMobile or setMobileDefaultHead, and is also stored as
     * the view's R.id.mobile tag. It is empty when there is no member.
     */
    public String mobile = "";

    static {
        String playerDir = externalStorageDir + "/PLDroidPlayer";
        logTag = "PLDroidPlayer";
    }



    // 视频
    public PLVideoView videoView;
    public FrameLayout videoRoot;
    public FrameLayout videoContainer;
    /**
     * Empty until playVideo gets a non-empty URL, and empty again after stopVideo. While it is
     * empty, pausePlayback and stopVideo do nothing.
     */
    public String videoUrl = "";

    // 头像
    public MemHeadView memHeadView;
    /**
     * True after setMobileDefaultHead and false after setMobile.
     */
    public boolean isDefaultHead = false;

    // Loading View
    public View loadingView;

    // 名称
    public TextView nameText;

    // 摄像头关闭提示
    public TextView cameraClosedText;

    // 屏幕共享提示
    public TextView sharingText;

    // 手势处理
    public GestureHelper gestureHelper;

    // 网络监听
    public NetworkUtil networkHelper;

    // 锁定图标
    public ImageView lockIcon;

    // 小/大 模式
    public boolean isBigMode = false;



    /**
     * 界面UI更新Handler
     */
    public UiHandler uiHandler = new UiHandler();
    /**
     * Created by a field initializer with the no-argument Handler constructor, so it runs on the
     * looper of the thread that constructs the view. Player callbacks post here instead of
     * touching views directly. Message 1001 hides the avatar cover and the loading view, and 1002
     * shows both.
     */
    public class UiHandler extends Handler{
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 1001:
                    memHeadView.setVisibility(View.GONE);
                    loadingView.setVisibility(View.GONE);

                    break;
                case 1002:
                    memHeadView.setVisibility(View.VISIBLE);
                    loadingView.setVisibility(View.VISIBLE);

                    break;
            }

        }
    }



    /**
     * 播放错误监听
     */
    public PLOnErrorListener errorListener = new PLOnErrorListener() {
        @Override
        public boolean onError(int errorCode) {
            Log.e(logTag, "Error happened, errorCode = " + errorCode);
            // Returns false only for -3 while the device has no network connection. Every other
            // code, including -3 with a connection, returns true.
            switch (errorCode) {
                case -3:
                    // networkHelper is created on the first -3 and kept. The connectivity check
                    // below uses the static method, not this instance.
                    if( networkHelper == null){
                        networkHelper = new NetworkUtil(MyApplication.getInstance());
                    }
                    Log.e(logTag, "IO Error!");
                    if (!NetworkUtil.isNetworkConnected(MyApplication.getInstance())) {
                        return false;
                    }
                    break;
                case -2:
                    // For -2, playback is restarted on the current path with start().
                    videoView.start();
                    break;
                default:
                    break;
            }
            return true;
        }
    };

    /**
     * 播放完成监听
     */
    public PLOnCompletionListener completionListener = new PLOnCompletionListener() {
        @Override
        public void onCompletion() {
            // Like the other logging listeners below, this writes only when Constants.canLog()
            // allows it and otherwise does nothing.
            if (Constants.canLog()) {
                Log.d(logTag, "Play Completed !");
            }
        }
    };


    /**
     * 播放信息监听
     */
    public PLOnInfoListener infoListener = new PLOnInfoListener() {
        @Override
        public void onInfo(int what, int extra) {
            if (Constants.canLog()) {
                Log.d(logTag, "OnInfo, what = " + what + ", extra = " + extra);
            }
            switch (what) {
                case 200:
                    // Info code 200 sends message 1001 through uiHandler, which hides the avatar
                    // cover and the loading view that playVideo made visible. Other info codes are
                    // only logged.
                    uiHandler.sendEmptyMessage(1001);
                    break;
            }
        }
    };


    /**
     * 缓冲监听
     */
    public PLOnBufferingUpdateListener bufferingListener = new PLOnBufferingUpdateListener() {
        @Override
        public void onBufferingUpdate(int percent) {
            if (Constants.canLog()) {
                Log.d(logTag, "onBufferingUpdate: " + percent);
            }
        }
    };

    /**
     * 视频大小改变监听
     */
    public PLOnVideoSizeChangedListener videoSizeListener = new PLOnVideoSizeChangedListener() {
        @Override
        public void onVideoSizeChanged(int width, int height) {
            if (Constants.canLog()) {
                Log.d(logTag, "onVideoSizeChanged: width = " + width + ", height = " + height);
            }
        }
    };

    /**
     * 视频帧监听
     */
    public PLOnVideoFrameListener videoFrameListener = new PLOnVideoFrameListener() {
        @Override
        public void onVideoFrameAvailable(byte[] data, int size, int width, int height, int format, long ts) {
            if (Constants.canLog()) {
                Log.d(logTag, "onVideoFrameAvailable: " + size + ", " + width + " x " + height
                        + ", " + format + ", " + ts);
            }
        }
    };

    /**
     * 播放就绪监听
     */
    public PLOnPreparedListener preparedListener = new PLOnPreparedListener() {
        @Override
        public void onPrepared(int preparedTime) {
            if (Constants.canLog()) {
                Log.d(logTag, "mOnPreparedListener: " + preparedTime);
            }
        }
    };


        /**
     * 音频帧数据监听
     */
    public PLOnAudioFrameListener audioFrameListener = new PLOnAudioFrameListener() {
        @Override
        public void onAudioFrameAvailable(byte[] data, int size, int samplerate, int channels, int datawidth, long ts) {
            if (Constants.canLog()) {
                Log.d(logTag, "onAudioFrameAvailable: " + size + ", " + samplerate + ", "
                        + channels + ", " + datawidth + ", " + ts);
            }
        }
    };

    private void setPosition(int position) {
        videoView.setVerticalScrollbarPosition(position);
    }

    /**
     * 初始化播放器
     */
    public final void initPlayer() {
        // Hands loadingView and memHeadView to the player as its buffering indicator and cover
        // view, alongside the manual visibility changes in the show methods.
        videoView.setBufferingIndicator(loadingView);    // 加载界面
        videoView.setCoverView(memHeadView);    // 界面遮盖

        // 1 -> hw codec enable, 0 -> disable
        int codec = 0;

        // Built and applied once per view, from the constructor, before any playVideo call. The
        // timeout is 5 * 1000 = 5000, and cache-buffer-duration 500 sits under
        // max-cache-buffer-duration 4000.
        AVOptions options = new AVOptions();

        options.setString("dns-server", "127.0.0.1");
        options.setInteger("mediacodec", codec);
        options.setInteger("live-streaming", 1);
        options.setInteger("fast-open", 1);
        options.setInteger("open-retry-times", 5);
        options.setInteger("log-level", Constants.LOG_LIVE_LIB);
        options.setInteger("timeout", 5 * 1000);
        options.setInteger("cache-buffer-duration", 500);
        options.setInteger("max-cache-buffer-duration", 4000);

        videoView.setAVOptions(options);

        // Set some listeners
        videoView.setOnInfoListener(infoListener);
        // The listener fields already hold instances here, because Java runs field initializers
        // before the constructor body that calls initViews and then initPlayer.
        videoView.setOnPreparedListener(preparedListener);
        videoView.setOnVideoSizeChangedListener(videoSizeListener);
        videoView.setOnBufferingUpdateListener(bufferingListener);
        videoView.setOnCompletionListener(completionListener);
        videoView.setOnErrorListener(errorListener);

        videoView.setOnVideoFrameListener(videoFrameListener);
        videoView.setOnAudioFrameListener(audioFrameListener);

        videoView.setLooping(false);
        videoView.setDisplayAspectRatio(1);

        // Touch events on the surface go to gestureHelper. setOnClickListener and setScaleEnabled
        // configure it later.
        videoView.getSurfaceView().setOnTouchListener(gestureHelper);
    }

    /**
     * Guarded on videoUrl, so calling this before any playVideo, or after stopVideo, leaves the
     * player untouched.
     */
    public void pausePlayback() {
        if( !TextUtils.isEmpty(videoUrl)){
            videoView.pause();
        }
    }

    /**
     * 显示MemHead占位
     */
    public void showMemHeadPlaceholder(){
        cameraClosedText.setVisibility(GONE);
        sharingText.setVisibility(GONE);
        if( loadingView.getVisibility() == VISIBLE){
            loadingView.setVisibility(GONE);
        }
        if( memHeadView.getVisibility() == GONE ){
            memHeadView.setVisibility(VISIBLE);
        }
        // The surface is made INVISIBLE rather than GONE, so it keeps its place in the layout
        // while the avatar covers the tile. Playback is paused, not stopped, so videoUrl is kept.
        videoView.getSurfaceView().setVisibility(INVISIBLE);
        pausePlayback();
    }

    /**
     * Produces the same overlay state as showMemHeadPlaceholder: both status texts and the loading
     * view hidden, avatar shown, surface invisible, playback paused.
     */
    public void resetView(){
        cameraClosedText.setVisibility(GONE);
        sharingText.setVisibility(GONE);
        if( loadingView.getVisibility() == VISIBLE){
            loadingView.setVisibility(GONE);
        }
        if( memHeadView.getVisibility() == GONE ){
            memHeadView.setVisibility(VISIBLE);
        }
        videoView.getSurfaceView().setVisibility(INVISIBLE);
        pausePlayback();
    }



    /**
     * The member's camera is off: the avatar with the "camera closed" text.
     */
    public void showCameraClosed(){
        // Differs from the placeholder only in showing cameraClosedText. sharingText is hidden, so
        // only one status text is visible.
        cameraClosedText.setVisibility(VISIBLE);
        sharingText.setVisibility(GONE);
        if( loadingView.getVisibility() == VISIBLE){
            loadingView.setVisibility(GONE);
        }
        if( memHeadView.getVisibility() == GONE ){
            memHeadView.setVisibility(VISIBLE);
        }
        videoView.getSurfaceView().setVisibility(INVISIBLE);
        pausePlayback();
    }

    /**
     * 显示屏幕分享的状态
     */
    public void showSharingState(){
        cameraClosedText.setVisibility(GONE);
        // Same as showCameraClosed, but with sharingText shown instead of cameraClosedText.
        sharingText.setVisibility(VISIBLE);
        if( loadingView.getVisibility() == VISIBLE){
            loadingView.setVisibility(GONE);
        }
        if( memHeadView.getVisibility() == GONE ){
            memHeadView.setVisibility(VISIBLE);
        }
        videoView.getSurfaceView().setVisibility(INVISIBLE);
        pausePlayback();
    }

    public void showVideoFrame(){
        // Clears the status texts, the loading view and the avatar cover. The surface visibility
        // and pause calls below match the other show methods.
        cameraClosedText.setVisibility(GONE);
        sharingText.setVisibility(GONE);
        if( loadingView.getVisibility() == VISIBLE){
            loadingView.setVisibility(GONE);
        }
        if( memHeadView.getVisibility() == VISIBLE ){
            memHeadView.setVisibility(GONE);
        }
        videoView.getSurfaceView().setVisibility(INVISIBLE);
        pausePlayback();
    }

    public void stopVideo(){
        // Acts only while a URL is set. Clearing both the field and the R.id.url tag makes a
        // repeated call a no-op.
        if( !TextUtils.isEmpty(videoUrl)) {
            videoView.stopPlayback();
            setTag(R.id.url, "");
            videoUrl = "";
        }
    }

    /**
     * 设置摄像头开启
     */
    public void setCameraOpen(String videoUrl){
        // The parameter shadows the videoUrl field, and playVideo stores it there. The surface is
        // made visible before playback starts, so an empty URL leaves the surface shown with
        // nothing playing.
        cameraClosedText.setVisibility(View.GONE);
        sharingText.setVisibility(View.GONE);
        videoView.getSurfaceView().setVisibility(View.VISIBLE);
        playVideo(videoUrl);
    }


    public void setIsInBigMode(boolean s){
        // The mode is stored first because setIsInCall and setIsMain read isBigMode to choose the
        // name color. Call this before them when switching modes.
        isBigMode = s;

        if((isBigMode = s)){
            nameText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
            nameText.setTextColor(Color.WHITE);

            cameraClosedText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
            sharingText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
            cameraClosedText.setTextColor(Color.WHITE);
            sharingText.setTextColor(Color.WHITE);

            FrameLayout.LayoutParams layoutParams = null;

            // Pushes the status texts below the avatar centre by half the head's layout height
            // plus the dp20 dimension. Example: a 120 px head with dp20 at 40 px gives 60 + 40 =
            // 100 px. If the head uses WRAP_CONTENT (-2) or MATCH_PARENT (-1), integer division
            // gives -1 or 0, so the margin is about dp20 alone.
            int marginTop = memHeadView.head.getLayoutParams().height/2+getResources().getDimensionPixelSize(R.dimen.dp20);

            // The layout params are edited in place. The cast requires both texts to sit directly
            // in a FrameLayout, otherwise it throws ClassCastException.
            layoutParams = (LayoutParams) cameraClosedText.getLayoutParams();
            layoutParams.topMargin = marginTop;
            layoutParams = (LayoutParams) sharingText.getLayoutParams();
            layoutParams.topMargin = marginTop;
        }else{
            // Small mode uses 12 dip and the panel text color for the status texts. nameText keeps
            // its current color, which setIsInCall or setIsMain set.
            nameText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);

            cameraClosedText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            sharingText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            cameraClosedText.setTextColor(getResources().getColor(R.color.app_conf_mem_pannel_text_color));
            sharingText.setTextColor(getResources().getColor(R.color.app_conf_mem_pannel_text_color));
        }
    }

    public void setIsInCall(boolean s){
        // The name color comes from a two-by-two choice of in-call and isBigMode; for example, in
        // a call in small mode gives the smallmode_incall color. Outside a call, the avatar image
        // is hidden but memHeadView stays visible, and the tile gets the same overlay reset as
        // showMemHeadPlaceholder.
        if(s){
            if( isBigMode){
                nameText.setTextColor(getResources().getColor(R.color.app_conf_videoview_bigmode_incall_name_text_color));
            }else{
                nameText.setTextColor(getResources().getColor(R.color.app_conf_videoview_smallmode_incall_name_text_color));
            }
            memHeadView.head.setVisibility(VISIBLE);
        }else{
            if( isBigMode){
                nameText.setTextColor(getResources().getColor(R.color.app_conf_videoview_bigmode_notincall_name_text_color));
            }else{
                nameText.setTextColor(getResources().getColor(R.color.app_conf_videoview_smallmode_notincall_name_text_color));
            }
            memHeadView.head.setVisibility(View.GONE);

            cameraClosedText.setVisibility(GONE);
            sharingText.setVisibility(GONE);
            if( loadingView.getVisibility() == VISIBLE){
                loadingView.setVisibility(GONE);
            }
            if( memHeadView.getVisibility() == GONE ){
                memHeadView.setVisibility(VISIBLE);
            }
            videoView.getSurfaceView().setVisibility(INVISIBLE);
            pausePlayback();
        }
    }

    public void setIsMain(boolean main){
        // nameText turns white in big mode or when main. The two status texts turn white only when
        // main and otherwise take the panel text color.
        nameText.setTextColor(isBigMode||main?
                Color.WHITE:
                getContext().getResources().getColor(R.color.app_conf_mem_pannel_text_color));
        cameraClosedText.setTextColor(main?
                Color.WHITE:
                getContext().getResources().getColor(R.color.app_conf_mem_pannel_text_color));
        sharingText.setTextColor(main?
                Color.WHITE:
                getContext().getResources().getColor(R.color.app_conf_mem_pannel_text_color));
    }

    public void setLock(boolean s){
        // With lockEnabled off nothing changes, so the icon keeps whatever visibility it has. With
        // it on, the icon is shown and its selected state carries the lock flag.
        if (AppConfig.lockEnabled) {
            lockIcon.setSelected(s);
            lockIcon.setVisibility(View.VISIBLE);
        }
    }

    public void setMobile(ConfMember member){
        // A null member loads the default avatar drawable through Glide and clears the name and
        // mobile. Otherwise the head view is given the member's mobile. In both cases the
        // R.id.mobile tag gets the same value as the mobile field.
        isDefaultHead = false;
        memHeadView.head.setVisibility(View.VISIBLE);
        nameText.setVisibility(View.VISIBLE);
        if( member == null){
            RequestOptions options = new RequestOptions().fitCenter();
            // Glide is bound to the application context, so this load is not tied to an activity's
            // lifecycle.
            Glide.with(MyApplication.getInstance()).load(R.drawable.app_conf_mem_head).apply(options).into(memHeadView.head);
            nameText.setText("");
            mobile = "";
        }else{
            memHeadView.head.setMobile(member.mobile);
            nameText.setText(member.getName());
            mobile = member.mobile;
        }
        setTag(R.id.mobile, mobile);
    }

    public void setMobileDefaultHead(ConfMember member){
        // Always shows the default drawable, even for a non-null member, and sets isDefaultHead.
        // Name and mobile fall back to empty strings for a null member.
        isDefaultHead = true;
        memHeadView.head.setVisibility(View.VISIBLE);
        nameText.setVisibility(View.VISIBLE);
        RequestOptions options = new RequestOptions().fitCenter();
        Glide.with(MyApplication.getInstance()).load(R.drawable.app_conf_mem_head).apply(options).into(memHeadView.head);
        nameText.setText(member==null?"":member.getName());
        mobile = member==null?"":member.mobile;
        setTag(R.id.mobile, mobile);
    }

    @Override
    public void setOnClickListener(@Nullable OnClickListener l) {
        super.setOnClickListener(l);
        // The same listener is also stored in gestureHelper, which receives the touches on the
        // video surface.
        gestureHelper.clickListener = l;
    }

    public void setScaleEnabled(boolean b){
        // Besides toggling scaling in gestureHelper, resets the surface's layout params to
        // MATCH_PARENT in place, replacing any size set on them.
        gestureHelper.scaleEnabled = b;
        videoView.getSurfaceView().getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        videoView.getSurfaceView().getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
    }

    public VideoView(Context context) {
        super(context);
        // Each constructor ends with initViews, so the child views and player setup exist as soon
        // as the view is built, whether inflated from XML or created in code.
        initViews();
    }

    public VideoView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public VideoView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * The four-argument FrameLayout constructor exists only from API 21, hence the TargetApi
     * annotation.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public VideoView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }


    /**
     * 将送显的surface放入视频容器并置顶
     * @param view  要显示的surface
     * @param params    显示位置
     */
    public void attachSurface(View view, LayoutParams params){
        // Null arguments and views that are not a SurfaceView are ignored.
        if( view == null) return;

        if( view instanceof SurfaceView) {
            // 将最新送显的surface添加到当前
            ViewParent parent = view.getParent();

            // There are three cases. A view already in videoContainer is only raised and params
            // are not applied. A view in another parent is moved here with params. A view with no
            // parent is added with params. Every path ends by raising the view and setting both
            // z-order flags.
            if (parent != null) {
                if (parent == videoContainer) {
                    // 新view父节点不空且是当前节点，重用
                    view.bringToFront();
                    ((SurfaceView)view).setZOrderOnTop(true);
                    ((SurfaceView)view).setZOrderMediaOverlay(true);
                } else {
                    // 移除旧父节点，添加到当前新父节点
                    ((ViewGroup) parent).removeView(view);
                    // removeView must come first, because addView on a view that still has a
                    // parent throws IllegalStateException.
                    videoContainer.addView(view, params);

                    view.bringToFront();
                    ((SurfaceView)view).setZOrderOnTop(true);
                    ((SurfaceView)view).setZOrderMediaOverlay(true);
                }
            } else {
                // 将送显的surface直接添加到当前
                videoContainer.addView(view, params);

                view.bringToFront();
                ((SurfaceView)view).setZOrderOnTop(true);
                ((SurfaceView)view).setZOrderMediaOverlay(true);
            }
        }
    }


    /**
     * 初始化视图
     */
    public final void initViews(){
        // Inflates into this frame, so the children below are found under it. The casts require
        // the layout's views to be of these types.
        LayoutInflater.from(getContext()).inflate(R.layout.app_conf_video_view, this);

        videoRoot = (FrameLayout) findViewById(R.id.video_root);
        videoContainer = (FrameLayout) findViewById(R.id.video_container);

        videoView = (PLVideoView) findViewById(R.id.video);
        memHeadView = (MemHeadView) findViewById(R.id.memhead);
        loadingView =  findViewById(R.id.loading);
        nameText =  (TextView) findViewById(R.id.name);
        cameraClosedText = (TextView) findViewById(R.id.cameraClosed);
        sharingText = (TextView) findViewById(R.id.sharing);
        lockIcon = (ImageView) findViewById(R.id.lock);

        // gestureHelper wraps the player's surface and must exist before initPlayer runs, because
        // initPlayer installs it as that surface's touch listener. Reversing these two lines would
        // register a null listener.
        gestureHelper = new GestureHelper(videoView.getSurfaceView());
        initPlayer();

    }

    /**
     * 播放视频
     * @param videoUrl 视频地址
     */
    public void playVideo(String videoUrl){
        // An empty URL returns before any state changes, so loadingView and videoUrl stay as they
        // were.
        if( TextUtils.isEmpty(videoUrl)) return;
        // loadingView stays shown until info code 200 sends message 1001 through uiHandler.
        loadingView.setVisibility(View.VISIBLE);
        videoView.setVideoPath(videoUrl);
        // Stored before start so that pausePlayback and stopVideo act on this stream.
        this.videoUrl = videoUrl;
        videoView.start();
    }
}
