/*
 * Forwards each ApiResult to the activity's settings handler as a message with what 3 and the
 * result as obj, so it is processed on that handler's thread.
 */
package unnamed;

import com.ralreno.oncon.activity.PersonalContactSettingActivity;

public class ContactSyncFinishCallback implements AccountRequester.ResultCallback {

	public ContactSyncFinishCallback(PersonalContactSettingActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onResult(ApiResult result) {
		PersonalContactSettingActivity.getSettingHandler(activity).obtainMessage(3, result).sendToTarget();
	}

    final PersonalContactSettingActivity activity;
}
