package unnamed;

import android.os.Looper;

import com.ralreno.oncon.R;
import com.ralreno.oncon.activity.BaseRegisterActivity2;

import org.json.JSONObject;

/**
 * Callback class.
 */
public class RegisterLoginCallback implements AccountRequester.ResultCallback {

    /**
     * The activity.
     */
    final BaseRegisterActivity2 activity;

    /**
     * Creates a callback for a specified activity.
     *
     * @param activity The activity.
     */
    public RegisterLoginCallback(BaseRegisterActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(ApiResult result) {
        // A looper is prepared since the login started below builds its dialog on this thread; it
        // is asked to quit before loop(), so the thread ends once the messages already queued are
        // handled. The toasts are shown on the UI thread, whose looper keeps running to show them.
        Looper.prepare();
        if (result != null) {
            String status = result.getStatus();
            // Status "0" records the bind event, stores the returned password and starts login. A
            // missing pwd key throws and is only logged.
            if ("0".equals(status)) {
                Analytics.recordEvent(activity.getApplicationContext(), EventIds.WEIBO_BIND, null, null);// 调用微博帐号绑定的使用量
                JSONObject json = (JSONObject) result.getData();
                try {
                    if (json.getString("pwd") != null) {
                        activity.password = json.getString("pwd");
                        BaseRegisterActivity2.startLoginFor(activity);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if ("1".equals(status)) {
                activity.runOnUiThread(() -> activity.toastToMessage(R.string.weibo_bind_fail));
            } else if ("2".equals(status)) {
                activity.runOnUiThread(() -> activity.toastToMessage(R.string.mobile_bindandupdate_2));
            }
        }
        Looper.myLooper().quitSafely();
        Looper.loop();
    }
}
