/*
 * Background service that plays a song URL with one MediaPlayer and reports changes by
 * broadcasting plain action strings such as "buffering" and "stoped". Clients bind to it and get
 * the instance through MusicBinder. play resets the player, sets the source, reattaches the
 * prepared, completion and error listeners, which all hold this service, and prepares
 * asynchronously. stop and onDestroy halt or release playback and set the state to STOPED.
 */
package com.ralreno.oncon.music;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.IBinder;
import android.widget.Toast;

import com.ralreno.oncon.application.MyApplication;

import java.io.IOException;

import unnamed.MusicCompletionListener;
import unnamed.MusicErrorListener;
import unnamed.MusicPreparedListener;
import unnamed.NetworkChecker;

public class MusicService extends Service {
    public enum PlayState {
        PREPARING,      // 准备
        PLAYING,        // 播放状态
        STOPED,         // 停止
        ERROR,          // 播放出错
        BUFFERING       // 加载缓冲
    }


    /**
     * True after a play call gets through prepareAsync, until stop or onDestroy clears it.
     */
    private boolean started;
    public MusicService.MusicBinder binder = new MusicService.MusicBinder();
    private static MusicService instance;  // 正在播放的服务实例
    public NetworkChecker networkHelper;    // 网络工具
    public MediaPlayer mediaPlayer;        // 音乐播放器
    /**
     * Starts as STOPED; isPlaying falls back on it when the player cannot report its own status.
     */
    public MusicService.PlayState state = MusicService.PlayState.STOPED; // 当前歌曲状态

    MediaPlayer.OnPreparedListener preparedListener = new MusicPreparedListener(this); // 音乐准备监听
    MediaPlayer.OnCompletionListener completionListener = new MusicCompletionListener(this); // 音乐播放结束
    MediaPlayer.OnErrorListener errorListener = new MusicErrorListener(this); // 播放出错监听

    public static boolean isStarted(MusicService service) {
        return service.started;
    }

    /*
     * (non-Javadoc)
     * @see android.app.Service#onCreate()
     */
    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        networkHelper = new NetworkChecker(MyApplication.getInstance());
        if (mediaPlayer != null) {
            mediaPlayer = null;
        }
        // Each service start gets a new player with the three listeners attached.
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(3);


        mediaPlayer.setOnPreparedListener(preparedListener);
        mediaPlayer.setOnCompletionListener(completionListener);
        mediaPlayer.setOnErrorListener(errorListener);
    }

    /**
     * 播放
     *
     * @param url
     */
    public void play(String url) {
        // With no connection only a toast is shown, and state and started stay as they were.
        if (networkHelper.isConnected()) {
            try {
                // The player is null after onDestroy, so it is rebuilt here. reset returns it to
                // the idle state, so setDataSource accepts a new URL even if a song was already
                // loaded.
                if (mediaPlayer == null) {
                    mediaPlayer = new MediaPlayer();
                }
                mediaPlayer.reset();
                mediaPlayer.setDataSource(url);
                mediaPlayer.setAudioStreamType(3);
                mediaPlayer.setOnPreparedListener(preparedListener);
                mediaPlayer.setOnCompletionListener(completionListener);
                mediaPlayer.setOnErrorListener(errorListener);
                mediaPlayer.prepareAsync();
                // Set only when every call above succeeded; the prepared listener is called later,
                // when the asynchronous prepare finishes.
                started = true;
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (SecurityException e) {
                e.printStackTrace();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // The buffering broadcast and state are set after the try block, so they happen even
            // when setup threw.
            sendBroadcast(new Intent("buffering"));
            state = MusicService.PlayState.BUFFERING;
        } else {
            Toast.makeText(MyApplication.getInstance(), "网络错误",
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 停止播放
     */
    public void stop() {
        // 如果处于播放状态，则停止
        try {
            // The player is stopped only if it is playing. In every case the service then marks
            // itself stopped, broadcasts and asks to be stopped.
            if ((mediaPlayer != null) && mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            started = false;
            sendBroadcast(new Intent("stoped"));
            state = MusicService.PlayState.STOPED;
            stopSelf();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    /**
     * 播放状态
     *
     * @return
     */
    public boolean isPlaying() {
        boolean playing = false;
        if (mediaPlayer != null) {
            try {
                // MediaPlayer.isPlaying can throw IllegalStateException; in that case a state of
                // PLAYING, BUFFERING or PREPARING counts as playing.
                playing = mediaPlayer.isPlaying();
            } catch (IllegalStateException e) {
                if (state == MusicService.PlayState.PLAYING
                        || state == MusicService.PlayState.BUFFERING
                        || state == MusicService.PlayState.PREPARING) {
                    playing = true;
                }
            }
        }
        return playing;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mediaPlayer != null) {
            // Releases the player and nulls the field so that a later play call builds a new one.
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        started = false;
        sendBroadcast(new Intent("stoped"));
        state = MusicService.PlayState.STOPED;
    }

    public class MusicBinder extends Binder {
        /**
         * 获取服务对象
         *
         * @return
         */
        public MusicService getService() {
            return MusicService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return this.binder;
    }

}
