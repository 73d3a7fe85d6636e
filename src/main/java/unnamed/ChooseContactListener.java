/*
 * Click handler for the share popup of MoreActivity: it logs an analytics event, starts
 * ChooseContactActivity, and then dismisses the popup that it gets through
 * MoreActivity.getSharePopup.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.ralreno.oncon.activity.MoreActivity;
import com.ralreno.oncon.app.im.contact.ChooseContactActivity;

public class ChooseContactListener implements View.OnClickListener {

	final MoreActivity activity;

	public ChooseContactListener(MoreActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
	    Analytics.onEvent(activity.getApplicationContext(), EventIds.SHARE_CHOOSE_CONTACT, null, null);
        Intent chooseIntent = new Intent(activity, ChooseContactActivity.class);
        activity.startActivity(chooseIntent);

		MoreActivity.getSharePopup(activity).dismiss();
	}
}
