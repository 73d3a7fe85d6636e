/*
 * Click handler for the share popup of MoreActivity: it logs an analytics event, starts
 * ContactMsgCenterActivity with an int extra under the key "launch" set to 8, and then dismisses
 * the popup that it gets through MoreActivity.getSharePopup.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.ralreno.oncon.activity.MoreActivity;
import com.ralreno.oncon.app.im.contact.ContactMsgCenterActivity;

public class ContactMsgCenterListener implements View.OnClickListener {

	final MoreActivity activity;

	public ContactMsgCenterListener(MoreActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
	    Analytics.onEvent(activity.getApplicationContext(), EventIds.SHARE_CONTACT_MSG_CENTER, null, null);
	    Intent intent = new Intent(activity, ContactMsgCenterActivity.class);
        intent.putExtra("launch", 8);
        activity.startActivity(intent);

		MoreActivity.getSharePopup(activity).dismiss();
	}
}
