/*
 * Shares the viewed person's card from the overflow menu. It sends the name, sex, title, summary
 * and a link made by appending the mobile number to SHARE_CARD_URL; the menu offers this only when
 * isContactor is "1".
 */
package unnamed;

import android.view.View;

import com.ralreno.oncon.activity.connections.ConnectionsDetailActivity;

class ConnectionsShareClickListener implements View.OnClickListener {
	private final ConnectionsMoreClickListener owner;

	ConnectionsShareClickListener(ConnectionsMoreClickListener owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View arg0) {
		ConnectionsDetailActivity.shareCard(owner.activity,
				ConnectionsDetailActivity.getPersonInfo(owner.activity).name,
				ConnectionsDetailActivity.getPersonInfo(owner.activity).sex,
				ConnectionsDetailActivity.getPersonInfo(owner.activity).title,
				AppConstants.SHARE_CARD_URL + ConnectionsDetailActivity.getMobile(owner.activity),
				ConnectionsDetailActivity.getPersonInfo(owner.activity).summary);
	}
}
