/*
 * Handles messages for the page of an account that is not followed. Only code 1002, sent by
 * UnAttentionSuccessCallback, is acted on: it opens PublicAccAttentionActivity with the current
 * account and finishes this page. Other codes are ignored.
 */
package unnamed;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.ralreno.oncon.activity.publicaccount.PublicAccAttentionActivity;
import com.ralreno.oncon.activity.publicaccount.PublicAccUnAttentionActivity;

/**
 * 公众帐号未关注信息页消息处理器
 */
public class UnAttentionHandler extends Handler {

	final PublicAccUnAttentionActivity activity;

	public UnAttentionHandler(PublicAccUnAttentionActivity activity) {
		super();
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {

		case 1002://关注成功，打开已关注信息页
			Intent intent = new Intent(activity, PublicAccAttentionActivity.class);
			intent.putExtra("publicAccountData", PublicAccUnAttentionActivity.getAccount(activity));
			activity.startActivity(intent);
			activity.finish();
			break;
		}
	}
	
}
