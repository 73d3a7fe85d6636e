package unnamed;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The sign-in, registration and password actions of the business server that ApiClientWrapper's
 * tasks run: sent and answered as ServiceClient's (the header with the parameters, POSTed to the
 * signed address of OnconServiceClient.appCredentialUrl).
 */
public class WrapperClient extends OnconServiceClient {

    private static final String VERSION = "1.0";

    public WrapperClient(Context context) {
        super(context);
    }

    /** Sends type with the parameters (key, value, key, value…); the reply, or null. */
    private JSONObject send(String type, Object... params) {
        JSONObject req = buildRequest(VERSION, type);
        try {
            for (int i = 0; i + 1 < params.length; i += 2) {
                req.put(String.valueOf(params[i]), params[i + 1] == null ? "" : params[i + 1]);
            }
        } catch (JSONException e) {
            Logger2.error(AppConstants3.TAG, e.getMessage(), e);
        }
        return JsonUtils.parse(post(buildCredentialUrl(appCredentialUrl, type, VERSION), req.toString()));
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
     * Signs in with the password and the stored login key, waiting at most timeout ms for the
     * answer; the reply (status, desc and the account's details), or null.
     */
    public JSONObject queryTimed(String username, String password, String loginKey, int timeout) {
        JSONObject req = buildRequest(VERSION, "m1_login");
        try {
            req.put("username", username);
            req.put("password", password);
            req.put("loginkey", loginKey);
            req.put("os", "android");
        } catch (JSONException e) {
            Logger2.error(AppConstants3.TAG, e.getMessage(), e);
        }
        return JsonUtils.parse(post(buildCredentialUrl(appCredentialUrl, "m1_login", VERSION), req.toString(),
                timeout));
    }

    /** Looks up the account of a mobile (before the password is reset); the status. */
    public ApiResult queryByName(String mobile) {
        return ServiceClient.result(send("m1_query_user_by_mobile", "mobile", mobile), null);
    }

    /**
     * Finds the password of the account of a mobile with the code sent to it (AccountApiClient's
     * m1_contact_findPwd); an empty password only checks the code; the status.
     */
    public String queryTriple(String mobile, String password, String code) {
        return new AccountApiClient(context).findPassword(mobile, code, password);
    }

    /** Changes the password of the signed-in account; the status. */
    public String queryQuad(String username, String oldPassword, String newPassword, String sessionId) {
        return ServiceClient.status(send("m1_change_password", "username", username, "oldpassword", oldPassword,
                "newpassword", newPassword, "sessionId", sessionId));
    }

    /** POSTs the body with the given connect and read timeout; the answer, or null. */
    private static String post(String url, String body, int timeout) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(timeout);
            conn.setReadTimeout(timeout);
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "text/plain;charset=UTF-8");
            OutputStream out = conn.getOutputStream();
            out.write(body.getBytes("UTF-8"));
            out.close();
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) != -1) {
                bos.write(buf, 0, n);
            }
            in.close();
            return new String(bos.toByteArray(), "UTF-8").trim();
        } catch (Exception e) {
            Logger2.error(AppConstants3.TAG, url + ": " + e.getMessage(), e);
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
