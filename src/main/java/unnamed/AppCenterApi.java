/*
 * Builds JSON requests for app-centre actions, posts them to the URL that
 * OnconServiceClient.buildCredentialUrl makes from the action name and apiVersion, and turns each
 * reply into an ApiResult with parseResponse. Most public methods go through the private send
 * helper; the first four build their body by hand with createEnterRequest, createRequest or
 * createRightRequest. getRecommendApps and getAppVersions then replace a JSONObject reply's data
 * with typed lists.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import com.ralreno.oncon.data.AppsRecommendData;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class AppCenterApi extends BaseApi {

    public AppCenterApi(Context context) {
        super(context);
    }

    /**
     * Used both in the body and in the URL of every action here, so changing it changes both at
     * once.
     */
    public String apiVersion = "1.0";

    /**
     * On any exception the ApiResult made first is returned, with nothing set on it by this
     * method.
     */
    public ApiResult queryEnterInfo(String enter_code) {
        ApiResult result = new ApiResult();
        try {
            // The action name is written again in the URL below, so the two strings must change
            // together.
            JSONObject request = createEnterRequest(apiVersion, "m1_contact_primaryenterinfo");
            request.put("enter_code", enter_code);
            String responseStr = post(OnconServiceClient.buildCredentialUrl(OnconServiceClient.appCredentialUrl, "m1_contact_primaryenterinfo", apiVersion), request.toString());
            result = parseResponse(responseStr);
        } catch (Exception e) {
            Log.e(AppConstants.text25, e.getMessage(), e);
        }
        return result;
    }

    public ApiResult postAdminOrder(String enter_code, String app_id) {
        ApiResult result = new ApiResult();
        try {
            JSONObject request = createEnterRequest(apiVersion, "post_admin_order_apps");
            request.put("enter_code", enter_code);
            request.put("appid", app_id);
            String responseStr = post(OnconServiceClient.buildCredentialUrl(OnconServiceClient.appCredentialUrl, "post_admin_order_apps", apiVersion), request.toString());
            result = parseResponse(responseStr);
        } catch (Exception e) {
            Log.e(AppConstants.text25, e.getMessage(), e);
        }
        return result;
    }

    /**
     * Uses plain createRequest, though it carries enter_code like the two methods above;
     * mobilelist is sent as one string.
     */
    public ApiResult putAppOrder(String level, String enter_code, String mobilelist, String app_id, String app_type) {
        ApiResult result = new ApiResult();
        try {
            JSONObject request = createRequest(apiVersion, "put_app_order");
            request.put("order_level", level);
            request.put("enter_code", enter_code);
            request.put("mobilelist", mobilelist);
            request.put("appid", app_id);
            request.put("app_type", app_type);
            String responseStr = post(OnconServiceClient.buildCredentialUrl(OnconServiceClient.appCredentialUrl, "put_app_order", apiVersion), request.toString());
            result = parseResponse(responseStr);
        } catch (Exception e) {
            Log.e(AppConstants.text25, e.getMessage(), e);
        }
        return result;
    }

    public ApiResult getAppOrderRight(String app_id, String entercode) {
        ApiResult result = new ApiResult();
        try {
            JSONObject request = createRightRequest(apiVersion, "get_apporder_right");
            request.put("appid", app_id);
            request.put("entercode", entercode);
            String responseStr = post(OnconServiceClient.buildCredentialUrl(OnconServiceClient.appCredentialUrl, "get_apporder_right", apiVersion), request.toString());
            result = parseResponse(responseStr);
        } catch (Exception e) {
            // Failures here are not logged; the status is set to "1", the same code
            // RequestRunnable gives a null result.
            result.setStatus("1");
        }
        return result;
    }

    /** Posts a request of the given action with the fields (key, value, key, value...). */
    private ApiResult send(String type, Object... fields) {
        ApiResult result = new ApiResult();
        try {
            JSONObject request = createRequest(apiVersion, type);
            // Fields go to putFields in the order given, so purchaseApp("u1", "a9") sends
            // "userid", "u1", "app_id", "a9" as two key and value pairs.
            putFields(request, fields);
            // The same type string goes to createRequest and buildCredentialUrl, so the body and
            // the URL always name the same action.
            String responseStr = post(OnconServiceClient.buildCredentialUrl(OnconServiceClient.appCredentialUrl, type, apiVersion), request.toString());
            result = parseResponse(responseStr);
        } catch (Exception e) {
            Log.e(AppConstants.text25, e.getMessage(), e);
        }
        return result;
    }

    /** Buys an app for the user; data is the reply. */
    public ApiResult purchaseApp(String userId, String appId) {
        return send("m1_buy_app", "userid", userId, "app_id", appId);
    }

    /** Whether the user may buy apps for the enterprise: data is the reply ("permissioned"). */
    public ApiResult checkPermission(String packageName, String userId) {
        // packageName is sent under the appid key.
        return send("m1_check_buy_permission", "appid", packageName, "userid", userId);
    }

    /**
     * Opens a bought app for the enterprise's employees: grantType "1" all, "2" none, "3" those
     * chosen (memberIds, comma-joined); the counts of licences granted and in all.
     */
    public ApiResult openApp(String appId, String mobile, String grantType, String memberIds, String grantedCount, String totalCount) {
        // The two counts are sent as strings, so the caller formats them.
        return send("m1_open_app", "app_id", appId, "mobile", mobile, "granttype", grantType, "memberids", memberIds,
                "grantedcount", grantedCount, "totalcount", totalCount);
    }

    /** The recommended apps of the app centre: data is an ArrayList of AppsRecommendData. */
    public ApiResult getRecommendApps(String mobile) {
        ApiResult result = send("m1_get_apps_recommend", "mobile", mobile);
        // Conversion runs only when status is "0" and data is a JSONObject; otherwise the reply's
        // own data comes back unchanged, so callers must check the status before casting it to a
        // list.
        if ("0".equals(result.getStatus()) && result.getData() instanceof JSONObject) {
            ArrayList<AppsRecommendData> apps = new ArrayList<AppsRecommendData>();
            JSONArray list = ((JSONObject) result.getData()).optJSONArray("list");
            // A missing "list" gives an empty ArrayList rather than null; entries that are not
            // objects are skipped, and absent fields become empty strings through optString.
            for (int i = 0; list != null && i < list.length(); i++) {
                JSONObject o = list.optJSONObject(i);
                if (o != null) {
                    AppsRecommendData app = new AppsRecommendData();
                    app.recommend_id = o.optString("recommend_id");
                    app.name = o.optString("name");
                    app.logourl = o.optString("logourl");
                    app.remark = o.optString("remark");
                    app.webpageurl = o.optString("webpageurl");
                    app.upd_time = o.optString("upd_time");
                    apps.add(app);
                }
            }
            // The JSONObject is replaced by the list; for example, a list of three objects and one
            // number yields three AppsRecommendData.
            result.setData(apps);
        }
        return result;
    }

    /** The versions of an app, newest first: data is an ArrayList of AppVersionInfo. */
    public ApiResult getAppVersions(String appId) {
        ApiResult result = send("m1_get_app_versions", "app_id", appId);
        // Same steps as getRecommendApps; entries keep the reply's order, so the list is newest
        // first only if the server sends it that way.
        if ("0".equals(result.getStatus()) && result.getData() instanceof JSONObject) {
            ArrayList<AppVersionInfo> versions = new ArrayList<AppVersionInfo>();
            JSONArray list = ((JSONObject) result.getData()).optJSONArray("list");
            for (int i = 0; list != null && i < list.length(); i++) {
                JSONObject o = list.optJSONObject(i);
                if (o != null) {
                    AppVersionInfo version = new AppVersionInfo();
                    version.version = o.optString("version");
                    version.updateTime = o.optString("updateTime");
                    version.desc = o.optString("desc");
                    versions.add(version);
                }
            }
            result.setData(versions);
        }
        return result;
    }
}
