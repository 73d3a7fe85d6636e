/*
 * Creates a video meeting on a background thread from the selected ids, the group id and the
 * stored account. A returned result goes to SubmitSuccessRunnable on the UI thread, which still
 * checks its status; any exception goes to SubmitFailureRunnable instead.
 */
package unnamed;

import com.ralreno.oncon.app.im.ui.IMGroupVideoConfMemInviteActivity;
import com.ralreno.oncon.application.MyApplication;

public class SubmitInviteThread extends Thread {

    final IMGroupVideoConfMemInviteActivity activity;

    public SubmitInviteThread(IMGroupVideoConfMemInviteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            ApiResult res = new VideoMeetingApi(activity).createVideoMeeting(
                    IMGroupVideoConfMemInviteActivity.getSelectedIds(activity),
                    IMGroupVideoConfMemInviteActivity.getGroupId(activity),
                    MyApplication.getInstance().preferences.getAccount());
            activity.runOnUiThread(new SubmitSuccessRunnable(this, res));
        } catch (Exception e) {
            activity.runOnUiThread(new SubmitFailureRunnable(this));
        }
    }
}
