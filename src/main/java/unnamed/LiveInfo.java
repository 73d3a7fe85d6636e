package unnamed;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * A live broadcast of a group: who created it, its name, state, times, counts and streams, as the
 * live server reports it (parse). The screens read some values under several names (the id as
 * liveId or id, the name as name, liveName or title, the creator as creatorUsername,
 * liveCreatorUsername or creatorPhone, the counts, the start time, the state); parse sets them all.
 * status / liveState: "1" live now, "3" paused by the creator, "0" ended; "2" being created.
 */
public class LiveInfo implements Serializable {

    // publishing sizes, bitrates (bit/s), frame rates and key-frame spacing of the two definitions
    public static final int SD_PREVIEW_WIDTH = 640;
    public static final int SD_PREVIEW_HEIGHT = 480;
    public static final int SD_OUT_WIDTH = 360;
    public static final int SD_OUT_HEIGHT = 640;
    /**
     * 500 * 1024 = 512000 bit/s.
     */
    public static final int SD_BITRATE = 500 * 1024;
    public static final int SD_FPS = 20;
    public static final int SD_I_FRAME_INTERVAL = 2;
    /**
     * 20 fps with a key frame every 2 s gives a GOP of 40 frames.
     */
    public static final int SD_GOP = SD_FPS * SD_I_FRAME_INTERVAL;
    public static final int HD_PREVIEW_WIDTH = 1280;
    public static final int HD_PREVIEW_HEIGHT = 720;
    public static final int HD_OUT_WIDTH = 720;
    public static final int HD_OUT_HEIGHT = 1280;
    /**
     * 1200 * 1024 = 1228800 bit/s.
     */
    public static final int HD_BITRATE = 1200 * 1024;
    public static final int HD_FPS = 25;
    public static final int HD_I_FRAME_INTERVAL = 2;
    /**
     * 25 fps * 2 s = 50 frames.
     */
    public static final int HD_GOP = HD_FPS * HD_I_FRAME_INTERVAL;

    private static final String TIME_PATTERN = "yyyy-MM-dd HH:mm:ss";

    /**
     * Alias fields. parse writes every name of a value together, and the getters read the first
     * non-empty one, so setting only one name still works.
     */
    public String liveId = "";
    public String id = "";
    public String groupId = "";
    public String reserveId = "";
    public String name = "";
    public String liveName = "";
    public String title = "";
    public String status = "";
    public String state = "";
    public String liveState = "";
    public String creatorUsername = "";
    public String liveCreatorUsername = "";
    public String creatorPhone = "";
    public String deviceId = "";
    public String cover = "";
    /** Start time "yyyy-MM-dd HH:mm:ss". */
    public String startTime = "";
    public String liveStartTime = "";
    public String time = "";
    /** End time, empty while live. */
    public String endTime = "";
    /** Length in seconds once ended. */
    public String lengthTime = "";
    public String liveLengthTime = "";
    public String likeCount = "0";
    public String commendCount = "0";
    public String commendNum = "0";
    public String msgCount = "0";
    public String msgNum = "0";
    public String viewerCount = "0";
    public String viewerNum = "0";
    /** Who watched, and the members of the group who have not. */
    public ArrayList<LiveStateRequest> viewers = new ArrayList<LiveStateRequest>();
    public ArrayList<LiveStateRequest> unviewers = new ArrayList<LiveStateRequest>();
    /** The viewer pop started playing by itself. */
    public boolean autoPlay;
    /** "1" the broadcast is kept for replay. */
    public String save = "0";
    public String liveSaved = "0";
    /** "1" viewers may comment. */
    public String commentMode = "1";
    /** "SD" or "HD". */
    public String videoDefinition = "SD";
    public String playUrl = "";
    public String backupUrl = "";
    public String publishUrl = "";
    /** 1 portrait, 2 landscape. */
    public int orientation = 1;

    /**
     * The first value that is neither null nor empty; "" when all are.
     */
    private static String first(String... values) {
        for (String v : values) {
            if (!TextUtils.isEmpty(v)) {
                return v;
            }
        }
        return "";
    }

    public String getLiveId() {
        return first(liveId, id);
    }

    public String getName() {
        return first(name, liveName, title);
    }

    public String getCreator() {
        return first(creatorUsername, liveCreatorUsername, creatorPhone);
    }

    /** Fills the broadcast from an answer of the live server. */
    public LiveInfo parse(JSONObject json) {
        if (json == null) {
            return this;
        }
        // The answer's value wins; when the answer has none, the current value is kept.
        liveId = id = first(json.optString("liveId"), json.optString("id"), getLiveId());
        groupId = first(json.optString("groupId"), groupId);
        reserveId = first(json.optString("reserveId"), reserveId);
        name = liveName = title = first(json.optString("liveName"), json.optString("name"), getName());
        // After parse the three state names hold the same value. liveState in the answer is read
        // before status.
        status = state = liveState = first(json.optString("liveState"), json.optString("status"), status);
        creatorUsername = liveCreatorUsername = creatorPhone = first(json.optString("liveCreatorUsername"),
                json.optString("creatorUsername"), getCreator());
        cover = first(json.optString("cover"), cover);
        startTime = liveStartTime = time = first(json.optString("liveStartTime"), json.optString("startTime"), startTime);
        endTime = first(json.optString("liveEndTime"), json.optString("endTime"), endTime);
        lengthTime = liveLengthTime = first(json.optString("liveLengthTime"), json.optString("lengthTime"), lengthTime);
        // likeCount also fills commendCount and commendNum.
        likeCount = commendCount = commendNum = first(json.optString("likeCount"), likeCount);
        msgCount = msgNum = first(json.optString("msgCount"), msgCount);
        viewerCount = viewerNum = first(json.optString("viewerCount"), viewerCount);
        // A list is replaced only when its key is present. A key whose value is not an array
        // empties the list.
        if (json.has("viewers")) {
            viewers = people(json.optJSONArray("viewers"));
        }
        if (json.has("unviewers")) {
            unviewers = people(json.optJSONArray("unviewers"));
        }
        save = liveSaved = first(json.optString("liveSaved"), json.optString("save"), save);
        commentMode = first(json.optString("commentMode"), commentMode);
        videoDefinition = first(json.optString("videoDefinition"), videoDefinition);
        playUrl = first(json.optString("playUrl"), playUrl);
        backupUrl = first(json.optString("backupUrl"), backupUrl);
        publishUrl = first(json.optString("publishUrl"), publishUrl);
        // A value that is not a number keeps the current orientation.
        if (json.has("orientation")) {
            orientation = json.optInt("orientation", orientation);
        }
        return this;
    }

    private ArrayList<LiveStateRequest> people(JSONArray array) {
        ArrayList<LiveStateRequest> list = new ArrayList<LiveStateRequest>();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.optJSONObject(i);
                if (o != null) {
                    LiveStateRequest r = new LiveStateRequest();
                    // The id was set from this answer above, so each person gets the new id.
                    r.liveId = getLiveId();
                    r.mobile = o.optString("mobile");
                    r.state = o.optString("state");
                    r.deviceId = o.optString("deviceId");
                    list.add(r);
                }
            }
        }
        return list;
    }

    /** The broadcast has been created on the server (it has a state other than "being created"). */
    public boolean isCreated() {
        // An empty state counts as not created, just like "2".
        String s = first(liveState, status, state);
        return !TextUtils.isEmpty(s) && !"2".equals(s);
    }

    public String getPlayUrl() {
        return playUrl;
    }

    public String getBackupPlayUrl() {
        return backupUrl;
    }

    public String getPublishUrl() {
        return publishUrl;
    }

    /** The page that shows the broadcast to those it is shared with. */
    public String getShareUrl() {
        // The values go into the URL as they are, without encoding. reserveId is added only when
        // set.
        String url = AppConfig.liveWebUrl + "?liveId=" + getLiveId() + "&groupId=" + groupId;
        return TextUtils.isEmpty(reserveId) ? url : url + "&reserveId=" + reserveId;
    }

    /**
     * Accepts milliseconds as digits, or the pattern above in the default time zone. Empty or
     * anything else gives 0.
     */
    private static long parseTime(String text) {
        if (TextUtils.isEmpty(text)) {
            return 0;
        }
        try {
            // A plain number is taken as milliseconds since the epoch.
            return Long.parseLong(text);
        } catch (NumberFormatException e) {
            // a date text
        }
        try {
            Date d = new SimpleDateFormat(TIME_PATTERN, Locale.getDefault()).parse(text);
            return d == null ? 0 : d.getTime();
        } catch (Exception e) {
            return 0;
        }
    }

    /** Start in ms, 0 when not started. */
    public long getStartTime() {
        return parseTime(first(startTime, liveStartTime, time));
    }

    /** End in ms, 0 while it runs. */
    public long getEndTime() {
        long end = parseTime(endTime);
        String length = first(lengthTime, liveLengthTime);
        // Without an end time, the end is the start plus lengthTime seconds. E.g. a start of 1000
        // ms and a length of 90 give 91000 ms.
        if (end == 0 && !TextUtils.isEmpty(length) && getStartTime() > 0) {
            try {
                end = getStartTime() + Long.parseLong(length) * 1000L;
            } catch (NumberFormatException e) {
                end = 0;
            }
        }
        return end;
    }

    /** How long it has run (or ran), in ms. */
    public long getDuration() {
        long start = getStartTime();
        if (start == 0) {
            return 0;
        }
        long end = getEndTime();
        // While running, the duration counts up to now. A start later than now gives 0, never a
        // negative length.
        return Math.max(0, (end == 0 ? System.currentTimeMillis() : end) - start);
    }

    /** The duration as "HH:mm:ss". */
    public String getDurationText() {
        long s = getDuration() / 1000;
        // Hours do not wrap at 24: 90061 s gives 25:01:01.
        return String.format(Locale.getDefault(), "%02d:%02d:%02d", s / 3600, (s / 60) % 60, s % 60);
    }

    /** The start as "yyyy-MM-dd HH:mm". */
    public String getTimeText() {
        long start = getStartTime();
        return start == 0 ? "" : new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(start));
    }
}
