/*
 * Opens the detail screen for the tapped row's system message, passing its id and raw text, and
 * waits for a result with request code 1001.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.ralreno.oncon.R;
import com.ralreno.oncon.api.SIXmppMessage;
import com.ralreno.oncon.app.im.ui.IMSysMessageDetailActivity;

class DetailClickListener implements View.OnClickListener {
	final SysMessageAdapter adapter;
	DetailClickListener(SysMessageAdapter adapter) {
		this.adapter = adapter;
	}
	@Override
	public void onClick(View view) {
		int position = (Integer) view.getTag(R.id.tag_position);
		SIXmppMessage testMsg = adapter.messages.get(position);
		// The adapter's context must be an Activity, since it is cast below to start the detail
		// screen for a result.
		Intent intent = new Intent(adapter.context,
				IMSysMessageDetailActivity.class);
		intent.putExtra("msgId", testMsg.id);
		intent.putExtra("msg", testMsg.textContent);
		((Activity) adapter.context).startActivityForResult(intent, 1001);
	}
}
