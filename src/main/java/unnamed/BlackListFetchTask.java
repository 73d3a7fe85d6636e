/*
 * Fetches the blacklist through ServiceClient and hands the ApiResult to the activity's handler as
 * a Message, so the handler can tell success from failure by its what code.
 */
package unnamed;

import android.os.Message;

import com.ralreno.oncon.activity.BlackListActivity;

/**
 * 获取黑名单列表
 */

public class BlackListFetchTask implements Runnable {

	final BlackListActivity activity;

	public BlackListFetchTask(BlackListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		ApiResult result = new ServiceClient(activity).queryBlacklist();
		// Status "0" sends what 1; any other status, null included, sends what 2.
		if ("0".equals(result.getStatus())) {
			Message msg = Message.obtain();
			msg.obj = result;
			msg.what = 1;
			BlackListActivity.getHandler(activity).sendMessage(msg);
		} else {
			Message msg = Message.obtain();
			msg.obj = result;
			msg.what = 2;
			BlackListActivity.getHandler(activity).sendMessage(msg);
		}
	}

}
