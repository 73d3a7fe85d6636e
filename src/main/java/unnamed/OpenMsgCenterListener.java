/*
 * On click, closes the more menu and opens ContactMsgCenterActivity with extras launch = 16 plus
 * the current account's id and name. The account must be set, since its fields are read without a
 * null check.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.ralreno.oncon.activity.publicaccount.PublicAccAttentionActivity;
import com.ralreno.oncon.app.im.contact.ContactMsgCenterActivity;

/**
 * 公众帐号信息页 --> 消息中心监听器
 */
public class OpenMsgCenterListener implements View.OnClickListener {
	
	final PublicAccAttentionActivity activity;
	
	public OpenMsgCenterListener(PublicAccAttentionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		PublicAccAttentionActivity.getMoreMenu(activity).dismiss();
		Intent intent = new Intent(activity, ContactMsgCenterActivity.class);
		intent.putExtra("launch", 16);
		intent.putExtra("id", PublicAccAttentionActivity.getAccount(activity).id);
		intent.putExtra("name", PublicAccAttentionActivity.getAccount(activity).name);
		activity.startActivity(intent);
	}

}
