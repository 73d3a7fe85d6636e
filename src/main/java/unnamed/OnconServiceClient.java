package unnamed;

import android.content.Context;

import com.ralreno.oncon.api.core.im.data.MessageForTxtFile;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * 业务服务（JSON 接口）的客户端。
 * 请求 {"id","version","action":"request","type":接口名,...参数} POST 到 buildCredentialUrl 给出的地址，
 * 应答 {"status":"0","desc":..,...}。列表类应答放在 "list" 数组里，每项的键与对应类的字段同名。
 */
public class OnconServiceClient extends BaseApi {

    /** 业务服务的接口地址（设置可改） */
    public static String appCredentialUrl = "http://api.example:9110/oncon/service";
    /** 应用密钥：签名和外勤接口加解密用 */
    public static String appSecret = "oncon_app_secret";
    /** 文件服务上带签名的文件地址前缀 */
    public static String credentialUrlPrefix = "http://files.example/credential/";

    private static final String V1 = "1.0";
    private static final String V2 = "2.0";

    public OnconServiceClient(Context context) {
        super(context);
    }

    /**
     * 带签名的接口地址：url?type=接口名&version=版本&appid=包名&timestamp=毫秒&sign=MD5(appid+type+version+timestamp+appSecret)
     */
    public static String buildCredentialUrl(String url, String type, String version) {
        String appId = com.ralreno.oncon.application.MyApplication.getInstance().getPackageName();
        String timestamp = String.valueOf(System.currentTimeMillis());
        String sign = md5(appId + type + version + timestamp + appSecret);
        return url + (url.indexOf('?') >= 0 ? "&" : "?") + "type=" + type + "&version=" + version
                + "&appid=" + appId + "&timestamp=" + timestamp + "&sign=" + sign;
    }

    private static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }

    // ------------------------------------------------------------------ 收发

    /** 发送请求，参数为 键, 值, 键, 值…；返回应答，失败时为 null */
    private JSONObject call(String type, String version, Object... params) {
        JSONObject req = buildRequest(version, type);
        try {
            req.put("appid", context.getPackageName());
            putFields(req, params);
        } catch (JSONException e) {
            LogUtil.error(AppConstants.TAG, e.getMessage(), e);
        }
        return JsonUtils.parse(post(buildCredentialUrl(appCredentialUrl, type, version), req.toString()));
    }

    /** 应答转为 ApiResult，data 为 data（为 null 时用整个应答）；子类 ServiceClient 同用 */
    static ApiResult result(JSONObject res, Object data) {
        ApiResult r = new ApiResult();
        if (res == null || res.isNull("status")) {
            r.setStatus("1");
            return r;
        }
        r.setStatus(res.optString("status"));
        r.setDescription(res.optString("desc", ""));
        r.setData(data != null ? data : res);
        return r;
    }

    static boolean ok(JSONObject res) {
        return res != null && "0".equals(res.optString("status"));
    }

    /** 用 JSON 的同名键填对象的公有字段（字符串、数字、布尔） */
    static <T> T fill(JSONObject json, Class<T> cls) {
        try {
            T obj = cls.newInstance();
            for (Field f : cls.getFields()) {
                if (Modifier.isStatic(f.getModifiers()) || Modifier.isFinal(f.getModifiers()) || !json.has(f.getName())) {
                    continue;
                }
                Class<?> t = f.getType();
                if (t == String.class) {
                    f.set(obj, json.isNull(f.getName()) ? null : json.optString(f.getName()));
                } else if (t == int.class) {
                    f.setInt(obj, json.optInt(f.getName()));
                } else if (t == long.class) {
                    f.setLong(obj, json.optLong(f.getName()));
                } else if (t == boolean.class) {
                    f.setBoolean(obj, json.optBoolean(f.getName()));
                } else if (t == double.class) {
                    f.setDouble(obj, json.optDouble(f.getName()));
                }
            }
            return obj;
        } catch (Exception e) {
            LogUtil.error(AppConstants.TAG, e.getMessage(), e);
            return null;
        }
    }

    private static <T> ArrayList<T> list(JSONObject res, String key, Class<T> cls) {
        ArrayList<T> items = new ArrayList<T>();
        JSONArray array = res == null ? null : res.optJSONArray(key);
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.optJSONObject(i);
                if (o != null) {
                    T item = fill(o, cls);
                    if (item != null) {
                        items.add(item);
                    }
                }
            }
        }
        return items;
    }

    private static <T> ApiResult listResult(JSONObject res, Class<T> cls) {
        return result(res, ok(res) ? list(res, "list", cls) : null);
    }

    /** 应用的数据类（按类名取，各界面的数据类由各自的模块给出） */
    private static Class<?> dataClass(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            LogUtil.error(AppConstants.TAG, e.getMessage(), e);
            return null;
        }
    }

    private static ApiResult listResult(JSONObject res, String className) {
        Class<?> cls = dataClass(className);
        return result(res, ok(res) && cls != null ? list(res, "list", cls) : null);
    }

    private static Object fill(JSONObject json, String className) {
        Class<?> cls = dataClass(className);
        return cls == null ? null : fill(json, cls);
    }

    private static JSONArray toArray(List<String> ids) {
        JSONArray array = new JSONArray();
        if (ids != null) {
            for (String id : ids) {
                array.put(id);
            }
        }
        return array;
    }

    // ------------------------------------------------------------------ 账号与资料

    /** 取一个号码的昵称，data 为昵称 */
    public ApiResult getNickname(String mobile) {
        JSONObject res = call("m1_get_nickname", V1, "mobile", mobile);
        return result(res, ok(res) ? res.optString("nickname") : null);
    }

    public ApiResult updateNickname(String account, String nickname) {
        return result(call("m1_update_nickname", V1, "username", account, "nickname", nickname), null);
    }

    /** 当前用户的资料，data 为 SelfInfoData */
    public ApiResult getUserInfo(String[] keys) {
        JSONObject res = call("m1_get_userinfo", V1, "username", AccountManager.getInstance().getUsername(),
                "keys", toArray(java.util.Arrays.asList(keys)));
        return result(res, ok(res) ? fill(res, "unnamed.SelfInfoData") : null);
    }

    /** 改性别（"1"/"2"）或地区代码，不改的一项为 "" */
    public ApiResult setUserInfo(String sex, String areaCode) {
        return result(call("m1_set_userinfo", V1, "username", AccountManager.getInstance().getUsername(),
                "sex", sex, "areaCode", areaCode), null);
    }

    /** 当前用户的收货地址，data 为 AddressInfo 列表 */
    public ApiResult queryShippingAddresses() {
        return listResult(call("m1_query_shipping_address", V1, "username", AccountManager.getInstance().getUsername()),
                AddressInfo.class);
    }

    /** 新增收货地址，data 为新地址的 id */
    public ApiResult addShippingAddress(AddressInfo address) {
        JSONObject res = call("m1_add_shipping_address", V1, "username", AccountManager.getInstance().getUsername(),
                "name", address.name, "phone", address.phone, "areaCode", address.areaCode,
                "address", address.address, "postalCode", address.postalCode);
        return result(res, ok(res) ? res.optString("addressid") : null);
    }

    /** 修改收货地址（按 id） */
    public ApiResult updateShippingAddress(AddressInfo address) {
        return result(call("m1_update_shipping_address", V1, "username", AccountManager.getInstance().getUsername(),
                "addressid", address.id, "name", address.name, "phone", address.phone, "areaCode", address.areaCode,
                "address", address.address, "postalCode", address.postalCode), null);
    }

    /** 删除收货地址 */
    public ApiResult deleteShippingAddress(String id) {
        return result(call("m1_delete_shipping_address", V1, "username", AccountManager.getInstance().getUsername(),
                "addressid", id), null);
    }

    /**
     * 个人通讯录同步：取服务器上锚点之后变更的联系人，每页 20 条，从 offset 起。应答含 contacts 数组、
     * 剩余条数 number 和服务器时间 nowtime；失败时为 null
     */
    public JSONObject syncGet(String account, String password, String imei, String anchor, String terminalType,
                              String offset) {
        return call("m1_personal_contact_get", V1, "account", account, "password", password, "imei", imei,
                "anchor", anchor, "terminaltype", terminalType, "offset", offset);
    }

    /**
     * 个人通讯录同步：上传变更的联系人（op 为 a/m/d）。应答含 status、nowtime 和每条的结果 results [{uuid, status}]；
     * 失败时为 null
     */
    public JSONObject syncPut(String account, String password, String imei, String anchor, String terminalType,
                              List<Contact> contacts) {
        JSONArray array = new JSONArray();
        if (contacts != null) {
            for (Contact c : contacts) {
                JSONObject o = new JSONObject();
                try {
                    o.put("uuid", c.uuid == null ? "" : c.uuid);
                    o.put("op", c.op == null ? "" : c.op);
                    o.put("account", c.extra2 == null ? "" : c.extra2);
                    o.put("name", c.name == null ? "" : c.name);
                    o.put("mphone1", c.mphone1 == null ? "" : c.mphone1);
                    o.put("mphone2", c.mphone2 == null ? "" : c.mphone2);
                    o.put("mphone3", c.mphone3 == null ? "" : c.mphone3);
                    o.put("hphone", c.hphone == null ? "" : c.hphone);
                    o.put("ofphone", c.ofphone == null ? "" : c.ofphone);
                    o.put("fax", c.fax == null ? "" : c.fax);
                    o.put("email1", c.email1 == null ? "" : c.email1);
                    o.put("email2", c.email2 == null ? "" : c.email2);
                    o.put("email3", c.email3 == null ? "" : c.email3);
                    o.put("company", c.company == null ? "" : c.company);
                    o.put("title", c.title == null ? "" : c.title);
                    o.put("department", c.department == null ? "" : c.department);
                    o.put("waddress", c.waddress == null ? "" : c.waddress);
                    o.put("faddress", c.faddress == null ? "" : c.faddress);
                    o.put("homepage", c.homepage == null ? "" : c.homepage);
                    o.put("onconaccount", c.onconaccount == null ? "" : c.onconaccount);
                } catch (JSONException e) {
                    LogUtil.error(AppConstants.TAG, e.getMessage(), e);
                }
                array.put(o);
            }
        }
        return call("m1_personal_contact_put", V1, "account", account, "password", password, "imei", imei,
                "anchor", anchor, "terminaltype", terminalType, "contacts", array);
    }

    /** 扫码登录：确认（action "1"）或取消（"2"）二维码 qrcodeId 发起的登录 */
    public ApiResult confirmQrcodeLogin(String qrcodeId, String action) {
        return result(call("m1_qrcode_login_confirm", V1, "username", AccountManager.getInstance().getUsername(),
                "qrcodeid", qrcodeId, "action", action), null);
    }

    /** 换绑手机号 */
    public ApiResult updateMobile(String accountId, String mobile, String password, String countryCode,
                                  String confirmPassword) {
        return result(call("m1_update_mobile", V2, "username", accountId, "mobile", mobile, "password", password,
                "nationalnumber", countryCode, "confirm_password", confirmPassword), null);
    }

    /** 是否常用联系人 */
    public ApiResult checkFrequentContact(String userId) {
        return result(call("m1_check_frequent_contact", V1, "username", AccountManager.getInstance().getUsername(),
                "userid", userId), null);
    }

    public ApiResult reportPerson(String mobile, String reason, String detail) {
        return result(call("m1_report_person", V1, "username", AccountManager.getInstance().getUsername(),
                "mobile", mobile, "reason", reason, "detail", detail), null);
    }

    /** 号码在外勤平台的注册状态 */
    public ApiResult getMobileRegStatus(String mobile) {
        return result(call("m1_mobile_reg_status", V1, "mobile", mobile), null);
    }

    /** 申请登录密钥 */
    public JSONObject requestAKey() {
        return call("m1_request_akey", V2, "username", AccountManager.getInstance().getUsername());
    }

    public JSONObject requestAKeyOnly() {
        return call("m1_request_akey_only", V2, "username", AccountManager.getInstance().getUsername());
    }

    /** 绑定第三方账号（微信、微博、QQ） */
    public JSONObject bindThirdParty(String mobile, String loginType, String name, String extra) {
        return call("m1_bind_thirdparty", V2, "mobile", mobile, "logintype", loginType, "name", name, "extra", extra);
    }

    // ------------------------------------------------------------------ IM 与联系人

    /** 哪些号码已开通 IM：应答的 userlist 为已注册的号码 */
    public JSONObject checkImRegistration(ArrayList<String> ids) {
        return call("m1_check_im_reg", V1, "userlist", toArray(ids));
    }

    public JSONObject queryUserList(ArrayList<String> ids) {
        return call("m1_query_userlist", V1, "userlist", toArray(ids));
    }

    /** 最近的离线消息，data 为 ArrayList<MessageForTxtFile> */
    public ApiResult downloadLatelyMsg() {
        JSONObject res = call("m1_download_lately_msg", V1, "username", AccountManager.getInstance().getUsername());
        return listResult(res, MessageForTxtFile.class);
    }

    /** 联系人服务器列表（serverlist） */
    public JSONObject queryContactServer(String mobile) {
        return call("m1_query_contact_server", V1, "mobile", mobile);
    }

    /** 通讯录服务器 server 上自 syncTime 以来的更新（status、nowtime、filedir、sendnum、filesize） */
    public JSONObject checkContactUpdate(String server, String mobile, String password, String syncTime) {
        JSONObject req = buildRequest(V1, "m1_check_contact_update");
        try {
            req.put("appid", context.getPackageName());
            req.put("mobile", mobile);
            req.put("password", password);
            req.put("synctime", syncTime);
        } catch (JSONException e) {
            LogUtil.error(AppConstants.TAG, e.getMessage(), e);
        }
        return JsonUtils.parse(post(buildCredentialUrl(server, "m1_check_contact_update", V1), req.toString()));
    }

    /** 企业通讯录（部门与群的关系），data 为 ArrayList<DepRoomRelation> */
    public ApiResult queryEnterpriseContacts(String enterCode, String mobile, String syncType, String syncTime) {
        JSONObject res = call("m1_query_enterprise_contacts", V1, "enter_code", enterCode, "mobile", mobile,
                "synctype", syncType, "synctime", syncTime);
        return listResult(res, DepRoomRelation.class);
    }

    /** 头像是否更新过（flag） */
    public JSONObject queryPhotoUploaded(String type, String userId, String timestamp, String account) {
        return call("m1_query_photo_uploaded", V1, "photoType", type, "userid", userId, "timestamp", timestamp,
                "username", account);
    }

    /** 大头像（photo_content 为 Base64） */
    public JSONObject queryContactPhotoLarge(String userId, String type, String account) {
        return call("m1_query_contact_photo_large", V1, "userid", userId, "photoType", type, "username", account);
    }

    public JSONObject queryContactPhotoSmall(String userId, String type, String account) {
        return call("m1_query_contact_photo_small", V1, "userid", userId, "photoType", type, "username", account);
    }

    /** 下载自己的头像 */
    public JSONObject downloadPhoto(String username, String type, String sessionId) {
        return call("m1_download_photo", V2, "username", username, "photoType", type, "sessionId", sessionId);
    }

    /** 头像地址 */
    public String queryPhotoUrl(String mobile) {
        JSONObject res = call("m1_query_photo_url", V1, "mobile", mobile);
        return ok(res) ? res.optString("url") : null;
    }

    // ------------------------------------------------------------------ 常用联系人（LinkManFriend）

    /** 常用联系人列表，data 为 ArrayList&lt;LinkManFriend&gt;（list 中各项：id、mobile、remark、email、jobs、photo、department、onconUUID、enterName） */
    public ApiResult getLinkmen() {
        return listResult(call("m1_linkman_list", V1, "mobile", AccountManager.getInstance().getMobile()),
                com.ralreno.oncon.data.LinkManFriend.class);
    }

    /** 加常用联系人，data 为应答（friendid 为新联系人的 id；应答的 id 是请求的 id） */
    public ApiResult addLinkman(String mobile, String remark) {
        return result(call("m1_linkman_add", V1, "mobile", AccountManager.getInstance().getMobile(),
                "friendmobile", mobile, "remark", remark), null);
    }

    public ApiResult updateLinkmanRemark(String id, String remark) {
        return result(call("m1_linkman_update", V1, "mobile", AccountManager.getInstance().getMobile(),
                "friendid", id, "remark", remark), null);
    }

    public ApiResult deleteLinkman(String id) {
        return result(call("m1_linkman_delete", V1, "mobile", AccountManager.getInstance().getMobile(), "friendid", id),
                null);
    }

    /** 按号码或名称在平台上找人，data 为 ArrayList&lt;LinkManFriend&gt; */
    public ApiResult searchLinkmen(String keyword) {
        return listResult(call("m1_linkman_search", V1, "mobile", AccountManager.getInstance().getMobile(),
                "keyword", keyword), com.ralreno.oncon.data.LinkManFriend.class);
    }

    // ------------------------------------------------------------------ 消息备份、标签、签到、人脉资料

    /**
     * 请平台把消息打包（zip）并下载到本地；成功时 data 为本地文件路径，失败时 status 为 "1"、message 为说明
     */
    private ApiResult requestMessageZip(String type, Object... params) {
        JSONObject res = call(type, V1, params);
        ApiResult r = result(res, null);
        if (!ok(res)) {
            r.setMessage(res == null ? "" : res.optString("desc", ""));
            r.setData(null);
            return r;
        }
        String url = res.optString("url", res.optString("fileurl", ""));
        if (url.length() == 0) {
            r.setData("");
            return r;
        }
        String dir = FriendCircleConstants.CACHE_DIR + "msgzip/";
        new java.io.File(dir).mkdirs();
        String name = url.substring(url.lastIndexOf('/') + 1);
        int q = name.indexOf('?');
        if (q >= 0) {
            name = name.substring(0, q);
        }
        if (name.length() == 0) {
            name = System.currentTimeMillis() + ".zip";
        }
        String local = dir + name;
        try {
            FileUtil2.downloadFile(local, url);
            r.setData(local);
        } catch (java.io.IOException e) {
            LogUtil.error(AppConstants.TAG, e.getMessage(), e);
            r.setStatus("1");
            r.setMessage(e.getMessage());
            r.setData(null);
        }
        return r;
    }

    /** 全部会话的消息备份（时间为空时不限） */
    public ApiResult requestAllMessageZip(String startTime, String endTime) {
        return requestMessageZip("m1_msg_backup_all", "username", AccountManager.getInstance().getUsername(),
                "starttime", startTime, "endtime", endTime);
    }

    /** 全部会话的消息备份包的下载地址（时间为空时不限），data 为地址，不下载 */
    public ApiResult getAllMessageZipUrl(String startTime, String endTime) {
        JSONObject res = call("m1_msg_backup_all", V1, "username", AccountManager.getInstance().getUsername(),
                "starttime", startTime, "endtime", endTime);
        ApiResult r = result(res, null);
        if (ok(res)) {
            r.setData(res.optString("url", res.optString("fileurl", "")));
        } else {
            r.setMessage(res == null ? "" : res.optString("desc", ""));
            r.setData(null);
        }
        return r;
    }

    /** 一个群的消息备份 */
    public ApiResult requestGroupMessageZip(String groupId, String startTime, String endTime, String lastId) {
        return requestMessageZip("m1_msg_backup_group", "username", AccountManager.getInstance().getUsername(),
                "groupid", groupId, "starttime", startTime, "endtime", endTime, "lastid", lastId);
    }

    /** 与一个人的单聊消息备份 */
    public ApiResult requestP2PMessageZip(String contactId, String startTime, String endTime, String lastId) {
        return requestMessageZip("m1_msg_backup_p2p", "username", AccountManager.getInstance().getUsername(),
                "contact", contactId, "starttime", startTime, "endtime", endTime, "lastid", lastId);
    }

    /** 联系人的标签（labels），status "0" 有，"1" 失败 */
    public JSONObject queryContactLabel(String type, String mobile, String sessionId) {
        return call("m1_query_contact_label", V1, "labelType", type, "mobile", mobile, "sessionid", sessionId,
                "username", AccountManager.getInstance().getUsername());
    }

    /**
     * 签到/签退：把 SignInfo 以 JSON 提交到 url（企业版 isEnterprise 时带 enterid），key 为签名用的密钥标识；
     * data 为 ClientStatus（state、signTime、signLocation、locError、errorCode）
     */
    public ApiResult submitSign(String url, SignInfo info, boolean isEnterprise, String key) {
        JSONObject req = new JSONObject();
        try {
            req.put("type", info.type);
            req.put("entercode", info.enterCode);
            if (isEnterprise) {
                req.put("enterid", info.enterId);
            }
            req.put("mobile", info.mobile);
            req.put("imei", info.imei);
            req.put("ip", info.ip);
            req.put("longitude", info.longitude);
            req.put("latitude", info.latitude);
            req.put("timestamp", info.timestamp);
            req.put("sign", info.sign);
            req.put("key", key == null ? "" : key);
        } catch (JSONException e) {
            LogUtil.error(AppConstants.TAG, e.getMessage(), e);
        }
        JSONObject res = JsonUtils.parse(post(url, req.toString()));
        ApiResult r = new ApiResult();
        if (res == null) {
            r.setStatus("1");
            return r;
        }
        r.setStatus(res.optString("status", "1"));
        r.setDescription(res.optString("desc", ""));
        ClientStatus status = fill(res, ClientStatus.class);
        if (status != null && status.errorCode == null && !ok(res)) {
            status.errorCode = res.optString("status");
        }
        r.setData(status);
        return r;
    }

    /** 是否有应用商店权限：data 为应答（permissioned 为 "true" 时有） */
    public ApiResult checkAppStorePermission(String appId, String companyId) {
        return result(call("m1_check_appstore_permission", V1, "appid", appId, "companyid", companyId,
                "mobile", AccountManager.getInstance().getMobile()), null);
    }

    /** 人脉中一个人的资料，data 为 com.ralreno.oncon.data.ConnectionsInfo（应答的 info 对象或整个应答） */
    public ApiResult getPersonInfo(String personId, String level) {
        JSONObject res = call("m1_rm_person_info", V1, "personid", personId, "level", level,
                "mobile", AccountManager.getInstance().getMobile());
        if (!ok(res)) {
            return result(res, null);
        }
        JSONObject info = res.optJSONObject("info");
        return result(res, fill(info != null ? info : res, "com.ralreno.oncon.data.ConnectionsInfo"));
    }

    // ------------------------------------------------------------------ 人脉

    /** 人脉的一页，data 为 ArrayList<ConnectionsInfo>；被拒时为 null（界面先把 data 当作列表取出，再看 status） */
    private static ApiResult connectionsResult(JSONObject res) {
        ApiResult r = listResult(res, "com.ralreno.oncon.data.ConnectionsInfo");
        if (!ok(res)) {
            r.setData((Object) null);
        }
        return r;
    }

    public ApiResult getFriendsList(String level, String pageSize, String lastId, String pageNo, String rmId) {
        return connectionsResult(call("m1_rm_friends_list", V1, "level", level, "pagesize", pageSize, "lastid", lastId,
                "pageno", pageNo, "rmid", rmId));
    }

    public ApiResult listRmPersonLevel1(String pageSize, String lastId, String pageNo) {
        return connectionsResult(call("m1_rm_person_level1", V1, "pagesize", pageSize, "lastid", lastId, "pageno", pageNo));
    }

    public ApiResult listRmPersonLevel2(String pageSize, String lastId, JSONArray filter, String pageNo) {
        return connectionsResult(call("m1_rm_person_level2", V1, "pagesize", pageSize, "lastid", lastId,
                "filter", filter == null ? new JSONArray() : filter, "pageno", pageNo));
    }

    public ApiResult searchRmPersonLevel1(String pageSize, String lastId, String keyword, String pageNo) {
        return connectionsResult(call("m1_rm_search_level1", V1, "pagesize", pageSize, "lastid", lastId,
                "keyword", keyword, "pageno", pageNo));
    }

    public ApiResult searchLevel2Persons(String pageSize, String lastId, String category, String pageNo) {
        return connectionsResult(call("m1_rm_search_level2", V1, "pagesize", pageSize, "lastid", lastId,
                "category", category, "pageno", pageNo));
    }

    // ------------------------------------------------------------------ 应用中心

    public ApiResult getAppModel() {
        JSONObject res = call("m1_get_app_model", V1, "appid", context.getPackageName());
        return result(res, ok(res) ? fill(res, AppModel.class) : null);
    }

    public ApiResult getAppTemplateInfo(String templateId, int type) {
        JSONObject res = call("m1_get_app_template", V1, "templateid", templateId, "templatetype", type);
        return result(res, ok(res) ? fill(res, AppTemplateInfo.class) : null);
    }

    public ApiResult getInviteTemplate(String key) {
        JSONObject res = call("m1_get_invite_template", V1, "key", key);
        return result(res, ok(res) ? fill(res, InviteTemplate.class) : null);
    }

    /** 广告图，data 为 ArrayList<AppAd> */
    public ApiResult getAdvertisementImg(String enterId, String adType) {
        return listResult(call("m1_get_ad_img", V1, "enterid", enterId, "adtype", adType), AppAd.class);
    }

    /** 应用分类，data 为 ArrayList<AppClass> */
    public ApiResult getAppClassByLevel() {
        return listResult(call("m1_get_app_class", V1, "appid", context.getPackageName()), "unnamed.AppClass");
    }

    public ApiResult getApps(String nickname, String mobile, String account, String classCode, String keyword,
                             String orderType, int pageNo, int pageSize) {
        return listResult(call("m1_get_apps", V1, "nickname", nickname, "mobile", mobile, "username", account,
                "classcode", classCode, "keyword", keyword, "ordertype", orderType, "pageno", pageNo,
                "pagesize", pageSize), AppInfo.class);
    }

    public ApiResult getAppsByClass(String nickname, String classCode, String account, int pageNo, int pageSize) {
        return listResult(call("m1_get_apps_by_class", V1, "nickname", nickname, "classcode", classCode,
                "username", account, "pageno", pageNo, "pagesize", pageSize), AppInfo.class);
    }

    public ApiResult queryPaged(String appId, String classCode, String account, Integer pageNo, int pageSize) {
        return listResult(call("m1_query_apps_paged", V1, "appid", appId, "classcode", classCode, "username", account,
                "pageno", pageNo, "pagesize", pageSize), AppInfo.class);
    }

    /** 应用详情：返回的字段填入 app，data 为 app */
    public ApiResult queryAppDetail(String userId, AppInfo app) {
        JSONObject res = call("m1_query_app_detail", V1, "userid", userId, "app_id", app.appId);
        if (ok(res)) {
            AppInfo detail = fill(res, AppInfo.class);
            if (detail != null) {
                for (Field f : AppInfo.class.getFields()) {
                    try {
                        if (!Modifier.isStatic(f.getModifiers()) && res.has(f.getName())) {
                            f.set(app, f.get(detail));
                        }
                    } catch (IllegalAccessException e) {
                        LogUtil.error(AppConstants.TAG, e.getMessage(), e);
                    }
                }
            }
            JSONArray shots = res.optJSONArray("screenImages");
            if (shots != null) {
                app.screenImages.clear();
                for (int i = 0; i < shots.length(); i++) {
                    JSONObject o = shots.optJSONObject(i);
                    if (o != null) {
                        app.screenImages.add(new String[]{o.optString("id"), o.optString("url")});
                    }
                }
                app.screenshots = app.screenImages;
            }
        }
        return result(res, ok(res) ? app : null);
    }

    /** 个人的应用（按分类），data 为 ArrayList<AppCategory>（每个分类的 apps 为其中的应用） */
    @SuppressWarnings("unchecked")
    public ApiResult getPersonalAppList(String sessionId, String companyId, String userId) {
        JSONObject res = call("m1_get_personal_apps", V1, "sessionId", sessionId, "companyid", companyId,
                "userid", userId);
        ArrayList<Object> categories = null;
        Class<?> cls = dataClass("unnamed.AppCategory");
        if (ok(res) && cls != null) {
            categories = new ArrayList<Object>();
            JSONArray array = res.optJSONArray("list");
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    JSONObject o = array.optJSONObject(i);
                    Object category = o == null ? null : fill(o, cls);
                    if (category == null) {
                        continue;
                    }
                    try {
                        ((List<AppInfo>) cls.getField("apps").get(category)).addAll(list(o, "apps", AppInfo.class));
                    } catch (Exception e) {
                        LogUtil.error(AppConstants.TAG, e.getMessage(), e);
                    }
                    categories.add(category);
                }
            }
        }
        return result(res, categories);
    }

    /** 用户所在的企业，data 为 ArrayList<CompanyData> */
    public ApiResult getCompanyList(String userCode) {
        return listResult(call("m1_get_company_list", V1, "username", userCode), "com.ralreno.oncon.data.CompanyData");
    }

    // ------------------------------------------------------------------ 配置

    /** 应答中名为 name 的对象，成功时作为 HashMap<String, String> 放入 data */
    private static ApiResult stringMapResult(JSONObject res, String name) {
        HashMap<String, String> map = null;
        if (ok(res)) {
            map = new HashMap<String, String>();
            JSONObject values = res.optJSONObject(name);
            if (values != null) {
                Iterator<String> keys = values.keys();
                while (keys.hasNext()) {
                    String k = keys.next();
                    map.put(k, values.optString(k));
                }
            }
        }
        return result(res, map);
    }

    /** 各服务的地址，data 为 HashMap<名称, 地址> */
    public ApiResult getServiceUrl() {
        return stringMapResult(call("m1_get_service_url", V1, "appid", context.getPackageName()), "urls");
    }

    /** 功能开关，data 为 HashMap<开关名, "0"/"1">（应答的 switches） */
    public ApiResult getFunctionSwitch() {
        return stringMapResult(call("m1_get_function_switch", V1, "appid", context.getPackageName(),
                "username", AccountManager.getInstance().getUsername()), "switches");
    }

    // ------------------------------------------------------------------ 评论与其他

    /** 应用的评论，data 为 ArrayList<AppComment> */
    public ApiResult getAppDiscuss(String username, String appId, String appVersion, int pageNo, int pageSize) {
        return listResult(call("m1_get_app_discuss", V1, "username", username, "app_id", appId,
                "app_version", appVersion, "pageno", pageNo, "pagesize", pageSize), "unnamed.AppComment");
    }

    public ApiResult addAppDiscuss(String username, String appId, String appVersion, String content, int grade,
                                   int anonymous) {
        return result(call("m1_add_app_discuss", V1, "username", username, "app_id", appId,
                "app_version", appVersion, "content", content, "grade", grade, "anonymous", anonymous), null);
    }

    /** 应用评分统计，data 为 GradeStatistics */
    public ApiResult getGradeStatistics(String username, String appId) {
        JSONObject res = call("m1_get_grade_statistics", V1, "username", username, "app_id", appId);
        return result(res, ok(res) ? fill(res, GradeStatistics.class) : null);
    }

    /** 常用联系人（data 为整个应答） */
    public ApiResult getFrequentContacts(String pageSize, String pageNo) {
        return result(call("m1_get_frequent_contacts", V1, "username", AccountManager.getInstance().getUsername(),
                "pagesize", pageSize, "pageno", pageNo), null);
    }

    /** 一个人的背景资料，data 为 BackgroundInfo（应答的 jobs、educations 数组） */
    public ApiResult getPersonBackground(String mobile) {
        JSONObject res = call("m1_get_person_background", V1, "mobile", mobile);
        BackgroundInfo info = null;
        if (ok(res)) {
            info = new BackgroundInfo();
            info.jobs = list(res, "jobs", com.ralreno.oncon.data.JobInfo.class);
            info.educations = list(res, "educations", com.ralreno.oncon.data.EducationInfo.class);
        }
        return result(res, info);
    }

    /** 总机功能是否开通，data 为 "1" 或 "0" */
    public ApiResult queryM1Switchboard() {
        JSONObject res = call("m1_query_switchboard", V1, "username", AccountManager.getInstance().getUsername());
        return result(res, ok(res) ? res.optString("switchboard", "0") : null);
    }

    /**
     * 把 Base64 内容作为文件上传到文件服务；成功时 status 为 "0"，message 为文件地址。
     * 内容超过 maxSize 字节时不上传。
     */
    public ApiResult uploadDfsFile(String base64, String extName, long maxSize) {
        ApiResult r = new ApiResult();
        r.setStatus("1");
        java.io.File tmp = null;
        try {
            byte[] data = android.util.Base64.decode(base64, android.util.Base64.DEFAULT);
            if (data.length > maxSize) {
                r.setMessage("file too large");
                return r;
            }
            tmp = new java.io.File(context.getCacheDir(), "upload_" + System.currentTimeMillis() + "." + extName);
            java.io.FileOutputStream out = new java.io.FileOutputStream(tmp);
            out.write(data);
            out.close();
            String fileId = new com.ralreno.oncon.api.core.util.fastdfs.FastdfsHttp().uploadFile(tmp.getPath());
            if (fileId != null && fileId.length() > 0) {
                r.setStatus("0");
                r.setMessage(com.ralreno.oncon.api.core.util.fastdfs.FastdfsHttp.DOWNLOAD_URL + fileId);
            }
        } catch (Exception e) {
            LogUtil.error(AppConstants.TAG, e.getMessage(), e);
        } finally {
            if (tmp != null) {
                tmp.delete();
            }
        }
        return r;
    }

    /** 把本地文件 POST 到 url；成功时 status 为 "0"，message 为服务端返回的内容（文件地址） */
    public ApiResult uploadFiles(String url, String filePath) {
        ApiResult r = new ApiResult();
        r.setStatus("1");
        java.net.HttpURLConnection conn = null;
        try {
            java.io.File file = new java.io.File(filePath);
            conn = (java.net.HttpURLConnection) new java.net.URL(url + (url.indexOf('?') >= 0 ? "&" : "?")
                    + "filename=" + java.net.URLEncoder.encode(file.getName(), "UTF-8")).openConnection();
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setConnectTimeout(60000);
            conn.setReadTimeout(60000);
            conn.setRequestProperty("Content-Type", "application/octet-stream");
            java.io.OutputStream out = conn.getOutputStream();
            java.io.FileInputStream in = new java.io.FileInputStream(file);
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            in.close();
            out.close();
            if (conn.getResponseCode() == java.net.HttpURLConnection.HTTP_OK) {
                java.io.InputStream is = conn.getInputStream();
                java.io.ByteArrayOutputStream bos = new java.io.ByteArrayOutputStream();
                while ((n = is.read(buf)) != -1) {
                    bos.write(buf, 0, n);
                }
                is.close();
                r.setStatus("0");
                r.setMessage(new String(bos.toByteArray(), "UTF-8").trim());
            }
        } catch (Exception e) {
            LogUtil.error(AppConstants.TAG, e.getMessage(), e);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        return r;
    }
}
