/*
 * Handles the result of a third-party account bind lookup for the login activity. The work is
 * moved to the UI thread, where the bound phone number is looked for and the flow branches.
 * Without one, the registration screen opens with third_party set to true. With one, the account
 * is stored and, if a password came back, a weibo login starts.
 */
package unnamed;

import android.content.Intent;

import com.ralreno.oncon.activity.BaseLoginActivity;
import com.ralreno.oncon.activity.RegisterActivity1;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Callback class.
 */
public class ThirdPartyLoginCallback implements AccountRequester.ResultCallback {

    /**
     * The activity.
     */
    final BaseLoginActivity activity;

    /**
     * Creates a callback for a specified activity.
     *
     * @param activity The activity.
     */
    public ThirdPartyLoginCallback(BaseLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(ApiResult result) {
        // The login's UI calls run on the UI thread, so this callback thread ends here.
        activity.runOnUiThread(() -> handleBindInfo(result));
    }

    private void handleBindInfo(ApiResult result) {
        JSONObject json = (JSONObject) result.getData();
        String phoneNum = null;
        String pwd = null;
        if (json != null) {
            try {
                // A missing "list" key throws JSONException, which is printed, and then the
                // unbound path is taken.
                JSONArray list = json.getJSONArray("list");
                if (json.getJSONArray("list") != null) {
                    // Only entries with opt "2" count, and the last one wins. For [{opt "1"}, {opt
                    // "2", account "A"}], phoneNum becomes "A". pwd is read from the top-level
                    // object, not from the entry.
                    for (int i = 0; i < list.length(); i++) {
                        JSONObject st = (JSONObject) list.get(i);
                        if ("2".equals(st.getString("opt"))) {
                            pwd = json.getString("pwd");
                            phoneNum = st.getString("account");
                        }
                    }
                }
            } catch (JSONException e1) {
                e1.printStackTrace();
            }

        }
        if (phoneNum == null) { // 未绑定，跳转到手机号登录绑定界面
            Intent intent = new Intent(activity, RegisterActivity1.class);
            intent.putExtra("third_party", true);
            activity.startActivity(intent);
        } else {
            activity.acc.setAccount(phoneNum); // 绑定，开始登录
            // With an account but no password, the account is stored but no login starts.
            if (pwd != null) {
                activity.acc.setPassword(pwd);
                activity.weiboLogin(phoneNum, pwd);
            }
        }
    }
}
