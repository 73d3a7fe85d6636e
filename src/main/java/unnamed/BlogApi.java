/*
 * Posts blog publish and share requests as JSON to the credential URL built by ServiceClient, then
 * reads the result code from the reply's response object. Both methods add a companylist field: a
 * JSON array of enterprise codes sent as a string, or an empty string when no companies are given.
 * Exceptions are printed, and the method returns the ApiResult as far as it was filled, which may
 * have no status at all.
 */
package unnamed;

import com.ralreno.oncon.data.CompanyData;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BlogApi extends BaseApi {

    public BlogApi(Context ctx) {
        super(ctx);
    }

    /**
     * 微博发布
     *
     * @param type          类型
     * @param clubId        俱乐部ID
     */
    public ApiResult publishBlog(String phone, String content,
                                 String streams, int authorityBlog, String type, String clubId, HashMap<String, CompanyData> companyHm) {
        // The status stays null when the reply is empty, when response or result is missing, or
        // when a JSON error occurs.
        ApiResult base = new ApiResult();
        JSONObject reqJson = null;
        try {
            reqJson = new JSONObject();
            // Errors in this inner block are only logged. The request is still sent with whatever
            // fields were put before the failure.
            try {
                reqJson.put("source", "android");
                reqJson.put("version", "2.0");
                reqJson.put("phone", phone);
                reqJson.put("content", content);
                reqJson.put("streams", streams);

                reqJson.put("type", type);

                // Only clubId is turned from null into an empty string. A null phone, content,
                // streams or type is simply left out, because JSONObject.put removes the key for a
                // null value.
                reqJson.put("clubId", StringUtils2.nullToEmpty(clubId));
                // The authority level is sent as a string, so 2 becomes "2".
                reqJson.put("authorityBlog", String.valueOf(authorityBlog));

            } catch (Exception e) {
                Log.e(AppConstants.LOG_TAG, e.getMessage(), e);
            }

            // 可见范围加入companylist参数，数组对象
            if (companyHm != null && companyHm.size() > 0) {
                JSONArray jsonarray = new JSONArray();
                String companyid = "";
                for (Object key : companyHm.keySet()) {
                    CompanyData company = companyHm.get(key.toString());
                    if (company != null) {
                        companyid = company.enterCode;
                        jsonarray.put(companyid);
                    }
                }
                reqJson.put("companylist", jsonarray.toString());
            } else {
                reqJson.put("companylist", "");
            }

            // The method name put_user_blog and version 2.0 select the endpoint; the body is the
            // JSON text.
            String resStr = post(
                    ServiceClient.buildCredentialUrl(
                            ServiceClient.appCredentialUrl,
                            "put_user_blog", "2.0"), reqJson.toString());
            if (!TextUtils.isEmpty(resStr)) {
                JSONObject resJson = JsonUtils.parseObject(resStr);
                if (!resJson.isNull("response")) {
                    JSONObject response = JsonUtils.getObject(resJson, "response");
                    // Only the result code is copied into the ApiResult; the rest of the reply is
                    // not kept.
                    if (!response.isNull("result")) {
                        base.setStatus(response.getString("result"));
                    }
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }


        return base;
    }

    /**
     * 分享Feed
     *
     * @param link         分享链接
     */
    public ApiResult shareBlog(String phone, String icon,
                               String shareContent, String myContent,
                               String shareType, String link, String location, int authorityBlog
            , HashMap<String, CompanyData> companyHm) {
        // Unlike publishBlog, null text fields become empty strings here. The exception is
        // shareType, which is left out of the JSON when it is null.
        ApiResult base = new ApiResult();
        String resStr = null;
        try {
            JSONObject reqJson = new JSONObject();
            reqJson.put("source", "android");
            reqJson.put("version", "2.0");
            reqJson.put("phone", phone == null ? "" : phone);
            reqJson.put("icon", icon == null ? "" : icon);
            reqJson.put("shareContent", shareContent == null ? "" : shareContent);
            reqJson.put("myContent", myContent == null ? "" : myContent);
            reqJson.put("shareType", shareType);
            reqJson.put("link", link == null ? "" : link);
            reqJson.put("location", location == null ? "" : location);
            reqJson.put("authorityBlog", String.valueOf(authorityBlog));

            // 可见范围加入companylist参数，数组对象
            if (companyHm != null && companyHm.size() > 0) {
                JSONArray jsonarray = new JSONArray();
                String companyid = "";
                for (Object key : companyHm.keySet()) {
                    CompanyData company = companyHm.get(key.toString());
                    if (company != null) {
                        companyid = company.enterCode;
                        jsonarray.put(companyid);
                    }
                }
                reqJson.put("companylist", jsonarray.toString());
            } else {
                reqJson.put("companylist", "");
            }

            reqJson.toString();
            resStr = post(
                    ServiceClient.buildCredentialUrl(
                            ServiceClient.appCredentialUrl,
                            "share_user_blog", "2.0"), reqJson.toString());
            if (!TextUtils.isEmpty(resStr)) {
                JSONObject resJson = JsonUtils.parseObject(resStr);
                if (!resJson.isNull("response")) {
                    JSONObject response = JsonUtils.getObject(resJson, "response");
                    if (!response.isNull("result")) {
                        base.setStatus(response.getString("result"));
                        // The object string becomes data only when the result is "0" and the
                        // object is present and non-empty, so a failed share carries just its
                        // status.
                        if ("0".equals(response.getString("result"))) {
                            if (!response.isNull("object") && !TextUtils.isEmpty(response.getString("object"))) {
                                base.setData(response.getString("object"));
                            }
                        }
                    }
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return base;
    }

}
