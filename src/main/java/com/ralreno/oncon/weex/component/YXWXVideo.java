/*
 * Wraps a PLVideoView as a Weex component that plays a stream URL supplied through component
 * properties and reports playback to the page as events. initComponentHostView builds the view
 * once, with a centered buffering spinner, an empty media controller, and prepare and error
 * listeners. setProperty then stores the URL under "rtmpUrl" and drives play, pause and stop under
 * "playStatus". Choosing "play" only hands the URL to the player; playback actually starts in the
 * prepared listener, which also fires the "play" event. Activity pause and destroy pause or stop
 * the player and fire "pause" or "finish" themselves.
 */
package com.ralreno.oncon.weex.component;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;

import com.pili.pldroid.player.AVOptions;
import com.pili.pldroid.player.IMediaController;
import com.pili.pldroid.player.PLOnErrorListener;
import com.pili.pldroid.player.PLOnPreparedListener;
import com.pili.pldroid.player.widget.PLVideoView;
import com.ralreno.core.util.Log;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXVContainer;
import com.taobao.weex.utils.WXUtils;

public class YXWXVideo extends WXComponent<PLVideoView> {

    public final String Tag = "YXWXVideoComponent";
    public WXSDKInstance minstance;
    public PLVideoView videoview;
    public String src;
    public ProgressBar mProgressBar;
    /**
     * These final fields are compile-time constants, which lets setProperty use them as switch
     * case labels; without final the switch would not compile. The last four serve both as
     * playStatus values and as the event names passed to fireEvent.
     */
    public final String RtmpUrl = "rtmpUrl";
    public final String PlayStatus = "playStatus";
    public final String Play = "play";
    public final String Pause = "pause";
    public final String Finish = "finish";
    public final String Fail = "fail";

    public YXWXVideo(WXSDKInstance instance, WXVContainer wxvContainer, int i, BasicComponentData basicComponentData) {
        super(instance, wxvContainer, i, basicComponentData);
        this.minstance = instance;
    }

    public YXWXVideo(WXSDKInstance instance, WXVContainer wxvContainer, BasicComponentData basicComponentData) {
        super(instance, wxvContainer, basicComponentData);
        this.minstance = instance;
    }

    @Override
    public void onActivityDestroy() {
        if (null != videoview) {
            videoview.stopPlayback();
        }
        // The finish event fires even when the host view was never created, so the page still
        // hears of the teardown.
        fireEvent(Finish);
        super.onActivityDestroy();
    }

    @Override
    public void onActivityPause() {
        if (null != videoview) {
            videoview.pause();
        }
        // Pause is fired here whether or not anything was playing, unlike the playStatus pause
        // path, which fires only when isPlaying is true.
        fireEvent(Pause);
        Log.debug(Tag, "videoview暂停");
        super.onActivityPause();
    }


    /**
     * 设置属性
     */
    @Override
    public boolean setProperty(String key, Object param) {
        Log.debug(Tag, key + "-----" + param.toString());

        switch (key) {
            case RtmpUrl:
                src = WXUtils.getString(param, null);
                Log.debug(Tag, src);
                // Storing the URL does not start loading, so rtmpUrl has to be set before a
                // playStatus of "play" arrives.
                return true;
            case PlayStatus:
                switch (WXUtils.getString(param, null)) {
                    case Pause:
                        if (videoview.isPlaying()) {
                            videoview.pause();
                            fireEvent(Pause);
                            Log.debug(Tag, "载入地址" + src + " 暂停播放");
                        }
                        break;
                    case Play:
                        // With no URL stored, "play" only logs and the player stays idle.
                        // setVideoPath starts preparation, and the onPrepared listener below then
                        // calls start and fires the play event.
                        if (null != src)
                            videoview.setVideoPath(src);
                        Log.debug(Tag, "载入地址" + src + " 开始缓冲");
                        break;
                    case Finish:
                        videoview.stopPlayback();
                        fireEvent(Finish);
                        break;
                    // "fail" is accepted but does nothing. Unknown values also fall through and
                    // still return true, so they never reach the superclass.
                    case Fail:
                        break;
                    default:
                }


                return true;

        }
        // Keys other than the two handled above go to WXComponent's own property handling.
        return super.setProperty(key, param);

    }


    @Override
    public PLVideoView initComponentHostView(@NonNull Context context) {
        videoview = new PLVideoView(context);
        AVOptions options = new AVOptions();
        options.setString("dns-server", "127.0.0.1");

        //create a progress bar
        mProgressBar = new ProgressBar(context);
        // Gravity is set a few lines down on this same params object after it is attached, so the
        // spinner ends up centered.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams( //添加居中
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        mProgressBar.setLayoutParams(params);
        params.gravity = Gravity.CENTER;
        videoview.setBufferingIndicator(mProgressBar);


        // The options built above are applied here, before setProperty can pass any path to the
        // player.
        videoview.setAVOptions(options);

        // Every method is empty and isShowing reports false, so no playback controls appear; the
        // page controls playback only through playStatus.
        videoview.setMediaController(new IMediaController() {
            @Override
            public void hide() {
            }

            @Override
            public boolean isShowing() {
                return false;
            }

            @Override
            public void setAnchorView(View view) {
            }

            @Override
            public void setEnabled(boolean enabled) {
            }

            @Override
            public void setMediaPlayer(MediaPlayerControl player) {
            }

            @Override
            public void show() {
            }

            @Override
            public void show(int timeout) {
            }
        });

        videoview.setOnPreparedListener(new PLOnPreparedListener() {
            @Override
            public void onPrepared(int prepareTime) {
                // Playback starts as soon as preparation ends; prepareTime is the number of
                // milliseconds preparation took, as shown in the log line.
                videoview.start();
                fireEvent(Play);
                Log.debug(Tag, "准备函数" + "--" + "准备了" + prepareTime + "ms，播放状态" + String.valueOf(videoview.getPlayerState()));

            }
        });

        videoview.setOnErrorListener(new PLOnErrorListener() {
            @Override
            public boolean onError(int i) {
                if (null != videoview) {
                    // The player is stopped before the fail event fires. Another "play" status is
                    // needed to load the stored URL again.
                    videoview.stopPlayback();
                }
                fireEvent(Fail);
                return false;
            }
        });
        return videoview;
    }

}
