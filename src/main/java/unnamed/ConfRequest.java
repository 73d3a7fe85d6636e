package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.ralreno.oncon.data.AccountData;
import com.ralreno.oncon.data.AppClassData;
import com.ralreno.oncon.data.CommentData;
import com.ralreno.oncon.data.ConfInfoData;
import com.ralreno.oncon.data.EnterData;
import com.ralreno.oncon.data.LiveInfoData;
import com.ralreno.oncon.data.MoreFragmentAppGroupData;
import com.ralreno.oncon.data.PersonAppData;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;

/**
 * Requests of the business server (JSON: {"id","version","action":"request","type":...}, answered
 * with {"status":"0",...}) for the conference, live and app-center screens: the user's conference,
 * the reservation lists, reserving, changing and deleting conferences and live broadcasts, the
 * app lists, app details and comments, nicknames and heads, and the notifications of a shared
 * conference or live broadcast. Each method answers an ApiResult whose status is the server's
 * ("1" when there was no answer) and whose data is what its callers read: the listed objects, a
 * JSON object or array, or a text.
 */
public class ConfRequest extends BaseApi {

    private static final String VERSION = "1.0";

    public ConfRequest(Context context) {
        super(context);
    }

    private static String self() {
        String n = AccountData.getInstance().getBindphonenumber();
        return n == null ? "" : n;
    }

    /** Posts a request of that type with the fields given as name, value pairs. */
    private ApiResult call(String type, Object... fields) {
        JSONObject request = buildRequest(VERSION, type);
        try {
            putFields(request, fields);
        } catch (Exception e) {
            LogUtil.error(AppConstants.TAG, e.getMessage(), e);
        }
        String response = post(OnconServiceClient.buildCredentialUrl(OnconServiceClient.appCredentialUrl, type, VERSION),
                request.toString());
        return parseResult(response);
    }

    private static JSONObject json(ApiResult result) {
        return result.getData() instanceof JSONObject ? (JSONObject) result.getData() : null;
    }

    private static boolean ok(ApiResult result) {
        return "0".equals(result.getStatus()) && json(result) != null;
    }

    /** Copies the answer's values into the object's public text fields of the same name. */
    static <T> T fill(T target, JSONObject json) {
        if (json == null) {
            return target;
        }
        for (Field f : target.getClass().getFields()) {
            if (f.getType() == String.class && !Modifier.isStatic(f.getModifiers()) && json.has(f.getName())) {
                try {
                    f.set(target, json.optString(f.getName()));
                } catch (IllegalAccessException e) {
                    // public fields only
                }
            }
        }
        return target;
    }

    private static ArrayList<PersonAppData> apps(JSONArray array) {
        ArrayList<PersonAppData> list = new ArrayList<PersonAppData>();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                list.add(fill(new PersonAppData(), array.optJSONObject(i)));
            }
        }
        return list;
    }

    /** The data becomes the array under key (an empty one when it is missing). */
    private ApiResult withArray(ApiResult result, String key) {
        JSONObject json = json(result);
        if (json != null) {
            JSONArray array = json.optJSONArray(key);
            result.setData(array != null ? array : new JSONArray());
        }
        return result;
    }

    // ---- conferences ----

    /** The signed-in user's own conference: data {"confid","confPass"}. */
    public ApiResult getConfUserInfo() {
        return call("m1_conf_user_info", "mobile", self());
    }

    /** The reserved conferences (data: the "list" array). */
    public ApiResult getReservationList(String startTime, String endTime) {
        return withArray(call("m1_conf_reservation_list", "mobile", self(), "starttime", startTime, "endtime", endTime), "list");
    }

    /** The reserved conferences and live broadcasts together (data: the "list" array). */
    public ApiResult getReserveList(String startTime, String endTime) {
        return withArray(call("m1_conf_reserve_list", "mobile", self(), "starttime", startTime, "endtime", endTime), "list");
    }

    /** One reserved conference: data a ConfInfoData. */
    public ApiResult queryConfInfo(String reservationId) {
        ApiResult result = call("m1_conf_reservation_query", "mobile", self(), "reservationid", reservationId);
        if (ok(result)) {
            JSONObject conf = json(result).optJSONObject("conf");
            result.setData(fill(new ConfInfoData(), conf != null ? conf : json(result)));
        }
        return result;
    }

    /** Reserves a conference; data is the answer (with the reservation id). */
    public ApiResult submit(String confName, String confId, String confType, String confPass, String timeZone,
                            String startTime, String endTime, String repeatType, String description, String repeatStopTime) {
        return call("m1_conf_reservation_add", "mobile", self(), "confName", confName, "confId", confId,
                "confType", confType, "confPass", confPass, "timeZone", timeZone, "startTime", startTime,
                "endTime", endTime, "repeatType", repeatType, "description", description, "repeatStopTime", repeatStopTime);
    }

    public ApiResult submitModify(String reservationId, String confName, String confId, String confType, String confPass,
                                  String timeZone, String startTime, String endTime, String repeatType, String description,
                                  String repeatStopTime) {
        return call("m1_conf_reservation_modify", "mobile", self(), "reservationid", reservationId, "confName", confName,
                "confId", confId, "confType", confType, "confPass", confPass, "timeZone", timeZone, "startTime", startTime,
                "endTime", endTime, "repeatType", repeatType, "description", description, "repeatStopTime", repeatStopTime);
    }

    public ApiResult deleteConf(String reservationId) {
        return call("m1_conf_reservation_delete", "mobile", self(), "reservationid", reservationId);
    }

    /** Whether the number is a conference user: the answer, or null when it is not (or no answer). */
    public ApiResult queryByMobile(String mobile) {
        ApiResult result = call("m1_conf_user_query", "mobile", mobile);
        return "0".equals(result.getStatus()) ? result : null;
    }

    /** Notifies the server of a shared conference or live broadcast (a business link). */
    public ApiResult sendNotify(String type, String bizUrl) {
        return call("m1_biz_notify", "mobile", self(), "notifytype", type, "bizurl", bizUrl);
    }

    // ---- live broadcasts ----

    public ApiResult arrangeLive(String liveName, String liveAnchor, String startTime, String endTime, String liveIntro,
                                 String liveSaved, String groupId) {
        return call("m1_live_reserve_add", "mobile", self(), "liveName", liveName, "liveAnchor", liveAnchor,
                "liveStartTime", startTime, "liveEndTime", endTime, "liveIntro", liveIntro, "liveSaved", liveSaved,
                "groupId", groupId);
    }

    public ApiResult updateLive(String reserveId, String liveName, String liveAnchor, String startTime, String endTime,
                                String liveIntro, String liveSaved, String groupId) {
        return call("m1_live_reserve_modify", "mobile", self(), "reserveId", reserveId, "liveName", liveName,
                "liveAnchor", liveAnchor, "liveStartTime", startTime, "liveEndTime", endTime, "liveIntro", liveIntro,
                "liveSaved", liveSaved, "groupId", groupId);
    }

    /** One reserved live broadcast: data a LiveInfoData. */
    public ApiResult getLiveInfo(String reserveId) {
        ApiResult result = call("m1_live_reserve_query", "mobile", self(), "reserveId", reserveId);
        if (ok(result)) {
            JSONObject live = json(result).optJSONObject("live");
            result.setData(fill(new LiveInfoData(), live != null ? live : json(result)));
        }
        return result;
    }

    public ApiResult deleteLive(String reserveId) {
        return call("m1_live_reserve_delete", "mobile", self(), "reserveId", reserveId);
    }

    /** The user's groups ("dataType", "groupId", ...; data: the "list" array). */
    public ApiResult queryGroupList() {
        return withArray(call("m1_live_group_list", "mobile", self()), "list");
    }

    // ---- app center ----

    /** The apps of the "more" page by group: data a list of MoreFragmentAppGroupData. */
    public ApiResult getAppList(String mobile) {
        ApiResult result = call("m1_app_group_list", "mobile", mobile);
        if (ok(result)) {
            ArrayList<MoreFragmentAppGroupData> groups = new ArrayList<MoreFragmentAppGroupData>();
            JSONArray array = json(result).optJSONArray("grouplist");
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    JSONObject g = array.optJSONObject(i);
                    MoreFragmentAppGroupData group = fill(new MoreFragmentAppGroupData(), g);
                    group.groupDatas = apps(g == null ? null : g.optJSONArray("applist"));
                    groups.add(group);
                }
            }
            result.setData(groups);
        }
        return result;
    }

    /** The sub-apps of the apps named: data their list (null when there was no answer). */
    public ApiResult querySubApps(ArrayList<String> appIds, ArrayList<PersonAppData> subApps) {
        ApiResult result = call("m1_app_sub_list", "mobile", self(), "appids", TextUtils.join(",", appIds));
        if (ok(result)) {
            result.setData(apps(json(result).optJSONArray("applist")));
        }
        return result;
    }

    /** The app classes with their apps: data a list of AppClassData. */
    public ApiResult getAppClasses() {
        ApiResult result = call("m1_app_class_list", "mobile", self());
        if (ok(result)) {
            ArrayList<AppClassData> classes = new ArrayList<AppClassData>();
            JSONArray array = json(result).optJSONArray("classlist");
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    JSONObject c = array.optJSONObject(i);
                    AppClassData data = fill(new AppClassData(), c);
                    data.applist = apps(c == null ? null : c.optJSONArray("applist"));
                    classes.add(data);
                }
            }
            result.setData(classes);
        }
        return result;
    }

    /** The details of the app: data the same PersonAppData, filled in. */
    public ApiResult getAppDetail(String enterCode, PersonAppData app) {
        ApiResult result = call("m1_app_detail", "mobile", self(), "enter_code", enterCode, "appid", app.app_id);
        if (ok(result)) {
            JSONObject detail = json(result).optJSONObject("app");
            result.setData(fill(app, detail != null ? detail : json(result)));
        }
        return result;
    }

    /** A page of the app's comments: data a list of CommentData. */
    public ApiResult getAppComments(String account, String appId, String version, int page, int pageSize) {
        ApiResult result = call("m1_app_comment_list", "mobile", account, "appid", appId, "version", version,
                "page", String.valueOf(page), "pagesize", String.valueOf(pageSize));
        if (ok(result)) {
            ArrayList<CommentData> comments = new ArrayList<CommentData>();
            JSONArray array = json(result).optJSONArray("list");
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    comments.add(fill(new CommentData(), array.optJSONObject(i)));
                }
            }
            result.setData(comments);
        }
        return result;
    }

    /** The app's rating: data the answer. */
    public ApiResult getAppRating(String account, String appId) {
        return call("m1_app_rating", "mobile", account, "appid", appId);
    }

    public ApiResult addAppComment(String account, String appId, String version, String content, int grade, int anonymous) {
        return call("m1_app_comment_add", "mobile", account, "appid", appId, "version", version, "content", content,
                "grade", String.valueOf(grade), "isanonymous", String.valueOf(anonymous));
    }

    /** Enterprises near, among friends or matching the keyword: data a list of EnterData. */
    public ApiResult queryEnterList(String rowcount, String myfriend, String loclat, String loclng, String zomname,
                                   String keyword, String lastenter, String querytype, String pageCount) {
        ApiResult result = call("m1_enter_list", "mobile", self(), "rowcount", rowcount, "myfriend", myfriend,
                "loclat", loclat, "loclng", loclng, "zomname", zomname, "keyword", keyword, "lastenter", lastenter,
                "querytype", querytype, "pagecount", pageCount);
        if (ok(result)) {
            ArrayList<EnterData> list = new ArrayList<EnterData>();
            JSONArray array = json(result).optJSONArray("list");
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    list.add(fill(new EnterData(), array.optJSONObject(i)));
                }
            }
            result.setData(list);
        }
        return result;
    }

    // ---- people ----

    /** The nickname of the number: data the text ("" when none). */
    public ApiResult getNickname(String mobile) {
        ApiResult result = call("m1_get_nickname", "mobile", mobile);
        if (ok(result)) {
            result.setData(json(result).optString("nickname", ""));
        }
        return result;
    }

    /** Whether the head of the number changed since the timestamp: the answer ("status", "flag"). */
    public JSONObject checkHeadUpdate(String type, String mobile, String timestamp, String sessionId) {
        ApiResult result = call("m1_head_check", "photoType", type, "mobile", mobile, "timestamp", timestamp, "sessionid", sessionId);
        return json(result);
    }

    /** The head pictures of the number: the answer ("status", "timestamp", "imglist"). */
    public JSONObject getHeadImages(String mobile, String type, String sessionId) {
        ApiResult result = call("m1_head_images", "mobile", mobile, "photoType", type, "sessionid", sessionId);
        return json(result);
    }
}
