package unnamed;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The business server's account, profile and app actions that AccountRequester's tasks run (each
 * on its own thread). Requests go as the other clients send them: the header
 * {"id","version","action":"request","type"} with the parameters, POSTed to the signed address
 * of OnconServiceClient.appCredentialUrl; the reply {"status":"0",...} becomes an ApiResult.
 * Lists come in the reply's "list" array, each entry's keys named as the fields of the data class.
 */
public class ServiceClient extends OnconServiceClient {

    private static final String VERSION = "1.0";

    /** Set by reset(): the answer of the request under way is dropped. */
    private volatile boolean cancelled;

    public ServiceClient(Context context) {
        super(context);
    }

    /** The user cancelled: the reply of the request now running is not delivered. */
    public void reset() {
        cancelled = true;
    }

    // ------------------------------------------------------------------ sending

    /** Sends type with the parameters (key, value, key, value…); the reply, or null. */
    protected JSONObject send(String type, Object... params) {
        cancelled = false;
        JSONObject req = buildRequest(VERSION, type);
        try {
            putFields(req, params);
        } catch (JSONException e) {
            LogUtil.error(AppConstants.TAG, e.getMessage(), e);
        }
        String response = post(buildCredentialUrl(appCredentialUrl, type, VERSION), req.toString());
        return cancelled ? null : JsonUtils.parse(response);
    }

    static String status(JSONObject res) {
        return res == null ? null : res.optString("status", null);
    }

    private static String username() {
        return AccountManager.getInstance().getUsername();
    }

    /** The public fields of an object as JSON (the items the screens edit). */
    private static JSONObject toJson(Object bean) {
        JSONObject json = new JSONObject();
        if (bean == null) {
            return json;
        }
        for (Field f : bean.getClass().getFields()) {
            if (Modifier.isStatic(f.getModifiers())) {
                continue;
            }
            try {
                Object v = f.get(bean);
                if (v == null || v instanceof String || v instanceof Number || v instanceof Boolean) {
                    json.put(f.getName(), v == null ? "" : v);
                }
            } catch (Exception e) {
                LogUtil.error(AppConstants.TAG, e.getMessage(), e);
            }
        }
        return json;
    }

    /** A string field of an object, e.g. the id of an item. */
    private static String fieldOf(Object bean, String name) {
        try {
            Object v = bean.getClass().getField(name).get(bean);
            return v == null ? null : String.valueOf(v);
        } catch (Exception e) {
            return null;
        }
    }

    private static Class<?> dataClass(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            LogUtil.error(AppConstants.TAG, e.getMessage(), e);
            return null;
        }
    }

    /** The entries of an array of the reply, each filled into the named data class. */
    private static ArrayList<Object> list(JSONObject res, String key, String className) {
        ArrayList<Object> items = new ArrayList<Object>();
        Class<?> cls = dataClass(className);
        JSONArray array = res == null ? null : res.optJSONArray(key);
        if (array != null && cls != null) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.optJSONObject(i);
                Object item = o == null ? null : fill(o, cls);
                if (item != null) {
                    items.add(item);
                }
            }
        }
        return items;
    }

    private static ApiResult listResult(JSONObject res, String className) {
        return result(res, ok(res) ? list(res, "list", className) : null);
    }

    private static ApiResult beanResult(JSONObject res, String className) {
        Class<?> cls = dataClass(className);
        return result(res, ok(res) && cls != null ? fill(res, cls) : null);
    }

    private static ArrayList<String> strings(JSONObject res, String key) {
        ArrayList<String> items = new ArrayList<String>();
        JSONArray array = res == null ? null : res.optJSONArray(key);
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                items.add(array.optString(i));
            }
        }
        return items;
    }

    // ------------------------------------------------------------------ account and sign-in

    /** Which phone account a third-party sign-in is bound to: "list" [{opt, account}] and "pwd". */
    public JSONObject authOfficialAccount(String loginType, String uid, String extra) {
        return send("m1_query_thirdparty_bind", "logintype", loginType, "uid", uid, "extra", extra);
    }

    /** Binds a third-party account (type, account, name). */
    public JSONObject bindAccount(String type, String account, String name) {
        return bindThirdParty(account, type, name, null);
    }

    /**
     * Checks the code sent to a mobile while binding the third-party account (of the login type
     * under way) to it. The reply holds "pwd".
     */
    public JSONObject postRequest(String mobile, String loginType, String account, String code) {
        return send("m1_check_bind_code", "mobile", mobile, "logintype", loginType, "account", account,
                "code", code);
    }

    /** Saves the nickname and e-mail given at registration for these contacts; the status. */
    public String sendQuadRequest(String username, String contacts, String nickname, String email) {
        return status(send("m1_submit_reg_userinfo", "username", username, "contacts", contacts,
                "nickname", nickname, "email", email));
    }

    /** Sets the tags of the user; the status. */
    public String setContactLabel(String username, String label, String sessionId) {
        return status(send("m1_set_contact_label", "username", username, "label", label,
                "sessionId", sessionId));
    }

    /** Uploads the user's photo (Base64 content of the given type). */
    public ApiResult submitTriple(String username, String type, String content) {
        return result(send("m1_upload_photo", "username", username, "photoType", type, "photo_content", content),
                null);
    }

    /** The account's cloud details (data: the reply). */
    public ApiResult getAll() {
        return result(send("m1_query_account_info", "username", username()), null);
    }

    /** The message-record switch of an account: data is the reply ("switch_status"). */
    public ApiResult fetchPair(String account, String type) {
        return result(send("m1_get_switch_status", "username", account, "switchType", type), null);
    }

    public ApiResult queryTripleAlt(String account, String type, String value) {
        return result(send("m1_set_switch_status", "username", account, "switchType", type,
                "switch_status", value), null);
    }

    /** Offline-message notices: data is a KeyValueItem, key the SMS setting, value the e-mail one. */
    public ApiResult loadAll() {
        JSONObject res = send("m1_get_offline_notice", "username", username());
        KeyValueItem item = null;
        if (ok(res)) {
            item = new KeyValueItem();
            item.key = res.optString("sms");
            item.value = res.optString("email");
        }
        return result(res, item);
    }

    /** Turns one offline-message notice ("1" SMS, "2" e-mail) on ("1") or off ("0"). */
    public ApiResult fetchDetail(String type, String value) {
        return result(send("m1_set_offline_notice", "username", username(), "noticeType", type, "value", value), null);
    }

    /** The numbers on the user's blacklist: data is an ArrayList of them. */
    public ApiResult queryBlacklist() {
        JSONObject res = send("m1_get_blacklist", "username", username());
        return result(res, ok(res) ? strings(res, "list") : null);
    }

    /** The organizations of a phone number: data is an ArrayList of CompanyData. */
    public ApiResult getOne(String phone) {
        return getCompanyList(phone);
    }

    // ------------------------------------------------------------------ profile

    /** The user's base information: data is an AccountBaseInfo. */
    public ApiResult loadList() {
        return beanResult(send("m1_get_base_info", "username", username()), "unnamed.AccountBaseInfo");
    }

    /** Saves the user's base information (an AccountBaseInfo). */
    public ApiResult loadShareData(Object baseInfo) {
        return result(send("m1_set_base_info", "username", username(), "info", toJson(baseInfo)), null);
    }

    /** The user's work and education: data is {ArrayList of JobItem, ArrayList of EducationItem}. */
    public ApiResult loadStatus() {
        JSONObject res = send("m1_get_experience", "username", username());
        Object[] data = null;
        if (ok(res)) {
            data = new Object[]{list(res, "works", "unnamed.JobItem"), list(res, "edus", "unnamed.EducationItem")};
        }
        return result(res, data);
    }

    /** Adds a work experience (a JobItem): data is the new id. */
    public ApiResult sendPayload(Object job) {
        JSONObject res = send("m1_add_work", "username", username(), "work", toJson(job));
        return result(res, ok(res) ? res.optString("workid") : null);
    }

    /** Changes a work experience: data is its id. */
    public ApiResult sendPayloadAlt(Object job) {
        JSONObject res = send("m1_update_work", "username", username(), "work", toJson(job));
        return result(res, ok(res) ? res.optString("workid", fieldOf(job, "id")) : null);
    }

    /** Deletes a work experience: data is its id. */
    public ApiResult queryStatus(String id) {
        JSONObject res = send("m1_delete_work", "username", username(), "workid", id);
        return result(res, ok(res) ? res.optString("workid", id) : null);
    }

    /** Adds an education (an EducationItem): data is the new id. */
    public ApiResult handleResult(Object edu) {
        JSONObject res = send("m1_add_edu", "username", username(), "edu", toJson(edu));
        return result(res, ok(res) ? res.optString("eduid") : null);
    }

    /** Changes an education: data is its id. */
    public ApiResult handleError(Object edu) {
        JSONObject res = send("m1_update_edu", "username", username(), "edu", toJson(edu));
        return result(res, ok(res) ? res.optString("eduid", fieldOf(edu, "id")) : null);
    }

    /** Deletes an education: data is its id. */
    public ApiResult removeItem(String id) {
        JSONObject res = send("m1_delete_edu", "username", username(), "eduid", id);
        return result(res, ok(res) ? res.optString("eduid", id) : null);
    }

    /** Sends the user's account security details (an AccountSecretInfo). */
    public ApiResult submitMessage(Object secretInfo) {
        return result(send("m1_submit_secret_info", "username", username(), "info", toJson(secretInfo)), null);
    }

    /** Stores one setting of the user on the server. */
    public ApiResult changeState(String key, String value) {
        return result(send("m1_set_user_setting", "username", username(), "key", key, "value", value), null);
    }

    /** One setting of the user: data is the reply ("value"). */
    public ApiResult getByHead(String key) {
        return result(send("m1_get_user_setting", "username", username(), "key", key), null);
    }

    /** Deletes one of the user's stored settings. */
    public ApiResult fetchItem(String key) {
        return result(send("m1_delete_user_setting", "username", username(), "key", key), null);
    }

    /** All of the user's stored settings: data is the reply. */
    public ApiResult resetState() {
        return result(send("m1_get_user_settings", "username", username()), null);
    }

    // ------------------------------------------------------------------ contacts

    /** The frequent (top) contacts, a page: data is an ArrayList of TopContact. */
    public ApiResult lookupPair(String pageSize, String pageNo) {
        ApiResult r = getFrequentContacts(pageSize, pageNo);
        if ("0".equals(r.getStatus()) && r.getData() instanceof JSONObject) {
            r.setData(list((JSONObject) r.getData(), "list", "unnamed.TopContact"));
        }
        return r;
    }

    /**
     * Sets contacts as frequent contacts (optype "1") or takes them off; data is the stored
     * frequent contacts (an ArrayList of TopContact).
     */
    public ApiResult uploadList(List<?> contacts, String opType) {
        JSONArray array = new JSONArray();
        if (contacts != null) {
            for (Object c : contacts) {
                array.put(toJson(c));
            }
        }
        return listResult(send("m1_set_frequent_contacts", "username", username(), "list", array,
                "optype", opType), "unnamed.TopContact");
    }

    /** The SMS text for inviting these numbers (type "1" one person, "2" a group send): an AppTemplateInfo. */
    public ApiResult queryTriple(String userId, String mobiles, String type) {
        return beanResult(send("m1_get_invite_sms", "userid", userId, "mobiles", mobiles, "smsType", type),
                "unnamed.AppTemplateInfo");
    }

    /** The SMS invitation template of a kind: an AppTemplateInfo. */
    public ApiResult queryByCount(String account, int templateType) {
        return beanResult(send("m1_get_sms_template", "username", account, "templatetype", templateType),
                "unnamed.AppTemplateInfo");
    }

    /** Options of a connections filter (by its position): data is an ArrayList of strings. */
    public ApiResult loadMessages(String filter) {
        JSONObject res = send("m1_rm_filter_options", "filter", filter);
        return result(res, ok(res) ? strings(res, "list") : null);
    }

    /**
     * The people recommended to a user to follow: data is the reply, its "list" entries holding
     * attention_account, nickname and source.
     */
    public ApiResult queryRecommendAttention(String userId) {
        return result(send("m1_recommend_attention", "userid", userId), null);
    }

    // ------------------------------------------------------------------ enterprise and groups

    /** Whether the enterprise business of a number is opened: data is the reply (audit, flag, isadmin). */
    public ApiResult getById(String mobile) {
        return result(send("m1_query_busi_open", "mobile", mobile), null);
    }

    /** Opens the enterprise business with the given form values. */
    public ApiResult queryMap(String account, Map<String, String> params) {
        JSONObject form = new JSONObject();
        if (params != null) {
            try {
                for (Map.Entry<String, String> e : params.entrySet()) {
                    form.put(e.getKey(), e.getValue() == null ? "" : e.getValue());
                }
            } catch (JSONException e) {
                LogUtil.error(AppConstants.TAG, e.getMessage(), e);
            }
        }
        return result(send("m1_busi_open", "username", account, "params", form), null);
    }

    /**
     * The circle (room) of a department, created or moved for it from oldDepId: data is an
     * ArrayList of DepRoomRelation.
     */
    public ApiResult queryQuad(String enterCode, String userId, String oldDepId, String newDepId) {
        return listResult(send("m1_dep_room_relation", "enter_code", enterCode, "userid", userId,
                "old_depid", oldDepId, "depid", newDepId), "unnamed.DepRoomRelation");
    }

    /** Whether all members of a group may talk to one another: data is "1" or "0". */
    public ApiResult getByName(String groupId) {
        JSONObject res = send("m1_get_group_interact", "groupid", groupId);
        return result(res, ok(res) ? res.optString("full_interact") : null);
    }

    public ApiResult queryPair(String groupId, String value) {
        return result(send("m1_set_group_interact", "groupid", groupId, "full_interact", value), null);
    }

    /** Follows ("0" now) or unfollows ("1" now) a merchant. */
    public ApiResult deleteSettings(String merchantId, String followStatus) {
        return result(send("m1_follow_merchant", "username", username(), "merchantid", merchantId,
                "follow_status", followStatus), null);
    }

    // ------------------------------------------------------------------ app centre

    /** A page of the apps of a class: data is an ArrayList of AppInfo. */
    public ApiResult submitEvent(String appId, String appVersion, String username, String classCode,
                                 String keyword, String orderType, int pageNo, int pageSize) {
        return listResult(send("m1_query_class_apps", "appid", appId, "app_version", appVersion,
                "username", username, "classcode", classCode, "keyword", keyword, "ordertype", orderType,
                "pageno", pageNo, "pagesize", pageSize), "unnamed.AppInfo");
    }

    public ApiResult submitPaged(String appId, String classCode, String username, int pageNo, int pageSize) {
        return queryPaged(appId, classCode, username, pageNo, pageSize);
    }

    /** The apps of a company for the user, by category: data is an ArrayList of AppCategory. */
    @SuppressWarnings("unchecked")
    public ApiResult queryTripleHead(String companyId, String companyCode, String userId) {
        JSONObject res = send("m1_get_company_apps", "companyid", companyId, "companycode", companyCode,
                "userid", userId);
        ArrayList<Object> categories = null;
        if (ok(res)) {
            categories = list(res, "list", "unnamed.AppCategory");
            JSONArray array = res.optJSONArray("list");
            for (int i = 0; array != null && i < categories.size() && i < array.length(); i++) {
                JSONObject o = array.optJSONObject(i);
                if (o != null) {
                    ((AppCategory) categories.get(i)).apps.addAll(
                            (List<AppInfo>) (List<?>) list(o, "apps", "unnamed.AppInfo"));
                }
            }
        }
        return result(res, categories);
    }

    /** Orders ("0") or cancels ("1") an app: data is the app's new status. */
    public ApiResult sendCommand(String username, String token, String userId, String appId, String appType,
                                 String action) {
        JSONObject res = send("m1_order_app", "username", username, "token", token, "userid", userId,
                "app_id", appId, "app_type", appType, "optype", action);
        return result(res, ok(res) ? res.optString("app_status") : null);
    }

    /** Counts a download of an app. */
    public ApiResult uploadRecord(String username, String token, String userId, String appId, String appType,
                                  String count) {
        return result(send("m1_app_download_count", "username", username, "token", token, "userid", userId,
                "app_id", appId, "app_type", appType, "count", count), null);
    }

    /** Deletes an app from the user's list; the status. */
    public String queryString(String type, String scope, String mobile, String appId) {
        return status(send("m1_delete_app", "deleteType", type, "scope", scope, "mobile", mobile, "app_id", appId));
    }

    // ------------------------------------------------------------------ faces

    /** The face (emoticon) set of a number, as the raw reply ("list" or "face"). */
    public String queryMessages(String mobile) {
        JSONObject res = send("m1_get_gif_faces", "mobile", mobile);
        return ok(res) ? res.toString() : null;
    }
}
