/*
 * Acts on loading results posted to the loading screen. Messages 3 and 5 go to the main screen,
 * and message 1 shows an error and returns to login. Other codes are ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.ralreno.oncon.R;
import com.ralreno.oncon.activity.LoadingActivity;

public class LoadingHandler extends Handler {
    final LoadingActivity activity;

    public LoadingHandler(LoadingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 3:
                LoadingActivity.goToMain(activity);
                break;
            case 5:
                LoadingActivity.goToMain(activity);
                break;
            case 1:
                // For message 1, msg.obj must be a String or null. Null or empty text is replaced
                // by the login and fail strings joined by a space; for example, "Login" and "fail"
                // give "Login fail".
                String info = (String) msg.obj;
                if (StringUtils2.isEmpty(info)) {
                    info = activity.getString(R.string.login) + " "
                            + activity.getString(R.string.fail);
                }
                activity.toastToMessage(info);
                LoadingActivity.goToLogin(activity);
                break;
            default:
                break;
        }
        super.handleMessage(msg);
    }
}
