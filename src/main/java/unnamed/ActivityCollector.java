package unnamed;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 打开着的聊天界面，以及正在播放的音乐消息（消息ID和歌曲信息）
 */
public class ActivityCollector {

    /**
     * Created lazily under the class lock in getInstance. The fields themselves are not
     * synchronized.
     */
    private static ActivityCollector instance = null;

    /**
     * Callers add to this list directly. Each entry stays referenced until removeActivity is
     * called, and removing an absent activity does nothing.
     */
    public List<Activity> activities = new ArrayList<Activity>();

    private String playingId;
    private String songId;
    private String songName;
    private String singer;
    private String picPath;
    private String songPath;

    public static synchronized ActivityCollector getInstance() {
        if (instance == null) {
            instance = new ActivityCollector();
        }
        return instance;
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    public String getPlayingId() {
        return playingId;
    }

    public void setPlayingId(String playingId) {
        this.playingId = playingId;
    }

    /**
     * Replaces all five song fields together. playingId is set separately and is left unchanged.
     */
    public void setMusicInfo(String songId, String songName, String singer, String picPath, String songPath) {
        this.songId = songId;
        this.songName = songName;
        this.singer = singer;
        this.picPath = picPath;
        this.songPath = songPath;
    }

    public String getSongId() {
        return songId;
    }

    public String getSongName() {
        return songName;
    }

    public String getSinger() {
        return singer;
    }

    public String getPicPath() {
        return picPath;
    }

    public String getSongPath() {
        return songPath;
    }
}
