/*
 * Uploads the account's cover photo and reports the outcome to the domain activity's handler as a
 * message code. The request helper is checked first; if it reports itself unavailable, the upload
 * is never attempted.
 */
package unnamed;

import android.os.Message;

import com.ralreno.oncon.activity.friendcircle.UI_MyDomainActivity;

public class CoverUploadRunnable implements Runnable {
    final UI_MyDomainActivity activity;

    public CoverUploadRunnable(UI_MyDomainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Code 3 is sent when the helper is unavailable, so the handler must treat 3 as "no
        // request made".
        if (UI_MyDomainActivity.getRequestHelper(activity).isAvailable()) {
            ApiRequest client = new ApiRequest(activity,
                    new CoverUploadCallback(this));
            ApiResult cover = client.upsertCover(
                    AccountManager.getInstance().getAccount(),
                    UI_MyDomainActivity.getPhotoPath(activity));
            // A null result or a null status is reported as 9, kept apart from a server-side
            // failure, which is 8.
            if (cover == null || cover.getStatus() == null) {
                activity.handler.sendEmptyMessage(9);
                return;
            }
            // Only the status string "0" counts as success; it travels as what 7 with
            // AppConstants.SUCCESS as obj, and any other status becomes 8.
            if ("0".equals(cover.getStatus())) {
                Message datamsg = activity.handler.obtainMessage(7,
                        AppConstants.SUCCESS);
                datamsg.sendToTarget();
            } else {
                activity.handler.sendEmptyMessage(8);
                return;
            }

        } else {
            activity.handler.sendEmptyMessage(3);
        }
    }
}
