/*
 * Wraps two enterprise-info endpoints. Each method builds a base request for apiVersion, adds its
 * own fields, posts to the credential URL for the same method name, and passes the reply to
 * parseResult. An exception is logged, and the empty ApiResult created at the start is returned
 * instead.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

public class EnterInfoApi extends BaseApi {

    /**
     * Public and mutable. It is read for both the request body and the URL, so a change moves both
     * to the new version for later calls.
     */
    public String apiVersion = "1.0";

    public EnterInfoApi(Context ctx) {
        super(ctx);
    }


    /**
     * 功能：获取手机号码码号属性
     *
     * @param mobile    手机号码
     */
    public ApiResult getMobileIsVisible(String entercode, String mobile) {
        ApiResult base = new ApiResult();
        try {
            JSONObject reqJson = buildRequest(apiVersion, "get_mobile_isvisible");
            reqJson.put("enter_code", entercode);
            reqJson.put("mobile", mobile);
            String response = post(ServiceClient.buildCredentialUrl(
                            ServiceClient.appCredentialUrl,
                            "get_mobile_isvisible", apiVersion), reqJson.toString());
            // If post or parsing throws, base stays the fresh ApiResult with no status or data.
            base = parseResult(response);
        } catch (Exception e) {
            Log.e(AppConstants.LOG_TAG, e.getMessage(), e);
        }
        return base;
    }

    /**
     * 获取主企业信息
     */
    public ApiResult getPrimaryEnterInfo(String accountCode, String accountType) {
        ApiResult base = new ApiResult();
        try {

            JSONObject reqJson = buildRequest(apiVersion, "get_primaryenterinfo");
            reqJson.put("accountcode", accountCode);
            reqJson.put("accounttype", accountType);
            String response = post(ServiceClient.buildCredentialUrl(
                            ServiceClient.appCredentialUrl,
                            "get_primaryenterinfo", apiVersion), reqJson.toString());
            // Same flow as above: the account code and type are sent as given, and the reply is
            // returned only as parseResult shaped it.
            base = parseResult(response);

        } catch (Exception e) {
            Log.e(AppConstants.LOG_TAG, e.getMessage(), e);
        }
        return base;
    }

}
