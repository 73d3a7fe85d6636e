package unnamed;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The sign-in, registration and password actions of the business server that ApiClientWrapper's
 * tasks run: AccountApiClient's requests, the sign-in with a time limit of its own.
 */
public class WrapperClient extends OnconServiceClient {

    private static final String LOGIN_VERSION = "2.0";

    public WrapperClient(Context context) {
        super(context);
    }

    /**
     * Registers the mobile with the code sent to it (AccountApiClient's m1_register_via_mobile):
     * status "0" not registered yet, "5" registration unfinished, each with the account's
     * "password" in the data (the reply).
     */
    public ApiResult queryPair(String mobile, String code) {
        return new AccountApiClient(context).registerByMobile(mobile, code);
    }

    /**
     * Signs in with the password and the stored login key (the request of AccountApiClient's
     * loginByPassword, m1_contact_login), waiting at most timeout ms for the answer; the reply
     * (status, desc and the account's details), or null.
     */
    public JSONObject queryTimed(String username, String password, String loginKey, int timeout) {
        JSONObject req = buildRequest(LOGIN_VERSION, "m1_contact_login");
        try {
            req.put("username", username);
            req.put("password", password);
            req.put("appid", context.getPackageName());
            req.put("timestamp", loginKey + "");
        } catch (JSONException e) {
            LogUtil.error(AppConstants.TAG, e.getMessage(), e);
        }
        return JsonUtils.parse(post(buildCredentialUrl(appCredentialUrl, "m1_contact_login", LOGIN_VERSION),
                req.toString(), timeout));
    }

    /** Sends a verification code to the mobile (AccountApiClient's m1_send_verify_code); the status. */
    public ApiResult queryByName(String mobile) {
        return new AccountApiClient(context).sendVerifyCode(mobile);
    }

    /**
     * Finds the password of the account of a mobile with the code sent to it (AccountApiClient's
     * m1_contact_findPwd); an empty password only checks the code; the status.
     */
    public String queryTriple(String mobile, String password, String code) {
        return new AccountApiClient(context).findPassword(mobile, code, password);
    }

    /** Changes the password of the signed-in account (AccountApiClient's m1_contact_updatePwd); the status. */
    public String queryQuad(String username, String oldPassword, String newPassword, String sessionId) {
        return new AccountApiClient(context).updatePassword(username, oldPassword, newPassword, sessionId);
    }
}
