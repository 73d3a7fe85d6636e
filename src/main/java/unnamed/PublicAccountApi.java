/*
 * Client for the public account service. Each method builds a versioned JSON request, posts it to
 * the credential URL for the same method name and apiVersion, and runs the reply through
 * parseResult. Methods that list or describe accounts then replace the parsed JSON payload with
 * PublicAccount objects or a list of them. Each field is read only when its key is present, with
 * an empty string otherwise. An exception is logged, and the method returns whatever ApiResult it
 * held at that point.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PublicAccountApi extends BaseApi {
    /**
     * Public and mutable. It is read for both the request body and the URL, so changing it moves
     * every later call to that version.
     */
    public String apiVersion = "1.0";

    public PublicAccountApi(Context ctx) {
        super(ctx);
    }

    /**
     * 获取企业关注的公众号
     */
    public ApiResult getPublicAccounts() {
        ApiResult base = new ApiResult();
        try {
            JSONObject reqJson = buildPublicAccountRequest(apiVersion, "public_account_get");
            String response = post(
                    OnconServiceClient.buildCredentialUrl(
                            OnconServiceClient.appCredentialUrl,
                            "public_account_get", apiVersion),
                    reqJson.toString());
            base = parseResult(response);

            // If parseResult left no data, json is null and the parsed result is returned
            // unchanged.
            JSONObject json = (JSONObject) base.getData();
            if (json != null) {
                // Without pubaccountinfo, the data stays the raw JSON object. With it, the data
                // becomes a list of PublicAccount objects that carry only id and name. An empty
                // array gives an empty list.
                if (!json.isNull("pubaccountinfo")) {
                    JSONArray array = json.getJSONArray("pubaccountinfo");
                    List<PublicAccount> data = new ArrayList<PublicAccount>();
                    PublicAccount pubacc;
                    if (array.length() > 0) {
                        for (int i = 0; i < array.length(); i++) {
                            pubacc = new PublicAccount();
                            JSONObject tmp = array.getJSONObject(i);
                            pubacc.id = tmp.has("pubaccountid") ? tmp.getString("pubaccountid") : "";
                            pubacc.name = tmp.has("pubaccountname") ? tmp.getString("pubaccountname") : "";
                            data.add(pubacc);
                        }
                    }
                    base.setData(data);
                }
            }

        } catch (Exception e) {
            Log.e(AppConstants.LOG_TAG, e.getMessage(), e);
        }
        return base;
    }

    /**
     * 查询公众号菜单
     *
     * @param pubaccountid 公众号ID
     */
    public ApiResult getMenu(String pubaccountid) {
        ApiResult base = new ApiResult();
        try {
            JSONObject reqJson = buildPublicAccountRequest(apiVersion, "public_account_menuquery");
            reqJson.put("pubaccountid", pubaccountid);
            String response = post(
                    OnconServiceClient.buildCredentialUrl(
                            OnconServiceClient.appCredentialUrl,
                            "public_account_menuquery", apiVersion),
                    reqJson.toString());
            base = parseResult(response);

            // A missing payload leaves the parsed result as it is. Otherwise the data becomes a
            // PublicAccount whose id is the requested one, because the reply is not read for an
            // id.
            JSONObject json = (JSONObject) base.getData();
            if (json != null) {
                // Without a "button" key the account has no menu: its menus stay empty.
                PublicAccount pubacc = new PublicAccount();
                pubacc.id = pubaccountid;
                if (json.has("button")) {
                    // The button value is read as a string and parsed by MenuButton, and the
                    // parsed buttons are appended to the account's menus list.
                    pubacc.menus.addAll(MenuButton.parseButtons(json.getString("button")));
                }
                base.setData(pubacc);
            }

        } catch (Exception e) {
            Log.e(AppConstants.LOG_TAG, e.getMessage(), e);
        }
        return base;
    }

    /**
     * 订阅公众号
     *
     * @param pubaccountid 公众号ID
     */
    public ApiResult subscribe(String op, String pubaccountid) {
        // op and the account id are sent unchanged. The result is just parseResult's output, with
        // no payload conversion.
        ApiResult base = new ApiResult();
        try {
            JSONObject reqJson = buildPublicAccountRequest(apiVersion,
                    "public_account_subscrible");
            reqJson.put("op", op);
            reqJson.put("pubaccountid", pubaccountid);
            String response = post(
                    OnconServiceClient.buildCredentialUrl(
                            OnconServiceClient.appCredentialUrl,
                            "public_account_subscrible", apiVersion),
                    reqJson.toString());
            base = parseResult(response);
        } catch (Exception e) {
            Log.e(AppConstants.LOG_TAG, e.getMessage(), e);
        }
        return base;
    }

    /**
     * 公共帐号是否同步地理位置接口
     *
     * @param pubaccountid 公众号ID
     */
    public ApiResult setGeoOpen(String pubaccountid, String open_type) {
        ApiResult base = new ApiResult();
        try {
            JSONObject reqJson = buildPublicAccountRequest(apiVersion,
                    "public_account_geo_set");
            // The account id and open_type are passed through unchanged; the reply is returned as
            // parsed.
            reqJson.put("pubaccountid", pubaccountid);
            reqJson.put("open_type", open_type);
            String response = post(
                    OnconServiceClient.buildCredentialUrl(
                            OnconServiceClient.appCredentialUrl,
                            "public_account_geo_set", apiVersion),
                    reqJson.toString());
            base = parseResult(response);

        } catch (Exception e) {
            Log.e(AppConstants.LOG_TAG, e.getMessage(), e);
        }
        return base;
    }

    /**
     * 公共帐号查询信息接口
     *
     * @param pubaccountid 公众号ID
     */
    public ApiResult getAccountModel(String pubaccountid) {
        ApiResult base = new ApiResult();
        try {
            // Built with the plain request builder. Unlike the later methods, this one adds no
            // username.
            JSONObject reqJson = buildRequest(apiVersion,
                    "public_account_model_query");
            reqJson.put("pubaccountid", pubaccountid);
            String response = post(
                    OnconServiceClient.buildCredentialUrl(
                            OnconServiceClient.appCredentialUrl,
                            "public_account_model_query", apiVersion),
                    reqJson.toString());
            base = parseResult(response);

            // The data becomes a PublicAccount with the requested id plus the model, auto-reply
            // and menu status strings. Each string is empty when its key is absent.
            JSONObject json = (JSONObject) base.getData();
            PublicAccount pubacc = new PublicAccount();
            pubacc.id = pubaccountid;
            pubacc.model = json.has("model") ? json.getString("model") : "";
            pubacc.autoReplyStatus = json.has("auto_reply_status") ?
                    json.getString("auto_reply_status") : "";
            pubacc.menuStatus = json.has("menu_status") ? json.getString("menu_status") : "";
            base.setData(pubacc);
        } catch (Exception e) {
            Log.e(AppConstants.LOG_TAG, e.getMessage(), e);
        }
        return base;
    }

    /**
     * 根据行业查询公众号接口
     */
    public ApiResult queryIndustry(String industry_code, String page_no, String page_size,
                                   String lang) {
        ApiResult base = new ApiResult();
        try {
            JSONObject reqJson = buildUserRequest(apiVersion,
                    "public_account_industryquery");
            // The current username is read from AccountManager at call time. Page number and page
            // size are sent as the strings given.
            reqJson.put("username", AccountManager.getInstance().getUsername());
            reqJson.put("industry_code", industry_code);
            reqJson.put("page_no", page_no);
            reqJson.put("page_size", page_size);
            reqJson.put("lang", lang);
            String jsonStr = reqJson.toString();
            String response = post(
                    OnconServiceClient.buildCredentialUrl(
                            OnconServiceClient.appCredentialUrl,
                            "public_account_industryquery", apiVersion),
                    jsonStr);
            // The reply is returned as parsed, without conversion to PublicAccount objects.
            base = parseResult(response);
        } catch (Exception e) {
            Log.e(AppConstants.LOG_TAG, e.getMessage(), e);
        }
        return base;
    }

    /**
     * 搜索公众号接口
     */
    public ApiResult searchAccounts(String keyword, String page_no, String page_size,
                                    String lang) {
        ApiResult base = new ApiResult();
        try {
            JSONObject reqJson = buildUserRequest(apiVersion, "public_account_keyquery");
            reqJson.put("username", AccountManager.getInstance().getUsername());
            reqJson.put("keyword", keyword);
            reqJson.put("page_no", page_no);
            reqJson.put("page_size", page_size);
            reqJson.put("lang", lang);
            String jsonStr = reqJson.toString();
            String response = post(
                    OnconServiceClient.buildCredentialUrl(
                            OnconServiceClient.appCredentialUrl,
                            "public_account_keyquery", apiVersion),
                    jsonStr);

            base = parseResult(response);
            JSONObject json = (JSONObject) base.getData();
            // Conversion happens only when the payload has a non-null data array. Each entry gives
            // a PublicAccount with id, name, image, description and the auth and attend flags,
            // using empty strings for absent keys. For example, two entries yield a two-element
            // list, and an empty array yields an empty list.
            if (json != null && !json.isNull("data")) {
                JSONArray array = json.getJSONArray("data");

                List data = new ArrayList();
                PublicAccount pubacc;
                if (array.length() > 0) {
                    for (int i = 0; i < array.length(); i++) {
                        pubacc = new PublicAccount();
                        JSONObject tmp = array.getJSONObject(i);
                        pubacc.id = tmp.has("pubaccount_id") ? tmp.getString("pubaccount_id") : "";
                        pubacc.name = tmp.has("pubaccount_name") ? tmp.getString("pubaccount_name") : "";
                        pubacc.imageUrl = tmp.has("pubaccount_image") ? tmp.getString("pubaccount_image") : "";
                        pubacc.description = tmp.has("pubaccount_desc") ? tmp.getString("pubaccount_desc") : "";
                        pubacc.isAuth = tmp.has("is_auth") ? tmp.getString("is_auth") : "";
                        pubacc.isAttend = tmp.has("is_attend") ? tmp.getString("is_attend") : "";
                        data.add(pubacc);
                    }
                }
                base.setData(data);
            }

        } catch (Exception e) {
            Log.e(AppConstants.LOG_TAG, e.getMessage(), e);
        }
        return base;
    }

    /**
     * 获取公众号详情
     */
    public ApiResult getAccountDetail(String accountId) {
        ApiResult base = new ApiResult();
        try {
            JSONObject reqJson = buildUserRequest(apiVersion,
                    "public_account_getdetail");
            reqJson.put("username", AccountManager.getInstance().getUsername());
            reqJson.put("pubaccount_id", accountId);
            String jsonStr = reqJson.toString();
            String response = post(
                    OnconServiceClient.buildCredentialUrl(
                            OnconServiceClient.appCredentialUrl,
                            "public_account_getdetail", apiVersion),
                    jsonStr);

            base = parseResult(response);

            JSONObject json = (JSONObject) base.getData();
            PublicAccount pubacc = new PublicAccount();
            // The id comes from the reply's pubaccount_id, not from accountId, and is empty when
            // the reply lacks it. Only this method reads is_receive.
            pubacc.id = json.has("pubaccount_id") ? json.getString("pubaccount_id") : "";
            pubacc.name = json.has("pubaccount_name") ? json.getString("pubaccount_name") : "";
            pubacc.imageUrl = json.has("pubaccount_image") ? json.getString("pubaccount_image") : "";
            pubacc.description = json.has("pubaccount_desc") ? json.getString("pubaccount_desc") : "";
            pubacc.isAuth = json.has("is_auth") ? json.getString("is_auth") : "";
            pubacc.isAttend = json.has("is_attend") ? json.getString("is_attend") : "";
            pubacc.isReceive = json.has("is_receive") ? json.getString("is_receive") : "";
            base.setData(pubacc);
        } catch (Exception e) {
            Log.e(AppConstants.LOG_TAG, e.getMessage(), e);
        }
        return base;
    }

    /**
     * 设置取消接收推送消息
     */
    public ApiResult setPushReceive(String accountId, String optype) {
        ApiResult base = new ApiResult();
        try {
            JSONObject reqJson = buildUserRequest(apiVersion, "receive_push_message_set");
            reqJson.put("username", AccountManager.getInstance().getUsername());
            reqJson.put("pubaccount_id", accountId);
            // opt_type carries optype unchanged, and the reply is returned as parsed.
            reqJson.put("opt_type", optype);
            String jsonStr = reqJson.toString();
            String response = post(OnconServiceClient.buildCredentialUrl(
                            OnconServiceClient.appCredentialUrl,
                            "receive_push_message_set", apiVersion),
                    jsonStr);
            base = parseResult(response);
        } catch (Exception e) {
            Log.e(AppConstants.LOG_TAG, e.getMessage(), e);
        }
        return base;
    }


    /**
     * 举报违规内容
     */
    public ApiResult reportIllegal(String reportId, String contentType) {
        ApiResult base = new ApiResult();
        try {
            JSONObject reqJson = buildUserRequest(apiVersion,
                    "illegal_report");
            // The reporter is the current username, and the reason is always sent as an empty
            // string.
            reqJson.put("report_username", AccountManager.getInstance().getUsername());
            reqJson.put("report_id", reportId);
            reqJson.put("report_reason", "");
            reqJson.put("content_type", contentType);

            String jsonStr = reqJson.toString();
            String response = post(
                    OnconServiceClient.buildCredentialUrl(
                            OnconServiceClient.appCredentialUrl,
                            "illegal_report", apiVersion),
                    jsonStr);
            base = parseResult(response);
        } catch (Exception e) {
            Log.e(AppConstants.LOG_TAG, e.getMessage(), e);
        }
        return base;
    }


}
