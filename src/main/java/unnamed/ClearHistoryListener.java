/*
 * On click, closes the more menu, deletes every message in the thread keyed by the current
 * account's id through MessageManager, then shows the clear_end toast. The account must already be
 * set.
 */
package unnamed;

import android.view.View;

import com.ralreno.oncon.R;
import com.ralreno.oncon.activity.publicaccount.PublicAccAttentionActivity;

/**
 * 公众帐号信息页  -->  清空历史记录监听器
 */
public class ClearHistoryListener implements View.OnClickListener {
	
	final PublicAccAttentionActivity activity;
	
	public ClearHistoryListener(PublicAccAttentionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		PublicAccAttentionActivity.getMoreMenu(this.activity).dismiss();
		MessageManager.getInstance().deleteAllMessagesOfThread(PublicAccAttentionActivity.getAccount(this.activity).id);
		this.activity.toastToMessage(R.string.clear_end);
	}

}
