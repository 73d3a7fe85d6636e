package unnamed;

import android.os.Message;

import com.ralreno.oncon.activity.AppCenterNewActivity;

/**
 * Reply to whether the user's enterprise business is opened: handed to the app centre's handler
 * (message 1), which acts on audit, flag and isadmin.
 */
public class CompanyInfoListener implements AccountRequester.ResultCallback {
    final AppCenterNewActivity activity;

    public CompanyInfoListener(AppCenterNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(ApiResult result) {
        // A null reply is dropped, so the app centre's handler only ever gets message 1 with an
        // ApiResult.
        if (result == null) {
            return;
        }
        Message msg = Message.obtain();
        msg.what = 1;
        msg.obj = result;
        AppCenterNewActivity.getHandler(activity).sendMessage(msg);
    }
}
