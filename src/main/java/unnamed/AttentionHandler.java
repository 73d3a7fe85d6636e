/*
 * Runs UI updates for the followed public account page, which callbacks post here as messages.
 * Code 1000 sets the receive toggle from the account's isReceive, and 1001 sets it from a "0"/"1"
 * string in msg.obj. Code 1002 shows a toast for a report result, and 1003 finishes the activity.
 * Any other code is ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.ralreno.oncon.R;
import com.ralreno.oncon.activity.publicaccount.PublicAccAttentionActivity;

/**
 * 公众帐号信息页消息处理器
 */
public class AttentionHandler extends Handler {

	final PublicAccAttentionActivity activity;

	public AttentionHandler(PublicAccAttentionActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {

		super.handleMessage(msg);
		switch (msg.what) {

		case 1000://按账号状态设置开关选中状态
			if (PublicAccAttentionActivity.getAccount(activity) != null) {
				// Only "1" selects the toggle and any other value, null included, clears it;
				// nothing changes when no account is set.
				if ("1"
						.equals(PublicAccAttentionActivity.getAccount(activity).isReceive)) {
					PublicAccAttentionActivity.getReceiveMsgToggle(activity).setSelected(true);
				} else {
					PublicAccAttentionActivity.getReceiveMsgToggle(activity).setSelected(false);
				}
			}
			break;

		case 1001:// 开关状态反馈
			String result = (String) msg.obj;
			// Only "0" clears the toggle; any other string, or null, selects it.
			if ("0".equals(result)) {
				PublicAccAttentionActivity.getReceiveMsgToggle(activity).setSelected(false);
			} else {
				PublicAccAttentionActivity.getReceiveMsgToggle(activity).setSelected(true);
			}
			break;

		case 1002:// 举报结果
			ApiResult reportResult = (ApiResult) msg.obj;
			if (reportResult != null) {
				String mess ="";
					// An empty status is shown as failure and "0" as success; any other status
					// shows the server's message when it has one, else the failure text.
					if (TextUtils.isEmpty(reportResult.getStatus()))
						mess = activity.getString(R.string.report_this_content)
							+ activity.getString(R.string.fail);
					else if (reportResult.getStatus().equals("0"))
						mess = activity.getString(R.string.report_this_content)
								+ activity.getString(R.string.success);
					else
						mess = TextUtils.isEmpty(reportResult.getMessage()) ? activity.getString(R.string.report_this_content)
								+ activity.getString(R.string.fail) : reportResult.getMessage();

				activity.toastToMessage(mess);
			}
			break;
		case 1003:
			activity.finish();
			break;
		}
		
	}
}
