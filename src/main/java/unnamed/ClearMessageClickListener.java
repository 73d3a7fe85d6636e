/*
 * Handles the confirm click of the clear-message-list dialog: closes that dialog, shows a progress
 * dialog with the clearing text, then starts a new ClearMessagesTask of the activity.
 */
package unnamed;

import android.view.View;

import com.ralreno.oncon.R;
import com.ralreno.oncon.activity.PersonalContactSettingActivity;

public class ClearMessageClickListener implements View.OnClickListener {

	public ClearMessageClickListener(PersonalContactSettingActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.clearMsgListDialog.dismiss();
		activity.showProgressDialog(R.string.clear_msg_list_ing, false);
		activity.new ClearMessagesTask().execute();
	}

    final PersonalContactSettingActivity activity;
}
