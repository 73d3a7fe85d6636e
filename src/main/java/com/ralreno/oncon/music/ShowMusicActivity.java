/*
 * Shows the song held by ActivityCollector, with the play button hidden and the send button
 * relabelled as stop. The cover comes from the local cache. If it is not cached and a picture path
 * is known, ImageLoader4 downloads it into that cache. A receiver turns the "preparing" and
 * "stoped" broadcasts into handler messages 1 and 0 for ShowHandler, which reaches the send button
 * through the static getter.
 */
package com.ralreno.oncon.music;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralreno.oncon.R;
import com.ralreno.oncon.activity.BaseActivity;
import com.ralreno.oncon.widget.TitleView;

import java.io.File;

import unnamed.ActivityCollector;
import unnamed.FriendCircleConstants;
import unnamed.ImLifecycleManager;
import unnamed.ImageLoader4;
import unnamed.ShowBackClickListener;
import unnamed.ShowHandler;
import unnamed.ShowSendClickListener;
import unnamed.StringUtils2;

public class ShowMusicActivity extends BaseActivity {
    private TitleView titleView;
    private ImageView coverImage;
    private ImageView playButton;
    private TextView songNameView;
    private TextView singerView;
    private TextView sendButton;
    /**
     * Cache file name made of "large_" plus the song id; initViews builds the cover path from it.
     */
    private String imageFileName;

    private PlaybackStateReceiver receiver;
    private Handler handler = new ShowHandler(this);

    /**
     * Static getters let ShowHandler and the click listeners reach the handler and the send
     * button.
     */
    public static Handler getHandler(ShowMusicActivity activity) {
        return activity.handler;
    }

    public static TextView getSendButton(ShowMusicActivity activity) {
        return activity.sendButton;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImLifecycleManager.getInstance().init();

        // The receiver is registered before the layout is set and stays registered until onDestroy
        // removes it.
        registerPlaybackReceiver();

        setContentLayout();
        findViews();
        initViews();
        bindListeners();
    }

    /**
     * 注册播放广播
     */
    public void registerPlaybackReceiver() {
        receiver = new PlaybackStateReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("buffering");
        filter.addAction("error"); // 播放状态
        filter.addAction("playing"); // 播放状态
        filter.addAction("preparing"); // 准备
        filter.addAction("stoped"); // 停止
        registerReceiver(receiver, filter);
    }

    /**
     * 设置contentview
     */
    public void setContentLayout() {
        setContentView(R.layout.activity_music_send);
    }

    /**
     * 加载views
     */
    public void findViews() {
        titleView = (TitleView) findViewById(R.id.music_send_title);
        coverImage = (ImageView) findViewById(R.id.music_send_pic);
        playButton = (ImageView) findViewById(R.id.music_send_play);
        songNameView = (TextView) findViewById(R.id.music_send_songname);
        singerView = (TextView) findViewById(R.id.music_send_singer);
        sendButton = (TextView) findViewById(R.id.music_send_send);
    }

    /**
     * 初始化views
     */
    public void initViews() {
        titleView.setTitle(getString(R.string.app_name));
        songNameView.setText(ActivityCollector.getInstance().getSongName());
        singerView.setText(ActivityCollector.getInstance().getSinger());
        playButton.setVisibility(View.GONE);
        sendButton.setText(getString(R.string.music_stop));
        // For song id 42 the cache path is musicImageDir + "large_42".
        imageFileName = "large_" + ActivityCollector.getInstance().getSongId(); // 图片地址
        File path = new File(FriendCircleConstants.musicImageDir + imageFileName);
        File parentFile = path.getParentFile();
        // Creates the cache directory if it is missing, so the downloader has a place to write the
        // file.
        if (!parentFile.exists()) {
            parentFile.mkdirs();
        }
        // A cached cover is decoded directly. Otherwise it is downloaded only when a picture path
        // is known; with no path the default image stays.
        if (path.exists()) {
            Bitmap bm = BitmapFactory.decodeFile(FriendCircleConstants.musicImageDir
                    + imageFileName);
            coverImage.setImageBitmap(bm);
        } else {
            if (!StringUtils2.isEmpty(ActivityCollector.getInstance().getPicPath())) {
                // The picture path is appended to a fixed media host prefix. The download target
                // is the same cache path, so later visits read the cover locally.
                ImageLoader4.loadImage(this, "http://media2.example/" + ActivityCollector.getInstance().getPicPath(),
                        FriendCircleConstants.musicImageDir + imageFileName, R.id.music_send_pic,
                        coverImage);
            }
        }
    }

    /**
     * 绑定各种监听器
     */
    public void bindListeners() {
        // 绑定发送监听器
        sendButton.setOnClickListener(new ShowSendClickListener(this));
        titleView.setLeftImageOnClickListener(new ShowBackClickListener(this));
    }

    /*
     * (non-Javadoc)
     * @see android.app.Activity#onDestroy()
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receiver);
    }

    class PlaybackStateReceiver extends BroadcastReceiver {
        private PlaybackStateReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Only preparing and stoped reach the handler, as messages 1 and 0; buffering, error
            // and playing are received and ignored.
            if (intent.getAction().equals("buffering")) {

            } else if (intent.getAction().equals("error")) {

            } else if (intent.getAction().equals("playing")) {

            } else if (intent.getAction().equals("preparing")) {
                handler.sendEmptyMessage(1);
            } else if (intent.getAction().equals("stoped")) {
                handler.sendEmptyMessage(0);
            }
        }
    }

}
