/*
 * Sends the follow or unfollow request that AttentionClickListener starts, on a worker thread. The
 * attention flag on the activity's list view picks the request. The server's response.result
 * string then picks the message posted to the activity's handler. DomainHandler uses that message
 * to close the progress dialog and set the flag. On success an ONCON_MYATTENTION_CHANGEED
 * broadcast is sent before the message.
 */
package unnamed;

import android.content.Intent;
import android.os.Message;

import com.ralreno.oncon.activity.friendcircle.UI_MyDomainActivity;
import com.ralreno.oncon.application.MyApplication;

import org.json.JSONObject;

class AttentionTask implements Runnable {

	final AttentionClickListener clickListener;
	
	AttentionTask(AttentionClickListener clickListener) {
		this.clickListener = clickListener;
	}

	@Override
	public void run() {
		// A JSON error, such as a reply without a response object or a result field, is only
		// printed, so no message is posted and the progress dialog stays open.
		try {
			// 取消
			if (UI_MyDomainActivity.getListView(clickListener.activity).attention) {
				ApiRequest cclient = new ApiRequest(clickListener.activity, new AttentionCancelCallback(this));
				JSONObject response = cclient.cancelFollow(AccountManager.getInstance().getPhone(), UI_MyDomainActivity.getDomainMobile(clickListener.activity));
				// 有返回值
				if (response != null) {
					JSONObject rep = response.getJSONObject("response");
					String result = rep.getString("result");
					// Result "0" is success: broadcast first, then what 16, which DomainHandler
					// uses to clear the attention flag.
					if ("0".equals(result)) {
						Intent intent = new Intent("ONCON_MYATTENTION_CHANGEED");
						BroadcastHelper.sendBroadcast(MyApplication.getInstance(), intent);
						clickListener.activity.handler.sendEmptyMessage(16);
					} else {
						// Any other code is sent as msg.obj with what 18 and added to the failure
						// toast.
						Message msg = new Message();
						msg.what = 18;
						msg.obj = result;
						clickListener.activity.handler.sendMessage(msg);
					}
				} else {
					// A null response posts what 17, a failure toast with no code.
					clickListener.activity.handler.sendEmptyMessage(17);
				}
				// 添加
			} else {
				ApiRequest client = new ApiRequest(clickListener.activity, new AttentionAddCallback(this));
				JSONObject response = client.followUser(AccountManager.getInstance().getPhone(), UI_MyDomainActivity.getDomainMobile(clickListener.activity));
				if (response != null) {
					JSONObject rep = response.getJSONObject("response");
					String result = rep.getString("result");
					// Success posts what 14, which sets the flag to followed.
					if ("0".equals(result)) {
						Intent intent = new Intent("ONCON_MYATTENTION_CHANGEED");
						BroadcastHelper.sendBroadcast(MyApplication.getInstance(), intent);
						clickListener.activity.handler.sendEmptyMessage(14);
					} else if("14001".equals(result)){
						// Code 14001 posts what 19, which DomainHandler also treats as followed,
						// adding a toast.
						clickListener.activity.handler.sendEmptyMessage(19);
					} else {
						// Other codes go as what 20, with the code shown in the toast.
						Message msg = new Message();
						msg.what = 20;
						msg.obj = result;
						clickListener.activity.handler.sendMessage(msg);
					}
				} else {
					// A null response posts what 15, the plain follow-failed toast.
					clickListener.activity.handler.sendEmptyMessage(15);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
