/*
 * Handles two message codes for a BaseActivity. Code 0 stores the message object as a string in
 * the static latOutId and posts the activity's mThread on its mHandler. Code 1 closes the
 * activity's popups.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.ralreno.oncon.activity.BaseActivity;

public class ActivityHandler extends Handler {
    final BaseActivity activity;

    public ActivityHandler(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                BaseActivity.latOutId = String.valueOf(msg.obj);
                activity.mHandler.post(activity.mThread);
                break;
            case 1:
                activity.closePopupwins();
                break;
            default:
                break;
        }
    }
}
