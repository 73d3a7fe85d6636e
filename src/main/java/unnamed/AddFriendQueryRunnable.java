/*
 * Looks up the nickname for the mobile number held by the add-friend activity, first posting what
 * 2 to its handler and then what 1 carrying the ApiResult.
 */
package unnamed;

import android.os.Message;

import com.ralreno.oncon.activity.AddFriendActivity;
import com.ralreno.oncon.application.MyApplication;

/**
 * 添加好友，查询手机号对应的呢称
 */
public class AddFriendQueryRunnable implements Runnable{

	final AddFriendActivity activity;
	public AddFriendQueryRunnable(AddFriendActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		Message m = AddFriendActivity.getHandler(activity).obtainMessage();
		m.what = 2;
		AddFriendActivity.getHandler(activity).sendMessage(m);
		// The client is built on the application instance, not on the activity.
		OnconServiceClient mClient = new OnconServiceClient(MyApplication.getInstance());
		ApiResult result = mClient.getNickname(AddFriendActivity.getMobile(activity));
		// When getNickname yields null, nothing follows the what 2 message.
		if(result != null) {
			Message resultMessage = AddFriendActivity.getHandler(activity).obtainMessage();
			resultMessage.what = 1;
			resultMessage.obj = result;
			AddFriendActivity.getHandler(activity).sendMessage(resultMessage);
		}
	}
}
