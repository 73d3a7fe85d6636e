package unnamed;

import android.content.Context;

import com.ralreno.core.util.Log;
import com.ralreno.oncon.application.MyApplication;
import com.ralreno.oncon.data.PersonAppData;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches an app the user does not have yet from the business API (m1_query_app_detail, by its
 * app_id) on a worker thread; the callback gets the result, its data an ArrayList<PersonAppData>
 * holding the app when the status is "0".
 */
public class AppListRequest {
    private static final String TYPE = "m1_query_app_detail";
    private static final String VERSION = "1.0";

    public interface AppListCallback {
        void finish(ApiResult result);
    }

    private final Context context;
    private final AppListCallback callback;

    public AppListRequest(Context context, AppListCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    /**
     * Each call starts a new thread, and the callback runs on that worker thread, not the main
     * thread.
     */
    public void load(final String appId) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                BaseApi api = new BaseApi(context);
                JSONObject req = api.buildRequest(VERSION, TYPE);
                try {
                    req.put("appid", context.getPackageName());
                    req.put("userid", StringUtils3.nullToEmpty(MyApplication.getInstance().accountInfo.getUserId()));
                    req.put("app_id", appId);
                } catch (JSONException e) {
                    Log.e(e);
                }
                ApiResult result = api.parseResult(api.post(OnconServiceClient.buildCredentialUrl(
                        OnconServiceClient.appCredentialUrl, TYPE, VERSION), req.toString()));
                // Only a status "0" result whose data is a JSON object is rewrapped; any other
                // result reaches the callback unchanged.
                if ("0".equals(result.getStatus()) && result.getData() instanceof JSONObject) {
                    ArrayList<PersonAppData> apps = new ArrayList<>();
                    PersonAppData app = new PersonAppData();
                    app.parseFromJsonString(result.getData().toString());
                    // An app without an app_id yields an empty list rather than no list.
                    if (app.app_id != null && app.app_id.length() > 0) {
                        apps.add(app);
                    }
                    result.setData(apps);
                }
                callback.finish(result);
            }
        }).start();
    }
}
