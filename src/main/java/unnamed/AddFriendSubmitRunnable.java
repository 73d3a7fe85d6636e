/*
 * Fetches user info for the activity's mobile number, passed to getUserInfo as a one-element
 * array, and posts the ApiResult to the activity's handler as what 3 on status "0" or what 4 on
 * any other status.
 */
package unnamed;

import android.os.Message;

import com.ralreno.oncon.activity.AddFriendActivity;

public class AddFriendSubmitRunnable implements Runnable{

	final AddFriendActivity activity;
	public AddFriendSubmitRunnable(AddFriendActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		OnconServiceClient client = new OnconServiceClient(activity);
		ApiResult result = client.getUserInfo(new String[] {AddFriendActivity.getMobile(activity)});
		if ("0".equals(result.getStatus())) {
			Message message = Message.obtain();
			message.obj= result;
			message.what = 3;
			AddFriendActivity.getHandler(activity).sendMessage(message);
		} else {
			Message message = Message.obtain();
			message.obj= result;
			message.what = 4;
			AddFriendActivity.getHandler(activity).sendMessage(message);
		}
	}
}
