package unnamed;

import android.content.Context;

import org.json.JSONObject;

/**
 * Reads and saves the user's privacy settings on the business server, each call on its own
 * thread; the callback gets the result there (data: the PrivacyConfig read).
 */
public class RequestHelper extends BaseApi {

    public interface ApiCallback {
        void onResult(ApiResult apiResult);
    }

    private static final String VERSION = "1.0";

    private final ApiCallback callback;

    public RequestHelper(Context context, ApiCallback callback) {
        super(context);
        this.callback = callback;
    }

    public void queryPrivateConfig() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                ApiResult result = send("m1_get_private_config", null);
                if ("0".equals(result.getStatus())) {
                    JSONObject json = result.getData() instanceof JSONObject ? (JSONObject) result.getData() : null;
                    PrivacyConfig config = new PrivacyConfig();
                    if (json != null) {
                        config.firstSetting = json.optString("first_setting", config.firstSetting);
                        config.secondSetting = json.optString("second_setting", config.secondSetting);
                        config.thirdSetting = json.optString("third_setting", config.thirdSetting);
                        config.fourthSetting = json.optString("fourth_setting", config.fourthSetting);
                    }
                    result.setData(config);
                }
                callback.onResult(result);
            }
        }).start();
    }

    public void updatePrivateConfig(final PrivacyConfig config) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                ApiResult result = send("m1_set_private_config", config);
                if ("0".equals(result.getStatus())) {
                    result.setData(config);
                }
                callback.onResult(result);
            }
        }).start();
    }

    private ApiResult send(String type, PrivacyConfig config) {
        try {
            JSONObject req = buildRequest(VERSION, type);
            req.put("username", AccountManager.getInstance().getUsername());
            if (config != null) {
                req.put("first_setting", config.firstSetting);
                req.put("second_setting", config.secondSetting);
                req.put("third_setting", config.thirdSetting);
                req.put("fourth_setting", config.fourthSetting);
            }
            return parseResult(post(OnconServiceClient.buildCredentialUrl(OnconServiceClient.appCredentialUrl, type, VERSION),
                    req.toString()));
        } catch (Exception e) {
            LogUtil.error(AppConstants.TAG, e.getMessage(), e);
            ApiResult failed = new ApiResult();
            failed.setStatus("1");
            return failed;
        }
    }
}
