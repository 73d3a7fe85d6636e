/*
 * Click handler for the share popup of MoreActivity. It logs an analytics event and starts
 * ShareAllEdit with an int "MESSAGE_TYPE" of 1005 in a Bundle. It then dismisses the popup held by
 * MoreActivity.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ralreno.oncon.activity.MoreActivity;
import com.ralreno.oncon.activity.ShareAllEdit;

public class ShareAllListener implements View.OnClickListener {

	final MoreActivity activity;

	public ShareAllListener(MoreActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
	    Analytics.onEvent(activity.getApplicationContext(), EventIds.SHARE_ALL_EDIT, null, null);
        Intent intent = new Intent(activity, ShareAllEdit.class);
        Bundle bundle = new Bundle();
        bundle.putInt("MESSAGE_TYPE",
                1005);
        intent.putExtras(bundle);
        activity.startActivity(intent);

		MoreActivity.getSharePopup(activity).dismiss();
	}
}
