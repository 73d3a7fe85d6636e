/*
 * Shows one chosen song, lets the user play a preview and lets them send it. onCreate reads
 * songId, songName and singer from the launching intent, starts fetching song details on a
 * background thread when an id is present, and registers a receiver for the playback broadcasts.
 * The views show the cached cover and a play or stop icon. The click listeners, the handler and
 * SongInfoListener all hold this activity and work on its fields through the static accessors.
 * Playback broadcasts become handler messages, and closing the screen stops any playback still
 * running.
 */
package com.ralreno.oncon.music;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralreno.oncon.R;
import com.ralreno.oncon.application.MyApplication;
import com.ralreno.oncon.widget.TitleView;

import java.io.File;

import unnamed.FriendCircleConstants;
import unnamed.ApiRequest;
import unnamed.ApiHelper;
import unnamed.ImLifecycleManager;
import unnamed.NetworkChecker;
import unnamed.PlaybackHandler;
import unnamed.PlaybackTask;
import unnamed.SendBackClickListener;
import unnamed.MusicSendClickListener;
import unnamed.SendPlayClickListener;
import unnamed.SongInfo;
import unnamed.SongInfoListener;
import unnamed.SongInfoTask;
import unnamed.StringUtils2;

public class SendMusicActivity extends Activity {
    private ApiRequest musicController; // 音乐控制器
    private NetworkChecker networkHelper; // 网络帮助工具
    private TitleView titleView; // 头部栏
    private ImageView coverImage; // 封面
    private TextView songNameView; // 歌名
    private TextView singerView; // 歌手名
    private TextView sendButton; // 发送按钮
    private ImageView playButton; // 播放按钮
    private Handler handler = new PlaybackHandler(this);
    private String songId; // 歌曲id
    private String songName; // 歌曲名
    private String singer; // 歌手姓名
    public String defaultText;
    /**
     * Song details fetched in the background; null until setSender stores them.
     */
    private SongInfo sender; // 歌曲详情信息
    /**
     * Both flags start false, and nothing in this file changes them except the static setters.
     */
    private boolean buffering = false; // 是否正在加载歌曲
    private boolean sending = false; // 是否正在发送
    /**
     * Passed to the ApiRequest built in loadIntentData, so that request's results go to
     * SongInfoListener.
     */
    private ApiHelper.ApiCallback playerListener = new SongInfoListener(this); // 获取歌曲实例监听器
    PlaybackStateReceiver receiver;

    /**
     * Static accessors give the listener, handler and task classes that hold this activity access
     * to its private fields; each setter returns the value it stores.
     */
    public static ApiRequest setMusicController(SendMusicActivity activity, ApiRequest musicController) {
        activity.musicController = musicController;
        return musicController;
    }

    public static SongInfo setSender(SendMusicActivity activity, SongInfo sender) {
        activity.sender = sender;
        return sender;
    }

    public static NetworkChecker setNetworkHelper(SendMusicActivity activity, NetworkChecker networkHelper) {
        activity.networkHelper = networkHelper;
        return networkHelper;
    }

    public static String setSinger(SendMusicActivity activity, String singer) {
        activity.singer = singer;
        return singer;
    }

    public static boolean isBuffering(SendMusicActivity activity) {
        return activity.buffering;
    }

    public static boolean setBuffering(SendMusicActivity activity, boolean buffering) {
        activity.buffering = buffering;
        return buffering;
    }

    public static SongInfo getSender(SendMusicActivity activity) {
        return activity.sender;
    }

    /**
     * Lets helpers start playback through the private startPlayback.
     */
    public static void startPlayback(SendMusicActivity activity, String url) {
        activity.startPlayback(url);
    }

    public static boolean setSending(SendMusicActivity activity, boolean sending) {
        activity.sending = sending;
        return sending;
    }

    public static String getSinger(SendMusicActivity activity) {
        return activity.singer;
    }

    public static boolean isSending(SendMusicActivity activity) {
        return activity.sending;
    }

    public static String getSongId(SendMusicActivity activity) {
        return activity.songId;
    }

    public static String getSongName(SendMusicActivity activity) {
        return activity.songName;
    }

    public static NetworkChecker getNetworkHelper(SendMusicActivity activity) {
        return activity.networkHelper;
    }

    public static ApiRequest getMusicController(SendMusicActivity activity) {
        return activity.musicController;
    }

    public static Handler getHandler(SendMusicActivity activity) {
        return activity.handler;
    }

    public static ImageView getCoverImage(SendMusicActivity activity) {
        return activity.coverImage;
    }

    public static ImageView getPlayButton(SendMusicActivity activity) {
        return activity.playButton;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The lifecycle manager is set up first, because initViews and onDestroy later read its
        // musicService.
        ImLifecycleManager.getInstance().init();
        // Intent data is read before the layout is set, so initViews already has the name, singer
        // and songId for the cover.
        loadIntentData();
        setContentLayout();
        findViews();
        initViews();
        bindListeners();
    }

    /**
     * 加载前一页intent数据
     */
    public void loadIntentData() {
        // The controller and network helper are built before the intent is read, so the detail
        // fetch below can use them.
        musicController = new ApiRequest(this, playerListener);
        networkHelper = new NetworkChecker(this);

        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            // Expects the intent to carry an extras bundle. An empty songId skips the detail
            // fetch, but the receiver is still registered.
            songId = bundle.getString("songId");
            songName = bundle.getString("songName");
            singer = bundle.getString("singer");
            if (!StringUtils2.isEmpty(songId)) {
                loadSongInfo();
            }
        }
        // 注册播放广播接收者
        registerPlaybackReceiver();
    }


    /**
     * 注册播放广播
     */
    public void registerPlaybackReceiver() {
        // Listens for all five playback actions; onDestroy unregisters this receiver.
        receiver = new PlaybackStateReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("playing"); // 播放
        filter.addAction("stoped"); // 停止
        filter.addAction("error"); // 播放出错
        filter.addAction("buffering"); // 缓冲
        filter.addAction("preparing"); // 准备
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
        songNameView = (TextView) findViewById(R.id.music_send_songname);
        singerView = (TextView) findViewById(R.id.music_send_singer);
        sendButton = (TextView) findViewById(R.id.music_send_send);
        playButton = (ImageView) findViewById(R.id.music_send_play);
    }

    /**
     * 初始化views
     */
    public void initViews() {
        titleView.setTitle(getString(R.string.app_name));
        // 设置歌曲歌手名
        songNameView.setText(songName);
        singerView.setText(singer);
        // 加载封面
        if (new File(FriendCircleConstants.musicImageDir + "large_" + songId).exists()) {
            Bitmap bm = BitmapFactory.decodeFile(FriendCircleConstants.musicImageDir
                    + "large_" + songId);
            coverImage.setImageBitmap(bm);
        }
        // Shows the stop icon only when this song is the one recorded as playing and the service's
        // player really is playing; in every other case it shows the play icon.
        if (songId.equals(MyApplication.playingSongId)) {
            if (ImLifecycleManager.getInstance().musicService.mediaPlayer.isPlaying() == true) {
                playButton.setImageResource(R.drawable.music_stop);
            } else {
                playButton.setImageResource(R.drawable.music_play);
            }
        } else {
            playButton.setImageResource(R.drawable.music_play);
        }
    }

    /**
     * 绑定各种监听器
     */
    public void bindListeners() {
        titleView.setLeftImageOnClickListener(new SendBackClickListener(this));
        sendButton.setOnClickListener(new MusicSendClickListener(this));
        playButton.setOnClickListener(new SendPlayClickListener(this));
    }

    /**
     * 加载歌曲信息
     */
    private void loadSongInfo() {
        // 加载歌曲信息
        new Thread(new SongInfoTask(this)).start();
    }

    /**
     * 播放
     */
    private void startPlayback(String url) {
        // Playback setup runs off the main thread in PlaybackTask.
        new Thread(new PlaybackTask(this, url)).start();
    }

    /*
     * (non-Javadoc)
     * @see android.app.Activity#onDestroy()
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The receiver is removed before the service is stopped, so the "stoped" broadcast that
        // stop sends does not reach this closing screen.
        unregisterReceiver(receiver);
        // 如果正在播放，则停止播放
        if (ImLifecycleManager.getInstance().musicService.isPlaying()) {
            ImLifecycleManager.getInstance().musicService.stop();
        }
    }

    class PlaybackStateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Maps each action to a handler message: playing to 2001, stoped to 2002, error to
            // 2003, and both buffering and preparing to 2004, so the handler treats those last two
            // the same way.
            if (intent.getAction().equals("playing")) {
                handler.sendEmptyMessage(2001);
            } else if (intent.getAction().equals("stoped")) {
                handler.sendEmptyMessage(2002);
            } else if (intent.getAction().equals("error")) {
                handler.sendEmptyMessage(2003);
            } else if (intent.getAction().equals("buffering")) {
                handler.sendEmptyMessage(2004);
            } else if (intent.getAction().equals("preparing")) {
                handler.sendEmptyMessage(2004);
            }
        }
    }
}
