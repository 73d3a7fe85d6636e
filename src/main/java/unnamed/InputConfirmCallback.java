/*
 * Receives a photo path. A non-empty path is stored on the activity and starts its background
 * task; a null or empty result is ignored.
 */
package unnamed;

import android.text.TextUtils;

import com.ralreno.oncon.activity.friendcircle.UI_MyDomainActivity;

public class InputConfirmCallback implements UI_MyDomainActivity.Callback {

	final UI_MyDomainActivity activity;
	
	public InputConfirmCallback(UI_MyDomainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(String result) {
		if (!TextUtils.isEmpty(result)) {
			UI_MyDomainActivity.setPhotoPath(activity, result);
			activity.startBackgroundTask();
		}
	}
}
