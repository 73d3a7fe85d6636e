/*
 * Background runnable that asks the contact helper for the zip URL of all messages and reports the
 * outcome to the activity's UI handler under one of three what codes.
 */
package unnamed;

import android.os.Message;
import android.text.TextUtils;

import com.ralreno.oncon.activity.PersonalContactSettingActivity;

public class FetchContactsTask implements Runnable {

	public FetchContactsTask(PersonalContactSettingActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		ApiResult result = new ApiResult();
		result = PersonalContactSettingActivity.getContactHelper(activity).getAllMessageZipUrl("", "");
		// A null result and a status "0" result with an empty key both send CONTACT_SYNC_FAILURE;
		// a status other than "0" or "1" sends no message at all.
		if (result != null) {
			if (result.getStatus().equals(
					"0")) { // 成功
				String key = (String) result.getData();
				if (!TextUtils.isEmpty(key)) {
					Message msg = new Message();
					msg.what = CONTACT_UPDATE_KEY_ARRIVED;
					msg.obj = key;
					PersonalContactSettingActivity.getUiHandler(activity).sendMessage(msg);
				} else {
					PersonalContactSettingActivity.getUiHandler(activity).sendEmptyMessage(CONTACT_SYNC_FAILURE);
				}
			} else if (result.getStatus().equals(
					"1")) {
				// For status "1", the server's message, which may be empty, is passed as obj with
				// CONTACT_NO_KEY.
				String message = result.getMessage();
				Message msg = new Message();
				msg.what = CONTACT_NO_KEY;
				msg.obj = message;
				PersonalContactSettingActivity.getUiHandler(activity).sendMessage(msg);
			}
		} else {
			PersonalContactSettingActivity.getUiHandler(activity).sendEmptyMessage(CONTACT_SYNC_FAILURE);
		}
	}

    /**
     * These values equal SyncResultHandler's SYNC_MSG_FAILED, SYNC_MSG_NO_KEY and
     * DOWNLOAD_ZIP_FILE, so the two sets must stay in step.
     */
    private final static int CONTACT_SYNC_FAILURE = 10004;
    private final static int CONTACT_NO_KEY = 10003;
    private final static int CONTACT_UPDATE_KEY_ARRIVED = 10005;

    final PersonalContactSettingActivity activity;
}
