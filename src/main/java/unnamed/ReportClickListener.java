/*
 * On click, closes the more menu and sends an AttentionRequest unbindOrder call with the account
 * id and "A"; ReportResultCallback forwards the reply to the page's handler.
 */
package unnamed;

import android.view.View;

import com.ralreno.oncon.activity.publicaccount.PublicAccAttentionActivity;

/**
 * 公众帐号信息页举报按钮监听器
 */
public class ReportClickListener implements View.OnClickListener {
	
	final PublicAccAttentionActivity activity;
	
	public ReportClickListener(PublicAccAttentionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		PublicAccAttentionActivity.getMoreMenu(activity).dismiss();
		new AttentionRequest(this.activity, new ReportResultCallback(this)).unbindOrder(PublicAccAttentionActivity.getAccount(activity).id,"A");
	}

}
