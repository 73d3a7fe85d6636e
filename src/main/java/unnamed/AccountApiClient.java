/*
 * Builds JSON account requests (mobile registration, verify-code sending, password login, password
 * recovery and password change) and posts each to a credential URL made from the request type and
 * protocol version. Every body carries the same envelope of version, generated id, type, action
 * "request" and the package name as appid. Registration and verify-code sending fold the reply
 * into an ApiResult, with status "1" and a localized failure message when the reply is empty,
 * unparseable or has no status. Login returns the parsed reply, and the two password methods
 * return only its status string.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.ralreno.oncon.R;
import com.ralreno.oncon.application.MyApplication;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 封装API让其访问网络
 */
public class AccountApiClient extends BaseApi {


    /**
     * Protocol versions; sendVerifyCode uses "1.0" and the other requests "2.0", and the same
     * value goes both into the body and into buildCredentialUrl.
     */
    public String versionOne = "1.0";
    public String versionTwo = "2.0";
    private Context context;

    public AccountApiClient(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * 通过手机注册
     */
    public ApiResult registerByMobile(String mobile,
                                      String verifyCode) {

        JSONObject jsonObject;
        jsonObject = new JSONObject();
        ApiResult uploadResult = new ApiResult();
        try {
            jsonObject.put("version", versionTwo);
            jsonObject.put("id", generateId());
            jsonObject
                    .put("type", "m1_register_via_mobile");
            jsonObject.put("action", "request");
            jsonObject.put("mobile", mobile);
            jsonObject.put("verify_code", verifyCode);
            jsonObject.put("appid", context.getPackageName());
            String jsonStr = jsonObject.toString();
            String url = OnconServiceClient.buildCredentialUrl(
                    OnconServiceClient.appCredentialUrl,
                    "m1_register_via_mobile", versionTwo);

            String rst = post(url, jsonStr);
            // An empty reply is reported as status "1" with the registration-failure text and
            // falls through to the final return.
            if (StringUtils2.isEmpty(rst)) {
                uploadResult.setStatus("1");
                uploadResult.setDescription(MyApplication.getInstance().getString(R.string.mobile_reg_fail));
            } else {
                JSONObject json = JsonUtils.parse(rst);
                if (json == null) {
                    uploadResult.setStatus("1");
                    uploadResult.setDescription(MyApplication.getInstance().getString(R.string.mobile_reg_fail));
                    return uploadResult;
                }
                // isNull is true both when "status" is absent and when it holds JSON null, so both
                // cases count as failure.
                if (json.isNull("status")) {
                    uploadResult.setStatus("1");
                    uploadResult.setDescription(MyApplication.getInstance().getString(R.string.mobile_reg_fail));

                    return uploadResult;
                } else {
                    uploadResult.setStatus(json.getString("status"));
                    // A missing "desc" becomes an empty description, and the whole reply is kept
                    // as data so callers can read fields beyond status and desc.
                    uploadResult.setDescription(json.has("desc") ? json.getString("desc") : "");
                    uploadResult.setData(json);
                }
            }
        } catch (JSONException e) {


        }
        return uploadResult;
    }

    /**
     * 手机登录
     */
    public JSONObject loginByPassword(String idNum, String password, String timestamp, int count) {
        JSONObject json = new JSONObject();
        try {
            json.put("version", versionTwo);
            json.put("id", generateId());
            json.put("type", "m1_contact_login");
            json.put("action", "request");
            json.put("username", idNum);
            json.put("password", password);
            json.put("appid", context.getPackageName());
            // Concatenating with "" turns a null timestamp into the text "null" rather than
            // dropping the key.
            json.put("timestamp", timestamp + "");

        } catch (JSONException e) {
            // A failed put is only printed; the request is still sent with whichever fields were
            // already added.
            e.printStackTrace();
        }
        String jsonStr = json.toString();
        String url = OnconServiceClient.buildCredentialUrl(
                OnconServiceClient.appCredentialUrl,
                "m1_contact_login", versionTwo);
        // The attempt count and the plain-text content type are passed through to sendRequest, and
        // the reply is parsed without the status checks used by registration.
        return JsonUtils.parse(sendRequest(url, jsonStr, count, "text/plain;charset=UTF-8"));
    }

    /**
     * Same flow as registerByMobile but on protocol "1.0" with no verify code, and the reply
     * object is not attached as data.
     */
    public ApiResult sendVerifyCode(String mobile) {

        JSONObject jsonObject;
        jsonObject = new JSONObject();
        ApiResult uploadResult = new ApiResult();
        try {
            jsonObject.put("version", versionOne);
            jsonObject.put("id", generateId());
            jsonObject.put("type",
                    "m1_send_verify_code");
            jsonObject.put("action", "request");
            jsonObject.put("mobile", mobile);
            jsonObject.put("appid", context.getPackageName());
            String jsonStr = jsonObject.toString();

            String url = OnconServiceClient.buildCredentialUrl(
                    OnconServiceClient.appCredentialUrl,
                    "m1_send_verify_code", versionOne);
            String rst = post(url, jsonStr);
            if (StringUtils2.isEmpty(rst)) {
                uploadResult.setStatus("1");
                uploadResult.setDescription(MyApplication.getInstance().getString(R.string.send_verifycode_fail));
            } else {
                JSONObject json = JsonUtils.parse(rst);
                if (json == null) {
                    uploadResult.setStatus("1");
                    uploadResult.setDescription(MyApplication.getInstance().getString(R.string.send_verifycode_fail));

                    return uploadResult;
                }
                if (json.isNull("status")) {
                    uploadResult.setStatus("1");
                    uploadResult.setDescription(MyApplication.getInstance().getString(R.string.send_verifycode_fail));

                    return uploadResult;
                } else {
                    uploadResult.setStatus(json.getString("status"));
                    uploadResult.setDescription(json.has("desc") ? json.getString("desc") : "");
                }
            }
        } catch (JSONException e) {


        }
        return uploadResult;
    }

    /**
     * 找回密码
     *
     * @param idNum
     * @param password
     */
    public String findPassword(String idNum, String verifyCode, String password) {
        JSONObject json = new JSONObject();
        try {
            json.put("version", versionTwo);
            json.put("id", generateId());
            json.put("type", "m1_contact_findPwd");
            json.put("action", "request");
            json.put("username", idNum);
            // The password key is left out when it is null or empty, so the request can carry just
            // username and verify code.
            if (!TextUtils.isEmpty(password)) {
                json.put("password", password);
            }
            json.put("appid", context.getPackageName());
            json.put("verify_code", verifyCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String jsonStr = json.toString();
        String url = OnconServiceClient.buildCredentialUrl(
                OnconServiceClient.appCredentialUrl,
                "m1_contact_findPwd", versionTwo);
        String result = post(url, jsonStr);
        JSONObject jsonObject = JsonUtils.parse(result);
        // Only the reply's status string is returned; the description and any other fields are
        // discarded.
        String status = JsonUtils.getString(jsonObject, "status");
        return status;
    }

    /**
     * 更新密码
     *
     * @param idNum
     * @param password
     */
    public String updatePassword(String idNum, String password, String newPassword, String sessionId) {
        // The body is assembled by hand, so each caller-supplied value goes through escapeJson to
        // keep quotes and backslashes from ending the string literal; for example idNum a"b is
        // written as a\"b.
        String jsonStr = "{\"version\":\"" + versionTwo + "\",\"id\":\"" + generateId()
                + "\",\"type\":\"m1_contact_updatePwd\",\"action\":\"request\",\"username\":\"" + escapeJson(idNum)
                + "\",\"password\":\"" + escapeJson(password) + "\",\"new_password\":\"" + escapeJson(newPassword) + "\",\"appid\":\"" +
                context.getPackageName() + "\",\"sessionId\":\"" + escapeJson(sessionId) + "\"}";

        String result = post(OnconServiceClient.buildCredentialUrl(
                OnconServiceClient.appCredentialUrl,
                "m1_contact_updatePwd", versionTwo), jsonStr);
        JSONObject jsonObject = JsonUtils.parse(result);
        String status = JsonUtils.getString(jsonObject, "status");
        return status;
    }

    /**
     * Escapes a value for use inside a JSON string literal; null becomes "null" as with plain concatenation.
     */
    private static String escapeJson(String value) {
        // JSONObject.quote returns the escaped value wrapped in double quotes, and the substring
        // strips those outer quotes; x"y becomes "x\"y" and then x\"y.
        String quoted = JSONObject.quote(String.valueOf(value));
        return quoted.substring(1, quoted.length() - 1);
    }

}
