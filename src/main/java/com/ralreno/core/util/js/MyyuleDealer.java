/*
 * Holds one shared object created by reflection from a class name, together with the context it
 * works in. It declares calls named for playback, chat, sharing, map, album and login, whose
 * bodies here return null or do nothing. Any effect therefore comes from the class named in
 * getInstance(name), if it overrides them. clear() drops the object so a later getInstance(name)
 * can load a different class.
 */
package com.ralreno.core.util.js;

import android.content.Context;

import com.ralreno.core.util.Log;

import org.json.JSONObject;

public class MyyuleDealer {

    public static MyyuleDealer instance;
    public Context mContext;

    public static void clear() {
        instance = null;
    }

    /**
     * Returns null until getInstance(name) has succeeded, and again after clear().
     */
    public synchronized static MyyuleDealer getInstance() {
        return instance;
    }

    public static synchronized MyyuleDealer getInstance(final String name) {
        if (instance == null) {
            try {
                // Fails if the class is missing, is not a MyyuleDealer, or has no public
                // no-argument constructor. The exception type is then logged and instance stays
                // null.
                instance = (MyyuleDealer)Class.forName(name).newInstance();
            } catch (Exception e) {
                Log.logMessage("TAG", "异常类型：" + e.toString());
                e.printStackTrace();
            }
        }
        return instance;
    }

    /**
     * True only between a successful getInstance(name) and the next clear().
     */
    public static boolean isInit() {
        return (instance != null);
    }

    public Context getContext() {
        return mContext;
    }

    public void setContext(Context context) {
        this.mContext = context;
    }

    // ****声音****

    /**
     * 列表通道
     */
    public JSONObject openPlayer(final String listId) {
        // This class returns null from every JSONObject call, so callers must handle a null
        // result.
        return null;
    }

    /**
     * 开始播放
     */
    public JSONObject playMusic(final String musicId) {
        return null;
    }

    public JSONObject playVideo(String musicId) {
        return null;
    }

    /**
     * 停止播放
     */
    public JSONObject stopMusic() {
        return null;
    }

    /**
     * 开始播放
     */
    public JSONObject startMusic() {
        return null;
    }

    /**
     * 上一首
     */
    public JSONObject lastMusic() {
        return null;
    }

    /**
     * 下一首
     */
    public JSONObject nextMusic() {
        return null;
    }

    /**
     * 播放状态
     */
    public JSONObject getPlayerStatus() {
        return null;
    }

    /**
     * 打开聊天
     *
     * @param callid
     */
    public JSONObject openChat(String callid) {
        return null;
    }

    /**
     * 加入歌单
     *
     * @param search_id
     */
    public JSONObject addPlayList(String search_id) {
        return null;
    }

    /**
     * 分享
     */
    public JSONObject share(String search_id) {
        return null;
    }

    /**
     * 打开地图
     */
    public void openMap(String hadLocation) {

    }

    /**
     * 获取用户信息
     */
    public JSONObject getMyyuleUserInfo() {
        return null;
    }

    /**
     * 相册
     */
    public void openPhotoAlbum(final String url) {

    }

    /**
     * 跳转登录
     */
    public void toLogin() {

    }

}
