package unnamed;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks the business API (m1_get_share_template) on a worker thread for the link a page is shared
 * by on a platform (the platform's code and the page's url); the callback gets the result, its
 * data the template link (a String) when the status is "0".
 */
public class HttpRequestTask {
    private static final String TYPE = "m1_get_share_template";
    private static final String VERSION = "1.0";

    public interface Callback {
        void finish(ApiResult result);
    }

    private final Context context;
    private final Callback callback;

    public HttpRequestTask(Context context, Callback callback) {
        this.context = context;
        this.callback = callback;
    }

    public void request(final String platform, final String url) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                BaseApi api = new BaseApi(context);
                JSONObject req = api.buildRequest(VERSION, TYPE);
                try {
                    req.put("appid", context.getPackageName());
                    req.put("username", StringUtils3.nullToEmpty(AccountManager.getInstance().getUsername()));
                    req.put("platform", platform);
                    req.put("url", url == null ? "" : url);
                } catch (JSONException e) {
                    LogUtil.error(AppConstants.TAG, e.getMessage(), e);
                }
                ApiResult result = api.parseResult(api.post(OnconServiceClient.buildCredentialUrl(
                        OnconServiceClient.appCredentialUrl, TYPE, VERSION), req.toString()));
                if ("0".equals(result.getStatus()) && result.getData() instanceof JSONObject) {
                    result.setData(((JSONObject) result.getData()).optString("template", url));
                }
                callback.finish(result);
            }
        }).start();
    }
}
