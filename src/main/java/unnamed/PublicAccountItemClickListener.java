/*
 * Opens the detail page for a tapped public account. The item at the clicked position is read from
 * the activity's adapter and sent as the publicAccountData extra, and the list activity is flagged
 * to refresh before the new page starts.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.ralreno.oncon.activity.publicaccount.PublicAccAttentionActivity;
import com.ralreno.oncon.activity.publicaccount.PublicAccUnAttentionActivity;
import com.ralreno.oncon.activity.publicaccount.PublicAccountListActivity;

/**
 * 公众帐号列表项点击监听器
 */
public class PublicAccountItemClickListener implements AdapterView.OnItemClickListener {
	
	final PublicAccountListActivity activity;
	
	public PublicAccountItemClickListener(final PublicAccountListActivity activity) {
		super();
		this.activity = activity;
	}

    @Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		PublicAccount data = (PublicAccount) PublicAccountListActivity.getAdapter(this.activity).getItem(position);
		// Only isAttend equal to "1" leads to PublicAccAttentionActivity; any other value, null
		// included, opens PublicAccUnAttentionActivity.
		if ("1".equals(data.isAttend)) {
			// 已关注公众帐号
			Intent intent = new Intent(this.activity, PublicAccAttentionActivity.class);
			intent.putExtra("publicAccountData", data);
			PublicAccountListActivity.setNeedRefresh(this.activity, true);
			this.activity.startActivity(intent);
		} else {
			// 未关注公众帐号
			Intent intent = new Intent(this.activity, PublicAccUnAttentionActivity.class);
			intent.putExtra("publicAccountData", data);
			PublicAccountListActivity.setNeedRefresh(this.activity, true);
			this.activity.startActivity(intent);
		}
	}

}
