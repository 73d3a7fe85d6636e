package unnamed;

import android.content.Context;

import com.ralreno.oncon.data.AccountData;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Requests of the live-broadcast service (the business server's JSON form): creating, starting,
 * pausing, ending and removing a group's live broadcast, joining and leaving as a viewer, likes
 * and comments, the live right of a group, and the lists of broadcasts, replays, viewers and
 * members. A method given a LiveInfo fills it from the answer; a method given a LiveListResult
 * fills the list. All answer the server's ApiResult (status "1" when there was no answer).
 */
public class LiveApi extends BaseApi {

    private static final String VERSION = "1.0";

    public LiveApi(Context context) {
        super(context);
    }

    private static String self() {
        String n = AccountData.getInstance().getBindphonenumber();
        return n == null ? "" : n;
    }

    private ApiResult call(String type, Object... fields) {
        JSONObject request = buildRequest(VERSION, type);
        try {
            request.put("mobile", self());
            putFields(request, fields);
        } catch (Exception e) {
            LogUtil.error(AppConstants.TAG, e.getMessage(), e);
        }
        return parseResult(post(OnconServiceClient.buildCredentialUrl(OnconServiceClient.appCredentialUrl, type, VERSION),
                request.toString()));
    }

    private static JSONObject json(ApiResult result) {
        return "0".equals(result.getStatus()) && result.getData() instanceof JSONObject
                ? (JSONObject) result.getData() : null;
    }

    /** Fills the broadcast from the answer ("live" object, or the answer itself). */
    private static ApiResult fillLive(ApiResult result, LiveInfo info) {
        JSONObject json = json(result);
        if (json != null && info != null) {
            JSONObject live = json.optJSONObject("live");
            info.parse(live != null ? live : json);
        }
        return result;
    }

    /** Fills the list from the answer's "list" (broadcasts) and "members" (people). */
    private static ApiResult fillList(ApiResult result, LiveListResult list) {
        JSONObject json = json(result);
        list.success = json != null;
        list.lives.clear();
        list.members.clear();
        if (json != null) {
            JSONArray lives = json.optJSONArray("list");
            if (lives != null) {
                for (int i = 0; i < lives.length(); i++) {
                    list.lives.add(new LiveInfo().parse(lives.optJSONObject(i)));
                }
            }
            JSONArray members = json.optJSONArray("members");
            if (members != null) {
                for (int i = 0; i < members.length(); i++) {
                    JSONObject m = members.optJSONObject(i);
                    if (m != null) {
                        list.members.add(new ConfAttendee(m.optString("mobile"), m.optString("name"), m.optString("account")));
                    }
                }
            }
        }
        return result;
    }

    // ---- the creator ----

    /** Creates the group's broadcast: the answer gives its id and the urls to publish and play. */
    public ApiResult reportLive(LiveInfo info) {
        return fillLive(call("m1_live_report", "groupId", info.groupId, "liveName", info.getName(),
                "creatorUsername", info.getCreator(), "deviceId", info.deviceId, "reserveId", info.reserveId,
                "orientation", String.valueOf(info.orientation), "videoDefinition", info.videoDefinition,
                "liveSaved", info.save), info);
    }

    public ApiResult startLive(LiveInfo info) {
        return fillLive(call("m1_live_start", "liveId", info.getLiveId(), "deviceId", info.deviceId), info);
    }

    /** The creator pauses (liveState "3"). */
    public ApiResult stopLive(LiveInfo info) {
        return fillLive(call("m1_live_stop", "liveId", info.getLiveId(), "deviceId", info.deviceId), info);
    }

    public ApiResult endLive(String liveId) {
        return call("m1_live_end", "liveId", liveId);
    }

    /** Sends the broadcast's changed values (name, cover, saving, definition, orientation). */
    public ApiResult uploadLive(LiveInfo info) {
        return fillLive(call("m1_live_update", "liveId", info.getLiveId(), "liveName", info.getName(),
                "cover", info.cover, "liveSaved", info.save, "videoDefinition", info.videoDefinition,
                "orientation", String.valueOf(info.orientation)), info);
    }

    public ApiResult removeLive(ReportRequest request) {
        return call("m1_live_remove", "liveId", request.liveId);
    }

    // ---- viewers ----

    public ApiResult updateLiveState(LiveStateRequest request) {
        return call("m1_live_viewer_state", "liveId", request.liveId, "state", request.state, "deviceId", request.deviceId);
    }

    public ApiResult sendLike(LikeRequest request) {
        return call("m1_live_like", "liveId", request.liveId);
    }

    public ApiResult saveLive(CreateLiveRequest request) {
        return call("m1_live_comment", "liveId", request.liveId, "content", request.content);
    }

    public ApiResult joinGroup(String groupId, String code) {
        return call("m1_live_join_group", "groupId", groupId, "code", code);
    }

    // ---- queries ----

    public ApiResult queryLiveInfo(LiveInfo info) {
        return fillLive(call("m1_live_query", "liveId", info.getLiveId(), "groupId", info.groupId), info);
    }

    public ApiResult queryLiveStatus(LiveInfo info) {
        return fillLive(call("m1_live_status", "liveId", info.getLiveId()), info);
    }

    /** data {"liveRight": "1" may broadcast in the group}. */
    public ApiResult queryLiveRight(String groupId) {
        return call("m1_live_right", "groupId", groupId);
    }

    public ApiResult queryLiveList(ViewerRequest request, LiveListResult result) {
        return fillList(call("m1_live_list", "groupId", request.groupId), result);
    }

    public ApiResult queryViewerList(ViewerRequest request, LiveListResult result) {
        return fillList(call("m1_live_viewer_list", "groupId", request.groupId, "status", request.status), result);
    }

    public ApiResult queryLiveReplay(ViewerRequest request, LiveListResult result) {
        return fillList(call("m1_live_replay_list", "groupId", request.groupId), result);
    }

    public ApiResult queryLiveDay(ViewerRequest request, LiveListResult result) {
        return fillList(call("m1_live_day_list", "groupId", request.groupId, "beginTime", request.beginTime), result);
    }

    public ApiResult queryLiveMembers(ViewerRequest request, LiveListResult result) {
        return fillList(call("m1_live_member_list", "groupId", request.groupId), result);
    }
}
